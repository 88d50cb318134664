/*
 * Turns JSON response bodies into typed entity objects using Gson, with one method per response
 * shape. Most methods wrap the payload in ResponseEntity, either directly or as a DataEntity of
 * items, and give Gson a TypeToken so the nested generic types survive erasure; a few pass the raw
 * ResponseEntity.class or a plain class instead. Four ring-list parsers also walk the parsed list
 * and stamp each RingEntity with a source number: 1 for three of them and 2 for the CRBT list. The
 * class has no fields and every method builds its own Gson, so calls share no state and may run in
 * any order.
 */
package com.prinedor.data.repository;

import com.prinedor.data.entity.ActivityEntity;
import com.prinedor.data.entity.AdvertisementEntity;
import com.prinedor.data.entity.BannerEntity;
import com.prinedor.data.entity.ChecKInEntity;
import com.prinedor.data.entity.CommentEntity;
import com.prinedor.data.entity.CommentFilterEntity;
import com.prinedor.data.entity.ConstellationContentDataEntity;
import com.prinedor.data.entity.ConstellationDataEntity;
import com.prinedor.data.entity.CrbtStateEntity;
import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.entity.DayRecommendDataEntity;
import com.prinedor.data.entity.FileUrlEntity;
import com.prinedor.data.entity.GoodsEntity;
import com.prinedor.data.entity.HeadEntity;
import com.prinedor.data.entity.IPEntity;
import com.prinedor.data.entity.InformationEntity;
import com.prinedor.data.entity.LogoEntity;
import com.prinedor.data.entity.MobBizOperateResultEntity;
import com.prinedor.data.entity.MsgEntity;
import com.prinedor.data.entity.OrderIdEntity;
import com.prinedor.data.entity.OrderInfoEntity;
import com.prinedor.data.entity.OrderStateEntity;
import com.prinedor.data.entity.PartEntity;
import com.prinedor.data.entity.PhoneRegularEntity;
import com.prinedor.data.entity.RecommendEntity;
import com.prinedor.data.entity.ResponseEntity;
import com.prinedor.data.entity.ResultEntity;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.data.entity.RingListDataEntity;
import com.prinedor.data.entity.TEntity;
import com.prinedor.data.entity.TagEntity;
import com.prinedor.data.entity.UpdataOrderInfo;
import com.prinedor.data.entity.UserEntity;
import com.prinedor.data.entity.UserInfoEntity;
import com.prinedor.data.entity.VcodeEntity;
import com.prinedor.data.entity.VideoRingEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * No method reads or writes instance data, so one instance can be shared or a new one created per
 * use.
 */
public class EntityParser {

