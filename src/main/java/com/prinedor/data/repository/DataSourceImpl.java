package com.prinedor.data.repository;

import com.prinedor.data.api.ApiConnection;
import com.prinedor.data.api.ParamsManager;
import com.prinedor.data.cache.CacheManager;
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

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;

/**
 * 远程数据源：每个方法用 ParamsManager 组参数，经 ApiConnection 签名请求，再用 EntityParser 解析；
 * code 不为 1 的应答变成 ResponseException。列表类应答写入缓存，网络失败时读缓存。
 */
public class DataSourceImpl extends AbstractDataSource implements DataSource {

    private static volatile DataSourceImpl mInstance;

    private final ApiConnection apiConnection = new ApiConnection();
    private final EntityParser parser = new EntityParser();
    private final ParamsManager pm = ParamsManager.getInstance();

    private DataSourceImpl() {
    }

    public static DataSourceImpl getInstance() {
        if (mInstance == null) {
            synchronized (DataSourceImpl.class) {
                if (mInstance == null) {
                    mInstance = new DataSourceImpl();
                }
            }
        }
        return mInstance;
    }

    /**
     * 签名会往参数表里加公共参数，所以交给 ApiConnection 的是一份拷贝，params 本身留作缓存的键。
     * 请求失败（含非 2xx）时读同一参数缓存过的应答；也没有时 content 为空，由调用方报 NetworkException。
     */
    @Override
    protected Response fetchResponse(Map<String, String> params) {
        Response response = new Response();
        try {
            response.content = apiConnection.requestData(new HashMap<>(params));
        } catch (Exception e) {
            LogUtil.e("request failed: " + e);
            response.content = CacheManager.getInstance().get(buildParamsKey(params));
            response.fromCache = true;
        }
        return response;
    }

    private Observable<Response> fetch(Map<String, String> params) {
        return Observable.create(new AObservableOnSubscribe(params));
    }

    private Map<String, String> openMobParams(String orderType, String phone) {
        Map<String, String> map = new HashMap<>();
        map.put("service", "openMob");
        map.put("type", orderType);
        map.put("phone", phone);
        return map;
    }

    private Map<String, String> ipParams() {
        Map<String, String> map = new HashMap<>();
        map.put("service", "getIP");
        return map;
    }

    @Override
    public Observable<ChecKInEntity> requestCheckin(String ver, String time1, String time2) {
        final Map<String, String> params = pm.getCheckinParams(ver, time1, time2);
        return fetch(params).map(new ARemoteDataFunction<ChecKInEntity>(params, false) {
            @Override
            protected ResponseEntity<ChecKInEntity> parseResponse(String content) {
                return parser.parseChecKInEntity(content);
            }
        });
    }

    @Override
    public Observable<RingEntity> getRingInfo(String ringId) {
        final Map<String, String> params = pm.getRingInfo(ringId);
        return fetch(params).map(new ARemoteDataFunction<RingEntity>(params, false) {
            @Override
            protected ResponseEntity<RingEntity> parseResponse(String content) {
                return parser.parseRingEntity(content);
            }
        });
    }

    @Override
    public Observable<OrderIdEntity> getOrderId(String phone, boolean crbtState) {
        final Map<String, String> params = pm.getOrderId(phone, crbtState);
        return fetch(params).map(new ARemoteDataFunction<OrderIdEntity>(params, false) {
            @Override
            protected ResponseEntity<OrderIdEntity> parseResponse(String content) {
                return parser.parseOrderId(content);
            }
        });
    }

    @Override
    public Observable<ResponseEntity> orderReport(int type, String phone) {
        final Map<String, String> params = pm.getOrderReportParams(phone, type);
        return fetch(params).map(new ARemoteFunction(params, false) {
            @Override
            protected ResponseEntity parseResponse(String content) {
                return parser.parseResponseEntity(content);
            }
        });
    }

