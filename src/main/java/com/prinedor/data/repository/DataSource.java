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
import com.prinedor.data.entity.VideoRingEntity;

import io.reactivex.Observable;

/**
 * Contract for every remote request. Each method returns an Observable of the parsed result.
 * DataRepository forwards calls to an implementation by position, so parameter names here are not
 * binding on implementers. Only slot order and types are.
 */
public interface DataSource {

    Observable<ChecKInEntity> requestCheckin(String userId, String token, String noRobot);

    Observable<RingEntity> getRingInfo(String userId);

    Observable<OrderIdEntity> getOrderId(String userId, boolean vip);

    Observable<ResponseEntity> orderReport(int type, String orderId);

    Observable<OrderStateEntity> getOrderState(String orderId);

    Observable<DataEntity<BannerEntity>> getRecommend();

    Observable<DataEntity<RecommendEntity>> getRecommendData(int page);

    Observable<RingListDataEntity> getRingList(String tag_id, int page, int limit, String type);

    /**
     * Typed as Object, so subscribers must cast the emitted value themselves.
     */
    Observable<Object> getUserLikeRing(String userId, int page);

    Observable<DataEntity<TEntity>> getUserlikelist(String userId, int page);

    Observable<RingListDataEntity> searchRingListData(String userId, String keywords, int page,
                                                      int pageSize);

    /**
     * Declares pageSize before type. Implementations in this package take these two ints in the
     * opposite named order, and since both are int, swapping them compiles.
     */
    Observable<RingListDataEntity> getCRBTRingList(String userId, String keywords, int page,
                                                   int pageSize, int type);

    Observable<DataEntity<MsgEntity>> getMsg(String userId, String orderId, String startTime,
                                             String endTime);

    Observable<DataEntity<InformationEntity>> getInformation(String id);

    Observable<UserEntity> requestLogin(String userMsgMac, String msg, int bind, String mob);

    Observable<UserInfoEntity> setUserInfo(String userId, int sex, String nickname);

    Observable<DataEntity<HeadEntity>> getRandomHead();

    /**
     * The two int slots are named type and limit here. DataRepository receives them as page and
     * pageSize.
     */
    Observable<DataEntity<TagEntity>> getTagListData(String userId, int type, int limit);

    Observable<DataEntity<PartEntity>> getPartList(int userId, int catid, int page, int pageSize,
                                                   int type);

    Observable<ResponseEntity> setpartlike(String id, String favid, int isfav);

    Observable<ResponseEntity> setSingLike(String userId, String id, int type);

    Observable<DataEntity<VideoRingEntity>> getReRingVideoList(String ringId);

    Observable<DataEntity<CommentEntity>> getUserComment(String ringId, int page, int limit);

    /**
     * Argument types alternate String and int in an order different from the implementing method's
     * names. Keep positions fixed when changing either side.
     */
    Observable<OrderStateEntity> unsubscribeVip(String userId, int oderid, String type, int toneid);

    /**
     * Returns Object, so callers cast the emitted value.
     */
    Observable<Object> getVcode(String mob, int ic);

    Observable<ResponseEntity> CheckVcode(String vcode, String mob);

    Observable<ResponseEntity> openMob(String userId, String mob);

    Observable<IPEntity> getIP();

    Observable<DataEntity<VideoRingEntity>> getVideoList(String userId, String keywords, int page,
                                                         int pageSize);

    Observable<DataEntity<CommentFilterEntity>> gettUserCommentFilter();

    Observable<ResponseEntity> updateUserComment(String cid, String detail);

    Observable<ResponseEntity> setCommentLike(String userId,String cid, int mars);

    Observable<DataEntity<ActivityEntity>> getActivitiesListData(int page, int pageSize,int type);

    Observable<DataEntity<ConstellationDataEntity>> getConstellationListData();

    Observable<DataEntity<PhoneRegularEntity>> getPhoneRegular();

    Observable<ConstellationContentDataEntity> getConstellationContentData(String date, int type);

    Observable<DayRecommendDataEntity> getDayRecommendData();

    /**
     * Eleven parameters, nine of them int or String in runs. Calls must match slot positions
     * exactly, since the compiler cannot catch a swap within the same type.
     */
    Observable<ResultEntity> setCrbt(String userId, String songID, String MsID, int cuID,
                                     int setType, String setValue, int coin, int mode,
                                     int timeSlot,int fs,int setCRBT);

    /**
     * Returns Object, so subscribers cast the result.
     */
    Observable<Object> getOpenRingSetOrder(String userId,String ringid, String toneid, String tl);

    /**
     * Returns Object. The int slots are named business and orderId here, and day and isvip in
     * DataRepository.
     */
    Observable<Object> openCrbt(String userId,String songid, int business, int orderId);

    Observable<CrbtStateEntity> getCrbtState(String userId);

    Observable<ResponseEntity> deleteCrbtSetting(String userId,String songID, String setType,
                                                 int orderId);

    Observable<DataEntity<FileUrlEntity>> getFileUrlList(String songID, int isCoin);

    Observable<DataEntity<GoodsEntity>> getThirdPartyGoodList();

    Observable<OrderInfoEntity> getThirdPartyOrder(String attach, String goodsId, String remark);

    /**
     * The third slot is an int even though neighbouring slots are Strings. The names differ from
     * DataRepository's.
     */
    Observable<UpdataOrderInfo> UpdateThirdPartyOrder(String externalOrderId, String orderStatus,
                                                      int orderId, String orderTime);

    Observable<ResponseEntity> UpdateSecondConfirmOrder(String externalOrderId, String orderStatus,
                                                        String orderTime);

    Observable<LogoEntity> getLogoEntity();

    Observable<ResponseEntity> postFeedback(String context, String feedbackWay);

    Observable<AdvertisementEntity> getlogoinfo(int aid);

    /**
     * The slot order here is int, String, int, String. Callers pass values by this position, not
     * by these names.
     */
    Observable<ResponseEntity> bindUser(int ic, String aid, int id, String mobh);
}
