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

        // Only rank lists (TYPE_RANK) get rings attached to each part. Every other type returns
        // the repository list unchanged.
        if (params.type == TYPE_RANK) {
            return DataRepository.getInstance().getPartList(params.type, params.offset, params.level, params.pageSize, params.pageNumber).map(new Function<DataEntity<PartEntity>, DataEntity<PartEntity>>() {
                @Override
                public DataEntity<PartEntity> apply(DataEntity<PartEntity> partEntityDataEntity) throws Exception {

                    // Starts one ring request per part, keyed by getPid(). The map returns the
                    // same list object as soon as the requests are subscribed. Rings are filled
                    // into each part whenever its request emits.
                    for (PartEntity p : partEntityDataEntity.getList()) {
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
                    return partEntityDataEntity;
                }
            });
        } else {
            return DataRepository.getInstance().getPartList(params.type, params.offset, params.level, params.pageSize, params.pageNumber);

        }
    }

    public static class Params {
        int type; //数据类型
        int offset;
        int level;
        int pageSize;
        int pageNumber;


        private Params(int type, int offset, int level, int pageSize, int pageNumber,String param) {
            this.type = type;
            this.offset = offset;
            this.level = level;
            this.pageSize = pageSize;
            this.pageNumber = pageNumber;
        }

        /**
         * Shorthand for the six-argument form with an empty param string.
         */
        public static Params params(int type, int offset, int level, int pageSize, int pageNumber) {
            return new Params(type, offset, level, pageSize, pageNumber,"");
        }

        public static Params params(int type, int offset, int level, int pageSize, int pageNumber,String param) {
            return new Params(type, offset, level, pageSize, pageNumber,param);
        }
    }
}