    @Override
    public Observable<OrderStateEntity> getOrderState(String phone) {
        final Map<String, String> params = pm.getOrderStateParams(phone);
        return fetch(params).map(new ARemoteDataFunction<OrderStateEntity>(params, false) {
            @Override
            protected ResponseEntity<OrderStateEntity> parseResponse(String content) {
                return parser.parseOrderStateEntity(content);
            }
        });
    }

    @Override
    public Observable<DataEntity<BannerEntity>> getRecommend() {
        final Map<String, String> params = pm.getRecommend();
        return fetch(params).map(new ARemoteListFunction<DataEntity<BannerEntity>>(params, true) {
            @Override
            protected ResponseEntity<DataEntity<BannerEntity>> parseResponse(String content) {
                return parser.parseBannerEntity(content);
            }
        });
    }

    @Override
    public Observable<DataEntity<RecommendEntity>> getRecommendData(int position) {
        final Map<String, String> params = pm.getRecommendParams(position);
        return fetch(params).map(new ARemoteListFunction<DataEntity<RecommendEntity>>(params, true) {
            @Override
            protected ResponseEntity<DataEntity<RecommendEntity>> parseResponse(String content) {
                return parser.parseRecommendEntity(content);
            }
        });
    }

    @Override
    public Observable<RingListDataEntity> getRingList(String pid, int start, int records, String ringId) {
        final Map<String, String> params = pm.getRingListParams(pid, start, records, ringId);
        return fetch(params).map(new ARemoteListFunction<RingListDataEntity>(params, true) {
            @Override
            protected ResponseEntity<RingListDataEntity> parseResponse(String content) {
                return parser.parseRingListEntity(content);
            }
        });
    }

    @Override
    public Observable<Object> getUserLikeRing(String phone, int type) {
        final Map<String, String> params = pm.getUserlikelist(phone, type);
        return fetch(params).map(new ARemoteDataFunction<Object>(params, false) {
            @Override
            protected ResponseEntity<Object> parseResponse(String content) {
                return parser.parseCollectEntity(content, type);
            }
        });
    }

    @Override
    public Observable<DataEntity<TEntity>> getUserlikelist(String phone, int type) {
        final Map<String, String> params = pm.getUserlikelist(phone, type);
        return fetch(params).map(new ARemoteListFunction<DataEntity<TEntity>>(params, true) {
            @Override
            protected ResponseEntity<DataEntity<TEntity>> parseResponse(String content) {
                return parser.parseTEntity(content);
            }
        });
    }

    @Override
    public Observable<RingListDataEntity> searchRingListData(String type, String key, int start, int records) {
        final Map<String, String> params = pm.getSearchRingListParams(type, key, start, records);
        return fetch(params).map(new ARemoteListFunction<RingListDataEntity>(params, true) {
            @Override
            protected ResponseEntity<RingListDataEntity> parseResponse(String content) {
                return parser.parseRingListEntity(content);
            }
        });
    }

    @Override
    public Observable<RingListDataEntity> getCRBTRingList(String type, String caller, int start, int records, int playType) {
        final Map<String, String> params = pm.getCRBTListParams(type, caller, start, records, playType);
        return fetch(params).map(new ARemoteListFunction<RingListDataEntity>(params, true) {
            @Override
            protected ResponseEntity<RingListDataEntity> parseResponse(String content) {
                return parser.parseCrbtListRingEntity(content);
            }
        });
    }

    @Override
    public Observable<DataEntity<MsgEntity>> getMsg(String type, String objType, String dataTime, String objId) {
        final Map<String, String> params = pm.getMsg(type, objType, dataTime, objId);
        return fetch(params).map(new ARemoteListFunction<DataEntity<MsgEntity>>(params, true) {
            @Override
            protected ResponseEntity<DataEntity<MsgEntity>> parseResponse(String content) {
                return parser.parseMsgEntity(content);
            }
        });
    }

    @Override
    public Observable<DataEntity<InformationEntity>> getInformation(String code) {
        final Map<String, String> params = pm.getInformationParams(code);
        return fetch(params).map(new ARemoteListFunction<DataEntity<InformationEntity>>(params, true) {
            @Override
            protected ResponseEntity<DataEntity<InformationEntity>> parseResponse(String content) {
                return parser.parseInformationEntity(content);
            }
        });
    }

