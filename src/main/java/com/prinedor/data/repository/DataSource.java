/*
 * Declares the app's data operations, each returning an RxJava Observable, and DataRepository
 * implements it. Callers can depend on this interface instead of the concrete class. Return types
 * take four shapes: a single entity, a DataEntity wrapper, an unparameterized ResponseEntity, or
 * Object where no result type is declared. No method declares a checked exception, so failures
 * must reach callers through the Observable's error path.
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

public interface DataSource {

    /**
     * The interface puts no format on the two time strings; implementations receive them as given.
     */
    Observable<ChecKInEntity> requestCheckin(String ver, String time1, String time2);

    Observable<RingEntity> getRingInfo(String ringId);

    Observable<OrderIdEntity> getOrderId(String userId, boolean vip);

    Observable<ResponseEntity> orderReport(int type, String orderId);

    Observable<OrderStateEntity> getOrderState(String orderId);

    Observable<DataEntity<BannerEntity>> getRecommend();

    Observable<DataEntity<RecommendEntity>> getRecommendData(int position);

    Observable<RingListDataEntity> getRingList(String pid, int start, int records, String ringId);

    /**
     * Declared as Object, so an implementation may emit any type and callers cannot rely on one.
     */
    Observable<Object> getUserLikeRing(String phone, int type);

    Observable<DataEntity<TEntity>> getUserlikelist(String phone, int type);

    /**
     * start and records are plain ints with no declared range, so any range check is left to
     * implementations.
     */
    Observable<RingListDataEntity> searchRingListData(String type, String key, int start,
                                                      int records);

    Observable<RingListDataEntity> getCRBTRingList(String type, String caller, int start,
                                                   int records, int playType);

    Observable<DataEntity<MsgEntity>> getMsg(String type, String objType, String dataTime,
                                             String objId);

    Observable<DataEntity<InformationEntity>> getInformation(String code);

    /**
     * autoRegister is declared as an int, so the interface does not restrict it to two values.
     */
    Observable<UserEntity> requestLogin(String type, String userInfo, int autoRegister, String username);

    Observable<UserInfoEntity> setUserInfo(String nickname, int headType, String headPic);

    Observable<DataEntity<HeadEntity>> getRandomHead();

    Observable<DataEntity<TagEntity>> getTagListData(String type, int start, int records);

    Observable<DataEntity<PartEntity>> getPartList(int type, int pid, int start, int records,
                                                   int picType);

    Observable<ResponseEntity> setpartlike(String lid, String phone, int type);

    Observable<ResponseEntity> setSingLike(String lid, String phone, int type);

    Observable<DataEntity<VideoRingEntity>> getReRingVideoList(String vid);

    Observable<DataEntity<CommentEntity>> getUserComment(String pid, int start, int records);

    /**
     * The parameter types run String, int, String, int. DataRepository overrides it with other
     * names in those positions, and calls bind by position only.
     */
    Observable<OrderStateEntity> unsubscribeVip(String userId, int oderid, String type, int toneid);

    Observable<Object> getVcode(String mobile, int type);

    Observable<ResponseEntity> CheckVcode(String mobile, String pwd);

    Observable<ResponseEntity> openMob(String userId, String mob);

    Observable<IPEntity> getIP();

    Observable<DataEntity<VideoRingEntity>> getVideoList(String ringId, String singer, int start,
                                                         int records);

    Observable<DataEntity<CommentFilterEntity>> gettUserCommentFilter();

    Observable<ResponseEntity> updateUserComment(String pid, String content);

    Observable<ResponseEntity> setCommentLike(String lid,String phone, int type);

    Observable<DataEntity<ActivityEntity>> getActivitiesListData(int type, int start,int records);

    Observable<DataEntity<ConstellationDataEntity>> getConstellationListData();

    Observable<DataEntity<PhoneRegularEntity>> getPhoneRegular();

    Observable<ConstellationContentDataEntity> getConstellationContentData(String constellation, int records);

    Observable<DayRecommendDataEntity> getDayRecommendData();

    /**
     * The flags are ints rather than booleans, so any int value type-checks. Which values are
     * accepted is left to implementations.
     */
    Observable<ResultEntity> setCrbt(String phone, String caller, String callerName, int mode,
                                     int idType, String ringId, int isDel, int isSyn,
                                     int isSms,int isSet,int isAsyn);

    Observable<Object> getOpenRingSetOrder(String userId,String ringid, String toneid, String tl);

    /**
     * The names here differ from DataRepository's override; only the order String, String, int,
     * int is binding.
     */
    Observable<Object> openCrbt(String userId,String songid, int business, int orderId);

    Observable<CrbtStateEntity> getCrbtState(String userId);

    Observable<ResponseEntity> deleteCrbtSetting(String phone,String caller, String ringId,
                                                 int isSyn);

    Observable<DataEntity<FileUrlEntity>> getFileUrlList(String ringId, int sourceType);

    Observable<DataEntity<GoodsEntity>> getThirdPartyGoodList();

    /**
     * All three parameters are Strings, so arguments given in the wrong order still compile.
     * Implementations receive them purely by position.
     */
    Observable<OrderInfoEntity> getThirdPartyOrder(String attach, String goodsId, String remark);

    /**
     * The second parameter is a String and the third an int. Implementations receive them in that
     * order regardless of their names.
     */
    Observable<UpdataOrderInfo> UpdateThirdPartyOrder(String externalOrderId, String orderStatus,
                                                      int orderId, String orderTime);

    /**
     * Three strings again, matched by position rather than by name.
     */
    Observable<ResponseEntity> UpdateSecondConfirmOrder(String externalOrderId, String orderStatus,
                                                        String orderTime);

    Observable<LogoEntity> getLogoEntity();

    Observable<ResponseEntity> postFeedback(String content, String ver);

    Observable<AdvertisementEntity> getlogoinfo(int type);

    /**
     * Both ints are unrestricted at the type level; the interface fixes no values for type or
     * operating.
     */
    Observable<ResponseEntity> bindUser(int type, String info, int operating, String nickname);
}
