/*
 * Fetches one page of user comments for a ring by forwarding ringId, pageIndex and pageSize
 * unchanged to DataRepository.getUserComment.
 */
package com.prinedor.usecase;

import com.prinedor.data.entity.CommentEntity;
import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;

public class GetUserComment extends UseCase<DataEntity<CommentEntity>,GetUserComment.Params> {
    @Override
    Observable<DataEntity<CommentEntity>> buildObservable(Params params) {
        return DataRepository.getInstance().getUserComment(params.ringId,params.pageIndex,params.pageSize);
    }
    public static class Params{
        String ringId;
        int pageIndex;
        int pageSize;
        private Params(String ringId,int pageIndex,int pageSize){
            this.ringId = ringId;
            this.pageIndex = pageIndex;
            this.pageSize = pageSize;
        }

        /**
         * The only public way to build Params; params(id, 1, 20) sends pageIndex 1 and pageSize 20
         * as given, with no range check here.
         */
        public static Params params(String ringId,int pageIndex,int pageSize){
            return new Params(ringId,pageIndex,pageSize);
        }
    }
}
