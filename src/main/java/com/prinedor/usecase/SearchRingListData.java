/*
 * Searches rings by keyword one page at a time, passing phone, keyword, page index and page size
 * to DataRepository.searchRingListData and returning its RingListDataEntity stream unchanged.
 */
package com.prinedor.usecase;

import com.prinedor.data.entity.RingListDataEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;

public class SearchRingListData extends UseCase<RingListDataEntity, SearchRingListData.Params> {

    @Override
    Observable<RingListDataEntity> buildObservable(final SearchRingListData.Params params) {

        return DataRepository.getInstance().searchRingListData(params.phone, params.keyword,params.pageIndex,params.pageSize);
    }


    public static class Params {
        String keyword;
        int pageIndex;
        String phone;
        int pageSize;

        public Params(String keyword, int pageIndex, String phone) {
            this.keyword = keyword;
            this.pageIndex = pageIndex;
            this.phone = phone;
            // Page size is not a constructor argument and is fixed at 20, so every request asks
            // for 20 entries per page whatever pageIndex is.
            this.pageSize = 20;
        }

        public static Params params(String keyword, int pageIndex, String phone) {
            return new SearchRingListData.Params(keyword, pageIndex, phone);
        }
    }
}
