/*
 * Fetches download links for a ring: buildUseCaseObservable passes ringId and listType to the
 * repository. A private helper builds the same DataEntity shape from the web JS bridge's audition
 * URL, wrapping it as a one-item list. Params also carries playUrlType, which
 * buildUseCaseObservable does not read.
 */
package com.prinedor.usecase;

import com.prinedor.data.api.WebJsAPI;
import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.entity.FileUrlEntity;
import com.prinedor.data.entity.MobBizOperateResultEntity;
import com.prinedor.data.repository.DataRepository;
import com.prinedor.exception.WebJsResponseException;
import com.prinedor.util.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取下载链接
 */
public class GetFileUrlList extends UseCase<DataEntity<FileUrlEntity>, GetFileUrlList.Params> {

    public static final int ELSE_RING_LIST = 1;
    public static final int USER_RING_LIST = 2;
    public static final String MOBILELIBRARY = "3";

    public static class Params {
        int listType;
        String ringId;

        private String playUrlType;//为3时

        /**
         * Values are stored as given; no field is checked.
         */
        public Params(int listType, String ringId, String playUrlType) {
            this.listType = listType;
            this.ringId = ringId;
            this.playUrlType = playUrlType;
        }

        /**
         * Defaults playUrlType to an empty string.
         */
        public static Params params(int listType, String ringId) {
            return new Params(listType, ringId, "");
        }

        public static Params params(int listType, String ringId, String playUrlType) {
            return new Params(listType, ringId, playUrlType);
        }
    }


    /**
     * Asks the bridge for the ring's audition URL by ringId. The callback is adapted to one
     * emission plus completion and is ignored once disposed. Code -1 becomes a
     * WebJsResponseException with the message WEBVIEW_LOADING.
     */
    private Observable toMobileLibraryGetPlayUrl(final Params params) {
        return Observable.create(new ObservableOnSubscribe<MobBizOperateResultEntity>() {
            @Override
            public void subscribe(final ObservableEmitter<MobBizOperateResultEntity> emitter) {
                WebJsAPI.getInstance(null).requestAudition(params.ringId, new WebJsAPI.WebJsCallBack() {
                    @Override
                    public void onResult(MobBizOperateResultEntity result) {
                        if (!emitter.isDisposed()) {
                            if (result.getCode() == -1) {
                                LogUtil.e("====>checkuserstate getCheckVIPObservable WEBVIEW_LOADING");
                                emitter.onError(new WebJsResponseException(-1, "WEBVIEW_LOADING"));
                            } else {
                                emitter.onNext(result);
                                emitter.onComplete();
                            }
                        }
                    }
                });

            }
        }).map(new Function<MobBizOperateResultEntity, DataEntity<FileUrlEntity>>() {
            // Wraps the audition URL in a single FileUrlEntity inside a new DataEntity list; no
            // other field of the DataEntity is set here.
            @Override
            public DataEntity<FileUrlEntity> apply(MobBizOperateResultEntity mobileBackBean) throws Exception {
                FileUrlEntity ixviTroData = new FileUrlEntity();
                ixviTroData.setUrl(mobileBackBean.getAuditionUrl());
                DataEntity<FileUrlEntity> fileUrlFileUrlEntity = new DataEntity<FileUrlEntity>();
                List<FileUrlEntity> list = new ArrayList<FileUrlEntity>();
                list.add(ixviTroData);
                fileUrlFileUrlEntity.setList(list);
                return fileUrlFileUrlEntity;
            }
        });
    }

    @Override
    Observable<DataEntity<FileUrlEntity>> buildUseCaseObservable(GetFileUrlList.Params params) {
        // The repository takes ringId first and listType second, the reverse of the Params
        // constructor order.
        return DataRepository.getInstance().getFileUrlList(params.ringId, params.listType);
    }
}
