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

/**
 * Process-wide entry point for data requests. Every method hands its arguments straight to the
 * DataSourceImpl singleton by position. Each argument slot therefore means whatever DataSourceImpl
 * reads there, whatever the parameter names here or in DataSource say.
 */
public class DataRepository implements DataSource {

    /**
     * Assigned once, lazily, by getInstance. It stays null until the first call.
     */
    private static volatile DataRepository instance = null;
    private DataSourceImpl mDataSourceImpl;

    /**
     * Private, so getInstance is the only way to get an instance. The DataSourceImpl singleton is
     * looked up once here and reused for every call.
     */
    private DataRepository() {
        mDataSourceImpl = DataSourceImpl.getInstance();
    }

    /**
     * Checks first without the lock so later calls skip synchronization. The second check inside
     * the lock makes sure two threads racing on the first call still create only one instance.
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
    public Observable<ChecKInEntity> requestCheckin(String userId, String token, String noRobot) {
        return mDataSourceImpl.requestCheckin(userId, token, noRobot);
    }

    @Override
    public Observable<OrderIdEntity> getOrderId(String userId, boolean vip) {
        return mDataSourceImpl.getOrderId(userId, vip);
    }

    @Override
    public Observable<RingEntity> getRingInfo(String userId) {
        return mDataSourceImpl.getRingInfo(userId);
    }

    @Override
    public Observable<ResponseEntity> orderReport(int type, String orderId) {
        return mDataSourceImpl.orderReport(type, orderId);
    }

    @Override
    public Observable<OrderStateEntity> getOrderState(String orderId) {
        return mDataSourceImpl.getOrderState(orderId);
    }

    @Override
    public Observable<DataEntity<BannerEntity>> getRecommend() {
        return mDataSourceImpl.getRecommend();
    }

    @Override
    public Observable<DataEntity<RecommendEntity>> getRecommendData(int page) {
        return mDataSourceImpl.getRecommendData(page);
    }

    @Override
    public Observable<RingListDataEntity> getRingList(String tag_id, int page, int limit, String type) {
        return mDataSourceImpl.getRingList(tag_id, page, limit, type);
    }

    @Override
    public Observable<Object> getUserLikeRing(String userId, int page) {
        return mDataSourceImpl.getUserLikeRing(userId, page);
    }

    @Override
    public Observable<DataEntity<TEntity>> getUserlikelist(String userId, int page) {
        return mDataSourceImpl.getUserlikelist(userId, page);
    }

    @Override
    public Observable<RingListDataEntity> searchRingListData(String userId,String keywords, int page, int pageSize) {
        return mDataSourceImpl.searchRingListData(userId,keywords, page, pageSize);
    }

    /**
     * The last two slots are forwarded as page, type, pageSize in that order. DataSource declares
     * them as pageSize then type, so callers must use the slot order DataSourceImpl expects.
     */
    @Override
    public Observable<RingListDataEntity> getCRBTRingList(String userId,String keywords, int page, int type, int pageSize) {
        return mDataSourceImpl.getCRBTRingList(userId,keywords, page, type, pageSize);
    }

    @Override
    public Observable<DataEntity<MsgEntity>> getMsg(String userId, String orderId,String startTime,
                                                    String endTime) {
        return mDataSourceImpl.getMsg(userId,orderId, startTime,endTime);
    }

    @Override
    public Observable<DataEntity<InformationEntity>> getInformation(String id) {
        return mDataSourceImpl.getInformation(id);
    }

    @Override
    public Observable<UserEntity> requestLogin(String userId, String msg, int bind, String mob) {
        return mDataSourceImpl.requestLogin(userId, msg, bind, mob);
    }

    @Override
    public Observable<UserInfoEntity> setUserInfo(String userId, int sex, String nickname) {
        return mDataSourceImpl.setUserInfo(userId, sex, nickname);
    }

    @Override
    public Observable<DataEntity<HeadEntity>> getRandomHead() {
        return mDataSourceImpl.getRandomHead();
    }

    /**
     * The second and third arguments are passed through unchanged as page and pageSize. DataSource
     * names these slots type and limit.
     */
    @Override
    public Observable<DataEntity<TagEntity>> getTagListData(String userId, int page,int pageSize) {
        return mDataSourceImpl.getTagListData(userId, page, pageSize);
    }

    /**
     * The first two slots are forwarded as catid, id, in the same positions DataSource names
     * userId, catid.
     */
    @Override
    public Observable<DataEntity<PartEntity>> getPartList(int catid, int id, int page, int pageSize,int type) {
        // Logs only the page number. It has no effect on the Observable returned.
        LogUtil.e("==start==" + page);
        return mDataSourceImpl.getPartList(catid, id, page, pageSize, type);
    }

    @Override
    public Observable<ResponseEntity> setpartlike(String userId,String favid, int isfav) {
        return mDataSourceImpl.setpartlike(userId, favid, isfav);
    }

    @Override
    public Observable<ResponseEntity> setSingLike(String userId,String id, int type) {
        return mDataSourceImpl.setSingLike(userId, id, type);
    }

    @Override
    public Observable<DataEntity<VideoRingEntity>> getReRingVideoList(String ringId) {
        return mDataSourceImpl.getReRingVideoList(ringId);
    }

    @Override
    public Observable<DataEntity<CommentEntity>> getUserComment(String ringId, int page, int limit) {
        return mDataSourceImpl.getUserComment(ringId, page, limit);
    }

