/*
 * Presents one app-wide DataSource that hands every call straight to the DataSourceImpl singleton
 * and returns its Observable unchanged. Apart from a log line in getPartList, no method adds
 * logic, checks arguments or caches anything itself. Everything about how a request runs therefore
 * comes from the Observable that DataSourceImpl builds. Callers get the object through
 * getInstance. The private constructor looks up the DataSourceImpl instance once, and the static
 * field is never cleared, so both singletons stay linked for the life of the process.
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
import com.prinedor.util.LogUtil;

import io.reactivex.Observable;

public class DataRepository implements DataSource {

    /**
     * Declared volatile so that a thread passing getInstance's unlocked first check sees a fully
     * constructed object and not just a published reference.
     */
    private static volatile DataRepository instance = null;
    /**
     * Assigned once in the constructor and used by every method; no shown code reassigns it.
     */
    private DataSourceImpl mDataSourceImpl;

    /**
     * Private, so instances come only from getInstance and all callers share one delegate.
     */
    private DataRepository() {
        mDataSourceImpl = DataSourceImpl.getInstance();
    }

    /**
     * Double-checked locking. The unsynchronized check keeps later calls free of the lock, and the
     * second check inside the lock stops two threads that both saw null from each building an
     * instance.
     */
    public static DataRepository getInstance() {
        if (instance == null) {
            synchronized (DataRepository.class) {
                if (instance == null) {
                    instance = new DataRepository();
                }
            }
        }
        return instance;
    }

    @Override
    public Observable<ChecKInEntity> requestCheckin(String ver, String time1, String time2) {
        // Arguments pass through in the order received, and nothing here checks them for null or
        // format.
        return mDataSourceImpl.requestCheckin(ver, time1, time2);
    }

    @Override
    public Observable<OrderIdEntity> getOrderId(String userId, boolean vip) {
        // The vip flag reaches DataSourceImpl unchanged; whatever difference it makes is decided
        // there.
        return mDataSourceImpl.getOrderId(userId, vip);
    }

    @Override
    public Observable<RingEntity> getRingInfo(String ringId) {
        return mDataSourceImpl.getRingInfo(ringId);
    }

    @Override
    public Observable<ResponseEntity> orderReport(int type, String orderId) {
        // Returns the unparameterized ResponseEntity, so any data it holds reaches subscribers
        // untyped.
        return mDataSourceImpl.orderReport(type, orderId);
    }

    @Override
    public Observable<OrderStateEntity> getOrderState(String orderId) {
        return mDataSourceImpl.getOrderState(orderId);
    }

    @Override
    public Observable<DataEntity<BannerEntity>> getRecommend() {
        // List-like results arrive wrapped in DataEntity, while single-object calls such as
        // getRingInfo return the entity itself.
        return mDataSourceImpl.getRecommend();
    }

    @Override
    public Observable<DataEntity<RecommendEntity>> getRecommendData(int position) {
        return mDataSourceImpl.getRecommendData(position);
    }

    @Override
    public Observable<RingListDataEntity> getRingList(String pid, int start, int records, String ringId) {
        // start and records are forwarded as given. This layer sets no bounds, so zero or negative
        // values reach DataSourceImpl unchanged.
        return mDataSourceImpl.getRingList(pid, start, records, ringId);
    }

    @Override
    public Observable<Object> getUserLikeRing(String phone, int type) {
        // The Observable is typed Object, so subscribers must cast or ignore whatever it emits.
        return mDataSourceImpl.getUserLikeRing(phone, type);
    }

    @Override
    public Observable<DataEntity<TEntity>> getUserlikelist(String phone, int type) {
        return mDataSourceImpl.getUserlikelist(phone, type);
    }

    @Override
    public Observable<RingListDataEntity> searchRingListData(String type,String key, int start, int records) {
        // The search type and key go through unchanged, including null or empty strings.
        return mDataSourceImpl.searchRingListData(type,key, start, records);
    }

    @Override
    public Observable<RingListDataEntity> getCRBTRingList(String type,String caller, int start, int records, int playType) {
        return mDataSourceImpl.getCRBTRingList(type,caller, start, records, playType);
    }

    @Override
    public Observable<DataEntity<MsgEntity>> getMsg(String type, String objType,String dataTime,
                                                    String objId) {
        // Arguments keep the interface's order: type, objType, dataTime, objId.
        return mDataSourceImpl.getMsg(type,objType, dataTime,objId);
    }

    @Override
    public Observable<DataEntity<InformationEntity>> getInformation(String code) {
        return mDataSourceImpl.getInformation(code);
    }

    @Override
    public Observable<UserEntity> requestLogin(String type, String userInfo, int autoRegister, String username) {
        // autoRegister is an int, not a boolean, so any int value compiles here and is forwarded
        // as is.
        return mDataSourceImpl.requestLogin(type, userInfo, autoRegister, username);
    }

    @Override
    public Observable<UserInfoEntity> setUserInfo(String nickname, int headType, String headPic) {
        return mDataSourceImpl.setUserInfo(nickname, headType, headPic);
    }

    @Override
    public Observable<DataEntity<HeadEntity>> getRandomHead() {
        return mDataSourceImpl.getRandomHead();
    }

    @Override
    public Observable<DataEntity<TagEntity>> getTagListData(String type, int start,int records) {
        // Paging values reach DataSourceImpl untouched, as with getRingList.
        return mDataSourceImpl.getTagListData(type, start, records);
    }

    @Override
    public Observable<DataEntity<PartEntity>> getPartList(int type, int pid, int start, int records,int picType) {
        // Logs only the start value. It has no effect on the Observable returned.
        LogUtil.e("==start==" + start);
        return mDataSourceImpl.getPartList(type, pid, start, records, picType);
    }

    @Override
    public Observable<ResponseEntity> setpartlike(String lid,String phone, int type) {
        return mDataSourceImpl.setpartlike(lid, phone, type);
    }

    @Override
    public Observable<ResponseEntity> setSingLike(String lid,String phone, int type) {
        return mDataSourceImpl.setSingLike(lid, phone, type);
    }

    @Override
    public Observable<DataEntity<VideoRingEntity>> getReRingVideoList(String vid) {
        return mDataSourceImpl.getReRingVideoList(vid);
    }

    @Override
    public Observable<DataEntity<CommentEntity>> getUserComment(String pid, int start, int records) {
        return mDataSourceImpl.getUserComment(pid, start, records);
    }

    @Override
    public Observable<OrderStateEntity> unsubscribeVip(String userId, int type, String toneid, int oderid) {
        // Java binds arguments by position, so the second to fourth values reach DataSourceImpl in
        // the order the caller supplies them, whatever names the interface gives those parameters.
        return mDataSourceImpl.unsubscribeVip(userId, type, toneid, oderid);
    }

    @Override
    public Observable<Object> getVcode(String mobile, int type) {
        // Emits Object, like getUserLikeRing, so the caller sees no typed result.
        return mDataSourceImpl.getVcode(mobile, type);
    }

    @Override
    public Observable<ResponseEntity> CheckVcode(String mobile, String pwd) {
        return mDataSourceImpl.CheckVcode(mobile, pwd);
    }

    @Override
    public Observable<ResponseEntity> openMob(String userId, String mob) {
        return mDataSourceImpl.openMob(userId, mob);
    }

    @Override
    public Observable<IPEntity> getIP() {
        // Takes no arguments; the returned Observable is exactly the one DataSourceImpl builds.
        return mDataSourceImpl.getIP();
    }

    @Override
    public Observable<DataEntity<VideoRingEntity>> getVideoList(String ringId, String singer, int start, int records) {
        return mDataSourceImpl.getVideoList(ringId, singer, start, records);
    }

    @Override
    public Observable<DataEntity<CommentFilterEntity>> gettUserCommentFilter() {
        return mDataSourceImpl.gettUserCommentFilter();
    }

    @Override
    public Observable<ResponseEntity> updateUserComment(String pid, String content) {
        return mDataSourceImpl.updateUserComment(pid, content);
    }

    @Override
    public Observable<ResponseEntity> setCommentLike(String lid, String phone, int type) {
        return mDataSourceImpl.setCommentLike(lid, phone, type);
    }

    @Override
    public Observable<DataEntity<ActivityEntity>> getActivitiesListData(int type, int start, int records) {
        return mDataSourceImpl.getActivitiesListData(type, start, records);
    }

    @Override
    public Observable<DataEntity<ConstellationDataEntity>> getConstellationListData() {
        return mDataSourceImpl.getConstellationListData();
    }

    @Override
    public Observable<DataEntity<PhoneRegularEntity>> getPhoneRegular() {
        return mDataSourceImpl.getPhoneRegular();
    }

    @Override
    public Observable<ConstellationContentDataEntity> getConstellationContentData(String constellation, int records) {
        return mDataSourceImpl.getConstellationContentData(constellation, records);
    }

    @Override
    public Observable<DayRecommendDataEntity> getDayRecommendData() {
        return mDataSourceImpl.getDayRecommendData();
    }

    @Override
    public Observable<ResultEntity> setCrbt(String phone, String caller, String callerName, int mode,
                                            int idType, String ringId, int isDel, int isSyn,
                                            int isSms,int isSet ,int isAsyn) {
        // Eleven values are forwarded strictly by position. Seven of them are ints (mode, idType
        // and the five flags), so swapping two of them at a call site still compiles.
        return mDataSourceImpl.setCrbt(phone, caller, callerName, mode, idType, ringId, isDel,
                isSyn, isSms,isSet,isAsyn);
    }

    @Override
    public Observable<Object> getOpenRingSetOrder(String userId,String ringid, String toneid, String tl) {
        return mDataSourceImpl.getOpenRingSetOrder(userId,ringid, toneid, tl);
    }

    @Override
    public Observable<Object> openCrbt(String userId,String songid, int day, int isvip) {
        // Parameters bind by position here too. The interface names the last two differently, and
        // only their order carries through.
        return mDataSourceImpl.openCrbt(userId,songid, day, isvip);
    }

    @Override
    public Observable<CrbtStateEntity> getCrbtState(String userId) {
        return mDataSourceImpl.getCrbtState(userId);
    }

    @Override
    public Observable<ResponseEntity> deleteCrbtSetting(String phone,String caller, String ringId,
                                                        int isSyn) {
        return mDataSourceImpl.deleteCrbtSetting(phone, caller, ringId, isSyn);
    }

    @Override
    public Observable<DataEntity<FileUrlEntity>> getFileUrlList(String ringId, int sourceType) {
        return mDataSourceImpl.getFileUrlList(ringId, sourceType);
    }

    @Override
    public Observable<DataEntity<GoodsEntity>> getThirdPartyGoodList() {
        return mDataSourceImpl.getThirdPartyGoodList();
    }

    @Override
    public Observable<OrderInfoEntity> getThirdPartyOrder(String orderId, String goodsId, String attach) {
        // The three strings pass on in the caller's order. The interface declares them under other
        // names, so the order at the call site is what DataSourceImpl receives.
        return mDataSourceImpl.getThirdPartyOrder(orderId, goodsId, attach);
    }

    @Override
    public Observable<UpdataOrderInfo> UpdateThirdPartyOrder(String orderId, String orderId1, int status, String attach) {
        // The third argument is the only int. The two leading strings and the trailing string
        // reach DataSourceImpl in the order given.
        return mDataSourceImpl.UpdateThirdPartyOrder(orderId, orderId1, status, attach);
    }

    @Override
    public Observable<ResponseEntity> UpdateSecondConfirmOrder(String orderId, String thirdType, String sign) {
        // All three strings are forwarded positionally with no checks.
        return mDataSourceImpl.UpdateSecondConfirmOrder(orderId, thirdType, sign);
    }

    @Override
    public Observable<LogoEntity> getLogoEntity() {
        return mDataSourceImpl.getLogoEntity();
    }

    @Override
    public Observable<ResponseEntity> postFeedback(String content, String ver) {
        return mDataSourceImpl.postFeedback(content, ver);
    }

    @Override
    public Observable<AdvertisementEntity> getlogoinfo(int type) {
        return mDataSourceImpl.getlogoinfo(type);
    }

    @Override
    public Observable<ResponseEntity> bindUser(int type, String info, int operating, String nickname) {
        // Like every other method here, this returns DataSourceImpl's Observable without adding
        // error handling or threading.
        return mDataSourceImpl.bindUser(type, info, operating, nickname);
    }
}
