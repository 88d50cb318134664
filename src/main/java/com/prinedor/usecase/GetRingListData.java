/*
 * Fetches one page of rings matching a keyword by forwarding keyword, pageIndex, pageSize and
 * orderBy to DataRepository.getRingList.
 */
package com.prinedor.usecase;

import com.prinedor.data.entity.RingListDataEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;

public class GetRingListData extends UseCase<RingListDataEntity, GetRingListData.Params> {

    @Override
    Observable<RingListDataEntity> buildObservable(Params params) {
        // Values are passed unchanged; nothing here checks pageIndex or pageSize or decides which
        // page comes first.
        return DataRepository.getInstance().getRingList(params.keyword,params.pageIndex,params.pageSize,params.orderBy);
    }

    public static class Params{
        String keyword;
        int pageIndex;
        int pageSize;
        String orderBy;
        private Params(String keyword,int pageIndex,int pageSize,String orderBy){
            this.keyword = keyword;
            this.pageIndex = pageIndex;
            this.pageSize = pageSize;
            this.orderBy = orderBy;
        }
        /**
         * The three-argument form sets orderBy to an empty string; use the four-argument form to
         * send an explicit order.
         */
        public static Params params(String keyword, int pageIndex, int pageSize){
            return new Params(keyword,pageIndex,pageSize,"");
        }

        public static Params params(String keyword, int pageIndex, int pageSize,String orderBy){
            return new Params(keyword,pageIndex,pageSize,orderBy);
        }
    }
}