    @Override
    public Observable<UserEntity> requestLogin(String type, String userInfo, int autoRegister, String username) {
        final Map<String, String> params = pm.getLoginParams(type, userInfo, autoRegister, username);
        return fetch(params).map(new ARemoteDataFunction<UserEntity>(params, false) {
            @Override
            protected ResponseEntity<UserEntity> parseResponse(String content) {
                return parser.parseUserEntity(content);
            }
        });
    }

    @Override
    public Observable<UserInfoEntity> setUserInfo(String nickname, int headType, String headPic) {
        final Map<String, String> params = pm.setUserInfo(nickname, headType, headPic);
        return fetch(params).map(new ARemoteDataFunction<UserInfoEntity>(params, false) {
            @Override
            protected ResponseEntity<UserInfoEntity> parseResponse(String content) {
                return parser.parseUserInfoEntity(content);
            }
        });
    }

    @Override
    public Observable<DataEntity<HeadEntity>> getRandomHead() {
        final Map<String, String> params = pm.getRandomHead();
        return fetch(params).map(new ARemoteListFunction<DataEntity<HeadEntity>>(params, true) {
            @Override
            protected ResponseEntity<DataEntity<HeadEntity>> parseResponse(String content) {
                return parser.parseHeadEntity(content);
            }
        });
    }

    @Override
    public Observable<DataEntity<TagEntity>> getTagListData(String type, int start, int records) {
        final Map<String, String> params = pm.getTagListDataParams(type, start, records);
        return fetch(params).map(new ARemoteListFunction<DataEntity<TagEntity>>(params, true) {
            @Override
            protected ResponseEntity<DataEntity<TagEntity>> parseResponse(String content) {
                return parser.parseTagEntity(content);
            }
        });
    }

    @Override
    public Observable<DataEntity<PartEntity>> getPartList(int type, int pid, int start, int records, int picType) {
        final Map<String, String> params = pm.getPartListParams(type, pid, start, records, picType);
        return fetch(params).map(new ARemoteListFunction<DataEntity<PartEntity>>(params, true) {
            @Override
            protected ResponseEntity<DataEntity<PartEntity>> parseResponse(String content) {
                return parser.parsePartEntity(content);
            }
        });
    }

    @Override
    public Observable<ResponseEntity> setpartlike(String lid, String phone, int type) {
        final Map<String, String> params = pm.setpartlike(lid, phone, type);
        return fetch(params).map(new ARemoteFunction(params, false) {
            @Override
            protected ResponseEntity parseResponse(String content) {
                return parser.parseResponseEntity(content);
            }
        });
    }

    @Override
    public Observable<ResponseEntity> setSingLike(String lid, String phone, int type) {
        final Map<String, String> params = pm.setSingLike(lid, phone, type);
        return fetch(params).map(new ARemoteFunction(params, false) {
            @Override
            protected ResponseEntity parseResponse(String content) {
                return parser.parseResponseEntity(content);
            }
        });
    }

    @Override
    public Observable<DataEntity<VideoRingEntity>> getReRingVideoList(String vid) {
        final Map<String, String> params = pm.getRingVideoList(vid);
        return fetch(params).map(new ARemoteListFunction<DataEntity<VideoRingEntity>>(params, true) {
            @Override
            protected ResponseEntity<DataEntity<VideoRingEntity>> parseResponse(String content) {
                return parser.parseVideoRing(content);
            }
        });
    }

    @Override
    public Observable<DataEntity<CommentEntity>> getUserComment(String pid, int start, int records) {
        final Map<String, String> params = pm.getUserComment(pid, start, records);
        return fetch(params).map(new ARemoteListFunction<DataEntity<CommentEntity>>(params, true) {
            @Override
            protected ResponseEntity<DataEntity<CommentEntity>> parseResponse(String content) {
                return parser.parseUserCommentEntity(content);
            }
        });
    }

