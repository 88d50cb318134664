/*
 * Fetches one page of parts of a given type, passing type, pid, start, pageSize and picType in
 * that order to getPartList. For the rank type it also starts a ring request for each returned
 * part and attaches that part's rings when they arrive. Any other type gets the repository's part
 * list back untouched.
 */
package com.prinedor.usecase;

import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.entity.PartEntity;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;

public class GetPartListData extends UseCase<DataEntity<PartEntity>, GetPartListData.Params> {
    public static final int TYPE_SUBJECT = 1;//专题
    public static final int TYPE_RANK = 2;//榜单
    public static final int TYPE_CLASSS = 3;//分类
    public static final int TYPE_CLASSS_GETUI = 5;//风格
    public static final int TYPE_HOT_SINGER = 11;//热门歌手
    public static final int TYPE_WILLPAPER = 20;

    @Override
    Observable<DataEntity<PartEntity>> buildObservable(final Params params) {

        // Only TYPE_RANK (2) takes the ring-lookup branch; type 1 or 11, for example, falls to the
        // else branch.
        if (params.type == TYPE_RANK) {
            return DataRepository.getInstance().getPartList(params.type, params.pid, params.start, params.pageSize, params.picType).map(new Function<DataEntity<PartEntity>, DataEntity<PartEntity>>() {
                @Override
                public DataEntity<PartEntity> apply(DataEntity<PartEntity> partEntityDataEntity) throws Exception {

                    for (PartEntity p : partEntityDataEntity.getList()) {
                        // For each part, asks getRingList with the part's pid, index 0, size 3 and
                        // an empty last argument, and stores the returned list on that part in
                        // onNext. onError and onComplete do nothing, so a failed request leaves
                        // that part without rings while the list is still emitted.
                        DataRepository.getInstance().getRingList(p.getPid(), 0, 3,"").subscribe(new DisposableObserver<DataEntity<RingEntity>>() {
                            @Override
                            public void onNext(DataEntity<RingEntity> ringEntityDataEntity) {
                                p.setRingEntities(ringEntityDataEntity.getList());
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                    }
                    // The same entity is returned once every per-part subscription has been
                    // started; its parts are the objects the ring callbacks write to.
                    return partEntityDataEntity;
                }
            });
        } else {
            return DataRepository.getInstance().getPartList(params.type, params.pid, params.start, params.pageSize, params.picType);

        }
    }

    public static class Params {
        int type; //数据类型
        int pid;
        int start;
        int pageSize;
        int picType;


        private Params(int type, int pid, int start, int pageSize, int picType,String param) {
            this.type = type;
            this.pid = pid;
            this.start = start;
            this.pageSize = pageSize;
            this.picType = picType;
        }

        /**
         * Five-argument form; it gives the same Params as the six-argument form called with an
         * empty string.
         */
        public static Params params(int type, int pid, int start, int pageSize, int picType) {
            return new Params(type, pid, start, pageSize, picType,"");
        }

        public static Params params(int type, int pid, int start, int pageSize, int picType,String param) {
            return new Params(type, pid, start, pageSize, picType,param);
        }
    }
}