    /**
     * Reads the body as a ResponseEntity whose payload is one AdvertisementEntity. As with every
     * method here, Gson returns null for a null or empty body and throws JsonSyntaxException on
     * malformed JSON, so callers must handle both.
     */
    public ResponseEntity<AdvertisementEntity> Getlogoinfo(String json){
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<ResponseEntity<AdvertisementEntity>>()
        {}.getType());
    }

    /**
     * Package-private, like the parsers down to parseUserEntity, so only code in this package can
     * call it. The anonymous TypeToken subclass records
     * ResponseEntity<DataEntity<ActivityEntity>>, so Gson builds ActivityEntity items rather than
     * plain maps.
     */
    ResponseEntity<DataEntity<ActivityEntity>> parseActivityEntity(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<ResponseEntity<DataEntity<ActivityEntity>>>() {}.getType());
    }
    ResponseEntity<DataEntity<BannerEntity>> parseBannerEntity(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<ResponseEntity<DataEntity<BannerEntity>>>() {}.getType());
    }
    /**
     * After parsing, each ring in the payload list is set to source 1 in place, so the caller gets
     * already-tagged objects back.
     */
    ResponseEntity<ConstellationContentDataEntity> parseConstellationContentEntity(String json) {
        Gson gson = new Gson();
        ResponseEntity<ConstellationContentDataEntity> res = gson.fromJson(json,
                new TypeToken<ResponseEntity<ConstellationContentDataEntity>>() {}.getType());
        // Each level is checked before use because an empty body gives a null res, and fields
        // missing from the JSON may be left null by Gson.
        if (res != null) {
            ConstellationContentDataEntity entity = res.getData();
            if (entity != null) {
                List<RingEntity> list = entity.getList();
                // Example: a list of 3 rings comes back with all 3 at source 1; an empty or absent
                // list is skipped and res is returned as parsed.
                if (list != null && list.size() > 0) {
                    for (RingEntity e : list) {
                        e.setSource(1);
                    }
                }
            }
        }
        return res;
    }


    ResponseEntity<DataEntity<ConstellationDataEntity>> parseConstellationEntity(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<ResponseEntity<DataEntity<ConstellationDataEntity>>>() {}.getType());
    }
    /**
     * The payload is assigned to DataEntity<RingEntity> below, so RingListDataEntity is a
     * DataEntity of rings; its list gets the same source-1 tagging as the constellation content.
     */
    ResponseEntity<RingListDataEntity> parseRingListEntity(String json) {
        Gson gson = new Gson();
        ResponseEntity<RingListDataEntity> res = gson.fromJson(json, new TypeToken<ResponseEntity<RingListDataEntity>>() {}.getType());
        if (res != null) {
            DataEntity<RingEntity> entity = res.getData();
            if (entity != null) {
                List<RingEntity> list = entity.getList();
                if (list != null && list.size() > 0) {
                    for (RingEntity e : list) {
                        e.setSource(1);
                    }
                }
            }
        }
        return res;
    }
    /**
     * Same null-guarded walk as parseRingListEntity, stamping source 1 on every ring in the parsed
     * list.
     */
    ResponseEntity<DayRecommendDataEntity> parseDayRecommendEntity(String json) {
        Gson gson = new Gson();
        ResponseEntity<DayRecommendDataEntity> res = gson.fromJson(json, new TypeToken<ResponseEntity<DayRecommendDataEntity>>() {}.getType());
        if (res != null) {
            DataEntity<RingEntity> entity = res.getData();
            if (entity != null) {
                List<RingEntity> list = entity.getList();
                if (list != null && list.size() > 0) {
                    for (RingEntity e : list) {
                        e.setSource(1);
                    }
                }
            }
        }
        return res;
    }
    /**
     * Plain DataEntity parse with no post-processing; the same pattern repeats for PartEntity,
     * TEntity, RecommendEntity, MsgEntity, CommentFilterEntity and TagEntity below.
     */
    ResponseEntity<DataEntity<FileUrlEntity>> parseFileUrlEntity(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<ResponseEntity<DataEntity<FileUrlEntity>>>() {}.getType());
    }
    ResponseEntity<DataEntity<PartEntity>> parsePartEntity(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<ResponseEntity<DataEntity<PartEntity>>>() {}.getType());
    }
    ResponseEntity<DataEntity<TEntity>> parseTEntity(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<ResponseEntity<DataEntity<TEntity>>>() {}.getType());
    }
    ResponseEntity<DataEntity<RecommendEntity>> parseRecommendEntity(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<ResponseEntity<DataEntity<RecommendEntity>>>() {}.getType());
    }
    ResponseEntity<DataEntity<MsgEntity>> parseMsgEntity(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<ResponseEntity<DataEntity<MsgEntity>>>() {}.getType());
    }
    ResponseEntity<DataEntity<CommentFilterEntity>> parseCommentFilterEntity(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<ResponseEntity<DataEntity<CommentFilterEntity>>>() {}.getType());
    }
    ResponseEntity<DataEntity<TagEntity>> parseTagEntity(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<ResponseEntity<DataEntity<TagEntity>>>() {}.getType());
    }
    /**
     * The payload is a single UserEntity, not wrapped in DataEntity.
     */
    ResponseEntity<UserEntity> parseUserEntity(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<ResponseEntity<UserEntity>>() {}.getType());
    }


    /**
     * From here on the parsers are public.
     */
    public ResponseEntity<ChecKInEntity> parseChecKInEntity(String json) {

        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<ResponseEntity<ChecKInEntity>>() {}.getType());
    }

    /**
     * For every value of state, the body is read as ResponseEntity<DataEntity<RingEntity>>. The
     * generic fromJson result is returned as ResponseEntity<Object>, so callers must cast the
     * payload back to DataEntity<RingEntity>.
     */
    public ResponseEntity<Object> parseCollectEntity(String json,int state) {
        Gson gson = new Gson();
        if (state==1) {
            return gson.fromJson(json, new TypeToken<ResponseEntity<DataEntity<RingEntity>>>() {}.getType());
        } else {

            return gson.fromJson(json, new TypeToken<ResponseEntity<DataEntity<RingEntity>>>() {}.getType());
        }
    }

    /**
     * Mirrors parseRingListEntity except for the tag value: these rings get source 2, so the value
     * on each RingEntity shows which of the two parsers produced it.
     */
    public ResponseEntity<RingListDataEntity> parseCrbtListRingEntity(String json) {
        Gson gson = new Gson();
        ResponseEntity<RingListDataEntity> res = gson.fromJson(json, new TypeToken<ResponseEntity<RingListDataEntity>>() {}.getType());
        if (res != null) {
            DataEntity<RingEntity> entity = res.getData();
            if (entity != null) {
                List<RingEntity> list = entity.getList();
                if (list != null && list.size() > 0) {
                    // rings from the CRBT list are tagged with source 2
                    for (RingEntity e : list) {
                        e.setSource(2);
                    }
                }
            }
        }
        return res;
    }

    /**
     * Single CrbtStateEntity payload with no list, so nothing is tagged.
     */
    public ResponseEntity<CrbtStateEntity> parseCrbtStateEntity(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<ResponseEntity<CrbtStateEntity>>() {}.getType());
    }

    /**
     * Passing the raw ResponseEntity.class gives Gson no type argument, so any generic payload
     * field is filled with Gson's default types (maps, lists, strings, doubles) rather than entity
     * classes. The same holds for parseResponseEntity and singleEntity below.
     */
    public ResponseEntity parseFeedbackResult(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, ResponseEntity.class);
    }

    public ResponseEntity<DataEntity<GoodsEntity>> parseGoodlist(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<ResponseEntity<DataEntity<GoodsEntity>>>() {}.getType());
    }

    public ResponseEntity<DataEntity<HeadEntity>> parseHeadEntity(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<ResponseEntity<DataEntity<HeadEntity>>>() {}.getType());
    }

    public ResponseEntity<IPEntity> parseIPEntity(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<ResponseEntity<IPEntity>>() {}.getType());
    }

    public ResponseEntity<DataEntity<InformationEntity>> parseInformationEntity(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<ResponseEntity<DataEntity<InformationEntity>>>() {}.getType());
    }

    public ResponseEntity<LogoEntity> parseLogoEntity(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<ResponseEntity<LogoEntity>>() {}.getType());
    }

    /**
     * The only parser whose result is not wrapped in ResponseEntity: the whole body maps straight
     * onto MobBizOperateResultEntity.
     */
    public MobBizOperateResultEntity parseMobBizOperateResultEntity(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, MobBizOperateResultEntity.class);
    }


    /**
     * The body is parsed as ResponseEntity<OrderStateEntity> but returned as
     * ResponseEntity<Object>, so a caller must cast getData() to OrderStateEntity to reach its
     * fields.
     */
    public ResponseEntity<Object> parseObjectEntity(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<ResponseEntity<OrderStateEntity>>() {}.getType());
    }

    public ResponseEntity<OrderIdEntity> parseOrderId(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<ResponseEntity<OrderIdEntity>>() {}.getType());
    }

    public ResponseEntity<OrderInfoEntity> parseOrderInfo(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<ResponseEntity<OrderInfoEntity>>() {}.getType());
    }

    public ResponseEntity<OrderStateEntity> parseOrderStateEntity(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<ResponseEntity<OrderStateEntity>>() {}.getType());
    }

    public ResponseEntity<DataEntity<PhoneRegularEntity>> parsePhoneRegularEntity(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<ResponseEntity<DataEntity<PhoneRegularEntity>>>() {}.getType());
    }

    /**
     * Same raw-class parse as parseFeedbackResult; with no TypeToken, the payload is not converted
     * to any entity type.
     */
    public ResponseEntity parseResponseEntity(String json) {
        Gson gson = new Gson();

        return gson.fromJson(json, ResponseEntity.class);
    }

    public ResponseEntity<ResultEntity> parseResultEntity(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<ResponseEntity<ResultEntity>>() {}.getType());
    }

    /**
     * The payload here is one RingEntity, and unlike the list parsers it gets no source tag, so
     * its source keeps whatever the JSON or the class default gives it.
     */
    public ResponseEntity<RingEntity> parseRingEntity(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<ResponseEntity<RingEntity>>() {}.getType());
    }

    public ResponseEntity<UpdataOrderInfo> parseUpdataOrderInfo(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<ResponseEntity<UpdataOrderInfo>>() {}.getType());
    }

    public ResponseEntity<DataEntity<CommentEntity>> parseUserCommentEntity(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<ResponseEntity<DataEntity<CommentEntity>>>() {}.getType());
    }

    public ResponseEntity<UserInfoEntity> parseUserInfoEntity(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<ResponseEntity<UserInfoEntity>>() {}.getType());
    }

    /**
     * Reads the rings into DataEntity<RingEntity> without the source tagging that
     * parseRingListEntity applies.
     */
    public ResponseEntity<DataEntity<RingEntity>> parseUserlikeRingEntity(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<ResponseEntity<DataEntity<RingEntity>>>() {}.getType());
    }

    /**
     * Like parseObjectEntity, the body is read with a VcodeEntity type argument but exposed as
     * ResponseEntity<Object>; cast getData() to VcodeEntity to use it.
     */
    public ResponseEntity<Object> parseVcodeEntity(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<ResponseEntity<VcodeEntity>>() {}.getType());
    }

    /**
     * VideoRingEntity items arrive inside DataEntity with no post-processing applied.
     */
    public ResponseEntity<DataEntity<VideoRingEntity>> parseVideoRing(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<ResponseEntity<DataEntity<VideoRingEntity>>>() {}.getType());
    }
    /**
     * Builds its Gson inline but otherwise matches parseResponseEntity: a raw class and an untyped
     * payload.
     */
    public ResponseEntity singleEntity(String json){
        return  new Gson().fromJson(json,ResponseEntity.class);
    }
}