    @Override
    public Observable<OrderStateEntity> unsubscribeVip(String phone, int debug, String sms, int isCancel) {
        final Map<String, String> params = pm.getUnsubscribeVIPParams(phone, debug, sms, isCancel);
        return fetch(params).map(new ARemoteDataFunction<OrderStateEntity>(params, false) {
            @Override
            protected ResponseEntity<OrderStateEntity> parseResponse(String content) {
                return parser.parseOrderStateEntity(content);
            }
        });
    }

    @Override
    public Observable<Object> getVcode(String mobile, int type) {
        final Map<String, String> params = pm.getVcodeParams(mobile, type);
        return fetch(params).map(new ARemoteDataFunction<Object>(params, false) {
            @Override
            protected ResponseEntity<Object> parseResponse(String content) {
                return parser.parseVcodeEntity(content);
            }
        });
    }

    @Override
    public Observable<ResponseEntity> CheckVcode(String mobile, String pwd) {
        final Map<String, String> params = pm.CheckVcode(mobile, pwd);
        return fetch(params).map(new ARemoteFunction(params, false) {
            @Override
            protected ResponseEntity parseResponse(String content) {
                return parser.parseResponseEntity(content);
            }
        });
    }

    @Override
    public Observable<ResponseEntity> openMob(String orderType, String phone) {
        final Map<String, String> params = openMobParams(orderType, phone);
        return fetch(params).map(new ARemoteFunction(params, false) {
            @Override
            protected ResponseEntity parseResponse(String content) {
                return parser.parseResponseEntity(content);
            }
        });
    }

    @Override
    public Observable<IPEntity> getIP() {
        final Map<String, String> params = ipParams();
        return fetch(params).map(new ARemoteDataFunction<IPEntity>(params, false) {
            @Override
            protected ResponseEntity<IPEntity> parseResponse(String content) {
                return parser.parseIPEntity(content);
            }
        });
    }

    @Override
    public Observable<DataEntity<VideoRingEntity>> getVideoList(String ringId, String singer, int start, int records) {
        final Map<String, String> params = pm.getVideoList(ringId, singer, start, records);
        return fetch(params).map(new ARemoteListFunction<DataEntity<VideoRingEntity>>(params, true) {
            @Override
            protected ResponseEntity<DataEntity<VideoRingEntity>> parseResponse(String content) {
                return parser.parseVideoRing(content);
            }
        });
    }

    @Override
    public Observable<DataEntity<CommentFilterEntity>> gettUserCommentFilter() {
        final Map<String, String> params = pm.getUserCommentFilter();
        return fetch(params).map(new ARemoteListFunction<DataEntity<CommentFilterEntity>>(params, true) {
            @Override
            protected ResponseEntity<DataEntity<CommentFilterEntity>> parseResponse(String content) {
                return parser.parseCommentFilterEntity(content);
            }
        });
    }

    @Override
    public Observable<ResponseEntity> updateUserComment(String pid, String content) {
        final Map<String, String> params = pm.updateUserComment(pid, content);
        return fetch(params).map(new ARemoteFunction(params, false) {
            @Override
            protected ResponseEntity parseResponse(String content) {
                return parser.parseResponseEntity(content);
            }
        });
    }

    @Override
    public Observable<ResponseEntity> setCommentLike(String lid, String phone, int type) {
        final Map<String, String> params = pm.setCommentLike(lid, phone, type);
        return fetch(params).map(new ARemoteFunction(params, false) {
            @Override
            protected ResponseEntity parseResponse(String content) {
                return parser.parseResponseEntity(content);
            }
        });
    }

    @Override
    public Observable<DataEntity<ActivityEntity>> getActivitiesListData(int type, int start, int records) {
        final Map<String, String> params = pm.getActivitiesListParams(type, start, records);
        return fetch(params).map(new ARemoteListFunction<DataEntity<ActivityEntity>>(params, true) {
            @Override
            protected ResponseEntity<DataEntity<ActivityEntity>> parseResponse(String content) {
                return parser.parseActivityEntity(content);
            }
        });
    }