    /**
     * Forwarded in the order userId, type, toneid, oderid. DataSource names the same slots userId,
     * oderid, type, toneid.
     */
    @Override
    public Observable<OrderStateEntity> unsubscribeVip(String userId, int type, String toneid, int oderid) {
        return mDataSourceImpl.unsubscribeVip(userId, type, toneid, oderid);
    }

    @Override
    public Observable<Object> getVcode(String mob, int ic) {
        return mDataSourceImpl.getVcode(mob, ic);
    }

    @Override
    public Observable<ResponseEntity> CheckVcode(String vcode, String mob) {
        return mDataSourceImpl.CheckVcode(vcode, mob);
    }

    @Override
    public Observable<ResponseEntity> openMob(String userId, String mob) {
        return mDataSourceImpl.openMob(userId, mob);
    }

    @Override
    public Observable<IPEntity> getIP() {
        return mDataSourceImpl.getIP();
    }

    @Override
    public Observable<DataEntity<VideoRingEntity>> getVideoList(String ringId, String keyword, int page, int pageSize) {
        return mDataSourceImpl.getVideoList(ringId, keyword, page, pageSize);
    }

    @Override
    public Observable<DataEntity<CommentFilterEntity>> gettUserCommentFilter() {
        return mDataSourceImpl.gettUserCommentFilter();
    }

    @Override
    public Observable<ResponseEntity> updateUserComment(String catid, String detail) {
        return mDataSourceImpl.updateUserComment(catid, detail);
    }

    @Override
    public Observable<ResponseEntity> setCommentLike(String userId, String cid, int isfav) {
        return mDataSourceImpl.setCommentLike(userId, cid, isfav);
    }

    /**
     * The three ints pass through in order. DataSource names them page, pageSize, type, while this
     * method names them hd, page, limit.
     */
    @Override
    public Observable<DataEntity<ActivityEntity>> getActivitiesListData(int hd, int page, int limit) {
        return mDataSourceImpl.getActivitiesListData(hd, page, limit);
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
    public Observable<ConstellationContentDataEntity> getConstellationContentData(String date, int type) {
        return mDataSourceImpl.getConstellationContentData(date, type);
    }

    @Override
    public Observable<DayRecommendDataEntity> getDayRecommendData() {
        return mDataSourceImpl.getDayRecommendData();
    }

    /**
     * Eleven positional arguments pass through unchanged. Reordering any of them here or in
     * DataSource silently changes what is sent, because most share the int type.
     */
    @Override
    public Observable<ResultEntity> setCrbt(String userId, String songid, String heaid, int cuid,
                                            int funtion, String getset, int isopen, int mode,
                                            int timemode,int aid ,int cdtid) {
        return mDataSourceImpl.setCrbt(userId, songid, heaid, cuid, funtion, getset, isopen,
                mode, timemode,aid,cdtid);
    }

    @Override
    public Observable<Object> getOpenRingSetOrder(String userId,String ringid, String toneid, String tl) {
        return mDataSourceImpl.getOpenRingSetOrder(userId,ringid, toneid, tl);
    }

    /**
     * The two ints are forwarded as day, isvip. DataSource names these slots business, orderId.
     */
    @Override
    public Observable<Object> openCrbt(String userId,String songid, int day, int isvip) {
        return mDataSourceImpl.openCrbt(userId,songid, day, isvip);
    }

    @Override
    public Observable<CrbtStateEntity> getCrbtState(String userId) {
        return mDataSourceImpl.getCrbtState(userId);
    }

    @Override
    public Observable<ResponseEntity> deleteCrbtSetting(String userId,String ID, String set,
                                                        int isopenvip) {
        return mDataSourceImpl.deleteCrbtSetting(userId, ID, set, isopenvip);
    }

    @Override
    public Observable<DataEntity<FileUrlEntity>> getFileUrlList(String fileid, int cuid) {
        return mDataSourceImpl.getFileUrlList(fileid, cuid);
    }

    @Override
    public Observable<DataEntity<GoodsEntity>> getThirdPartyGoodList() {
        return mDataSourceImpl.getThirdPartyGoodList();
    }

    @Override
    public Observable<OrderInfoEntity> getThirdPartyOrder(String orderId, String goodsId, String attach) {
        return mDataSourceImpl.getThirdPartyOrder(orderId, goodsId, attach);
    }

    /**
     * The second argument is a distinct String from orderId, even though it is named orderId1.
     * Both pass through in order.
     */
    @Override
    public Observable<UpdataOrderInfo> UpdateThirdPartyOrder(String orderId, String orderId1, int status, String attach) {
        return mDataSourceImpl.UpdateThirdPartyOrder(orderId, orderId1, status, attach);
    }

    @Override
    public Observable<ResponseEntity> UpdateSecondConfirmOrder(String orderId, String thirdType, String sign) {
        return mDataSourceImpl.UpdateSecondConfirmOrder(orderId, thirdType, sign);
    }

    @Override
    public Observable<LogoEntity> getLogoEntity() {
        return mDataSourceImpl.getLogoEntity();
    }

    @Override
    public Observable<ResponseEntity> postFeedback(String context, String re_qq) {
        return mDataSourceImpl.postFeedback(context, re_qq);
    }

    @Override
    public Observable<AdvertisementEntity> getlogoinfo(int aid) {
        return mDataSourceImpl.getlogoinfo(aid);
    }

    /**
     * Forwarded as type, mobh, aid, userId. DataSource names these slots ic, aid, id, mobh.
     */
    @Override
    public Observable<ResponseEntity> bindUser(int type, String mobh, int aid, String userId) {
        return mDataSourceImpl.bindUser(type, mobh, aid, userId);
    }
}
