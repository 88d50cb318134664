/*
 * Lists the ring-back tones set for a user. listType 2 asks the web JS bridge for the logged-in
 * user's list and rewrites each tone's play URL to a cached local file when one exists. Any other
 * listType pages through the repository with phone, keyword, page number, page size and sort type.
 * execute applies no schedulers to the bridge path but runs the repository path on a new thread
 * with delivery on the main thread.
 */
package com.prinedor.usecase;

import com.prinedor.data.api.WebJsAPI;
import com.prinedor.data.db.dao.RingEntityDao;
import com.prinedor.data.entity.MobBizOperateResultEntity;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.data.entity.RingListDataEntity;
import com.prinedor.data.repository.DataRepository;
import com.prinedor.exception.ResponseException;
import com.prinedor.manager.DBManager;
import com.prinedor.manager.UserManager;
import com.prinedor.util.Preconditions;
import com.prinedor.util.UIUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取已开通彩铃设置列表
 */
public class GetCrbtList extends UseCase<RingListDataEntity, GetCrbtList.Params> {

    /**
     * Fields are passed through unchanged. The repository path reads every field except listType,
     * and the bridge path reads only listType.
     */
    public static class Params {
        String phone;
        String queryKeyword;
        int pageNo;
        int pageSize;
        int sortType;
        int listType;


        public Params(String phone, String queryKeyword, int pageNo, int pageSize, int sortType, int listType) {
            this.phone = phone;
            this.queryKeyword = queryKeyword;
            this.pageNo = pageNo;
            this.pageSize = pageSize;
            this.sortType = sortType;
            this.listType = listType;
        }

        public static Params params(String phone, String queryKeyword, int pageNo, int pageSize, int sortType) {
            return new Params(phone, queryKeyword, pageNo, pageSize, sortType, -1);
        }

        public static Params params(String phone, String queryKeyword, int pageNo) {
            // Defaults to page size 20, sort type 0 and listType -1, which selects the repository
            // path.
            return new Params(phone, queryKeyword, pageNo, 20, 0, -1);
        }

        public static Params params(String phone, int pageNo) {
            return new Params(phone, "", pageNo, 20, 0, -1);
        }

        /**
         * Selects the bridge path when listType is 2; the other fields hold fixed values that the
         * bridge path never reads.
         */
        public static Params params(int listType) {
            return new Params("2", "", 0, -1, 0, listType);
        }
    }

    @Override
    Observable<RingListDataEntity> buildUseCaseObservable(final Params params) {
        // The bridge path ignores params.phone and takes the number from UserManager's user entity
        // instead.
        if (params.listType == 2) {
            return Observable.create(new ObservableOnSubscribe<RingListDataEntity>() {
                @Override
                public void subscribe(final ObservableEmitter<RingListDataEntity> emitter) throws Exception {
                    // A null bridge instance ends the stream with a ResponseException with code
                    // -1, instead of leaving the observer waiting.
                    WebJsAPI webJsAPI = WebJsAPI.getInstance(UIUtils.getContext());
                    if (webJsAPI != null) {
                        webJsAPI.requestCrbtList(UserManager.getInstance().getUserEntity(true).getMobile(), new WebJsAPI.WebJsCallBack() {
                            @Override
                            public void onResult(MobBizOperateResultEntity result) {
                                // Every failure below is reported as a ResponseException with code
                                // -1. A bridge code other than 1, or missing data, carries the
                                // reply's message; an empty or null tone list carries the data's
                                // resMsg.
                                if (!emitter.isDisposed()) {
                                    if (result.getCode() == 1) {
                                        MobBizOperateResultEntity.Data dataEntity = result.getData();
                                        if (dataEntity != null) {
                                            RingListDataEntity listData = new RingListDataEntity();
                                            List<RingEntity> entityList = dataEntity.getRingEntities();
                                            List<RingEntity> retunEntityList = new ArrayList<>();
                                            if (entityList != null && entityList.size() > 0) {
                                                // Each tone is looked up in the local ring table by
                                                // its springid; this query runs inside the bridge
                                                // callback, on whatever thread delivers it. The
                                                // tone's URL is replaced with the local path only
                                                // when exactly one row matches and that row's play
                                                // URL names an existing file. Zero or several
                                                // matches, or a missing file, leave the bridge URL
                                                // in place.
                                                for (RingEntity entityItem : entityList) {
                                                    //转换彩铃播放url
                                                    List<RingEntity> cacheList = DBManager.getInstance().getDaoSession(true)
                                                            .getRingEntityDao().queryBuilder()
                                                            .where(RingEntityDao.Properties.Ringid.eq(entityItem.getSpringid()))
                                                            .list();
                                                    if (cacheList != null && cacheList.size() == 1) {
                                                        String playUrl = cacheList.get(0).getPlayUrl();
                                                        File file = new File(playUrl);
                                                        if (file.exists()) {
                                                            entityItem.setPlayUrl(playUrl);
                                                        }
                                                    }

                                                    // Every tone is kept whether or not its URL changed,
                                                    // so the output has the same length and order as the
                                                    // bridge list.
                                                    retunEntityList.add(entityItem);

                                                }
                                                listData.setList(retunEntityList);
                                                // Both counts are the full list size, with no
                                                // paging; for a reply of 3 tones, list_count and
                                                // total_count are both 3.
                                                listData.setList_count(entityList.size());
                                                listData.setTotal_count(entityList.size());
                                                emitter.onNext(listData);
                                                emitter.onComplete();
                                            } else {
                                                emitter.onError(new ResponseException(-1, dataEntity.getResMsg()));
                                            }
                                        } else {
                                            emitter.onError(new ResponseException(-1, result.getMessage()));
                                        }
                                    } else {
                                        emitter.onError(new ResponseException(-1, result.getMessage()));
                                    }
                                }
                            }
                        });
                    } else {
                        emitter.onError(new ResponseException(-1, "WebJsAPI unavailable"));
                    }
                }
            });

        } else {
            return DataRepository.getInstance().getCRBTRingList(params.phone, params.queryKeyword, params.pageNo, params.pageSize, params.sortType);
        }
    }

    @Override
    public void execute(DisposableObserver<RingListDataEntity> UseCaseSubscriber, Params params) {
        Preconditions.checkNotNull(UseCaseSubscriber);

        // The bridge stream gets no subscribeOn or observeOn, so the observer is called on
        // whatever thread the bridge callback uses. The repository stream is subscribed on a new
        // thread and delivered on the main thread.
        if (params.listType == 2) {
            addDisposable(buildUseCaseObservable(params).subscribeWith(UseCaseSubscriber));
        } else {
            addDisposable(buildUseCaseObservable(params)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(UseCaseSubscriber));
        }


    }
}