    @Override
    public Observable<DataEntity<ConstellationDataEntity>> getConstellationListData() {
        final Map<String, String> params = pm.getConstellationParams();
        return fetch(params).map(new ARemoteListFunction<DataEntity<ConstellationDataEntity>>(params, true) {
            @Override
            protected ResponseEntity<DataEntity<ConstellationDataEntity>> parseResponse(String content) {
                return parser.parseConstellationEntity(content);
            }
        });
    }

    @Override
    public Observable<DataEntity<PhoneRegularEntity>> getPhoneRegular() {
        final Map<String, String> params = pm.getPhoneRegularParams();
        return fetch(params).map(new ARemoteListFunction<DataEntity<PhoneRegularEntity>>(params, true) {
            @Override
            protected ResponseEntity<DataEntity<PhoneRegularEntity>> parseResponse(String content) {
                return parser.parsePhoneRegularEntity(content);
            }
        });
    }

    @Override
    public Observable<ConstellationContentDataEntity> getConstellationContentData(String constellation, int records) {
        final Map<String, String> params = pm.getConstellationContentParams(constellation, records);
        return fetch(params).map(new ARemoteListFunction<ConstellationContentDataEntity>(params, true) {
            @Override
            protected ResponseEntity<ConstellationContentDataEntity> parseResponse(String content) {
                return parser.parseConstellationContentEntity(content);
            }
        });
    }

    @Override
    public Observable<DayRecommendDataEntity> getDayRecommendData() {
        final Map<String, String> params = pm.getDayRecommendDataParams();
        return fetch(params).map(new ARemoteListFunction<DayRecommendDataEntity>(params, true) {
            @Override
            protected ResponseEntity<DayRecommendDataEntity> parseResponse(String content) {
                return parser.parseDayRecommendEntity(content);
            }
        });
    }

    @Override
    public Observable<ResultEntity> setCrbt(String phone, String caller, String callerName, int mode, int idType,
                                    String ringId, int isDel, int isSyn, int isSms, int isSet, int isAsyn) {
        final Map<String, String> params = pm.getSetCRBTParams(phone, caller, callerName, mode, idType, ringId, isDel, isSyn, isSms, isSet, isAsyn);
        return fetch(params).map(new ARemoteDataFunction<ResultEntity>(params, false) {
            @Override
            protected ResponseEntity<ResultEntity> parseResponse(String content) {
                return parser.parseResultEntity(content);
            }
        });
    }

    @Override
    public Observable<Object> getOpenRingSetOrder(String phone, String orderType, String key, String orderId) {
        final Map<String, String> params = pm.OpenRingSetOrder(phone, orderType, key, orderId);
        return fetch(params).map(new ARemoteDataFunction<Object>(params, false) {
            @Override
            protected ResponseEntity<Object> parseResponse(String content) {
                return parser.parseObjectEntity(content);
            }
        });
    }

    @Override
    public Observable<Object> openCrbt(String phone, String pwd, int type, int inqueue) {
        final Map<String, String> params = pm.getOpenCRBTParams(phone, pwd, type, inqueue);
        return fetch(params).<Object>map(new ARemoteFunction(params, false) {
            @Override
            protected ResponseEntity parseResponse(String content) {
                return parser.parseResponseEntity(content);
            }
        });
    }

    @Override
    public Observable<CrbtStateEntity> getCrbtState(String phone) {
        final Map<String, String> params = pm.getCrbtStateParams(phone);
        return fetch(params).map(new ARemoteDataFunction<CrbtStateEntity>(params, false) {
            @Override
            protected ResponseEntity<CrbtStateEntity> parseResponse(String content) {
                return parser.parseCrbtStateEntity(content);
            }
        });
    }

    @Override
    public Observable<ResponseEntity> deleteCrbtSetting(String phone, String caller, String ringId, int isSyn) {
        final Map<String, String> params = pm.getDeleteCrbtSettingParams(phone, caller, ringId, isSyn);
        return fetch(params).map(new ARemoteFunction(params, false) {
            @Override
            protected ResponseEntity parseResponse(String content) {
                return parser.parseResponseEntity(content);
            }
        });
    }

    @Override
    public Observable<DataEntity<FileUrlEntity>> getFileUrlList(String ringId, int sourceType) {
        final Map<String, String> params = pm.getFileUrlListParams(ringId, sourceType);
        return fetch(params).map(new ARemoteListFunction<DataEntity<FileUrlEntity>>(params, true) {
            @Override
            protected ResponseEntity<DataEntity<FileUrlEntity>> parseResponse(String content) {
                return parser.parseFileUrlEntity(content);
            }
        });
    }

    @Override
    public Observable<DataEntity<GoodsEntity>> getThirdPartyGoodList() {
        final Map<String, String> params = pm.getThirdpartygoodlist();
        return fetch(params).map(new ARemoteListFunction<DataEntity<GoodsEntity>>(params, true) {
            @Override
            protected ResponseEntity<DataEntity<GoodsEntity>> parseResponse(String content) {
                return parser.parseGoodlist(content);
            }
        });
    }

    @Override
    public Observable<OrderInfoEntity> getThirdPartyOrder(String phone, String orderId, String extra) {
        final Map<String, String> params = pm.getThirdPartOrder(phone, orderId, extra);
        return fetch(params).map(new ARemoteDataFunction<OrderInfoEntity>(params, false) {
            @Override
            protected ResponseEntity<OrderInfoEntity> parseResponse(String content) {
                return parser.parseOrderInfo(content);
            }
        });
    }

    @Override
    public Observable<UpdataOrderInfo> UpdateThirdPartyOrder(String phone, String serialNum, int state, String extra) {
        final Map<String, String> params = pm.getUpdateThirdpartyOrder(phone, serialNum, state, extra);
        return fetch(params).map(new ARemoteDataFunction<UpdataOrderInfo>(params, false) {
            @Override
            protected ResponseEntity<UpdataOrderInfo> parseResponse(String content) {
                return parser.parseUpdataOrderInfo(content);
            }
        });
    }

    @Override
    public Observable<ResponseEntity> UpdateSecondConfirmOrder(String orderNum, String serialNum, String state) {
        final Map<String, String> params = pm.UpdateSecondConfirmOrder(orderNum, serialNum, state);
        return fetch(params).map(new ARemoteFunction(params, false) {
            @Override
            protected ResponseEntity parseResponse(String content) {
                return parser.parseResponseEntity(content);
            }
        });
    }

    @Override
    public Observable<LogoEntity> getLogoEntity() {
        final Map<String, String> params = pm.getLogoParams();
        return fetch(params).map(new ARemoteDataFunction<LogoEntity>(params, false) {
            @Override
            protected ResponseEntity<LogoEntity> parseResponse(String content) {
                return parser.parseLogoEntity(content);
            }
        });
    }

    @Override
    public Observable<ResponseEntity> postFeedback(String content, String ver) {
        final Map<String, String> params = pm.getFeedbackParams(content, ver);
        return fetch(params).map(new ARemoteFunction(params, false) {
            @Override
            protected ResponseEntity parseResponse(String content) {
                return parser.parseFeedbackResult(content);
            }
        });
    }

    @Override
    public Observable<AdvertisementEntity> getlogoinfo(int type) {
        final Map<String, String> params = pm.getLogoinfo(type);
        return fetch(params).map(new ARemoteDataFunction<AdvertisementEntity>(params, false) {
            @Override
            protected ResponseEntity<AdvertisementEntity> parseResponse(String content) {
                return parser.Getlogoinfo(content);
            }
        });
    }

    @Override
    public Observable<ResponseEntity> bindUser(int type, String info, int operating, String nickname) {
        final Map<String, String> params = pm.getBindParams(type, info, operating, nickname);
        return fetch(params).map(new ARemoteFunction(params, false) {
            @Override
            protected ResponseEntity parseResponse(String content) {
                return parser.parseResponseEntity(content);
            }
        });
    }
}
