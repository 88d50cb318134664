package com.prinedor.usecase;

import com.prinedor.data.entity.ActivityEntity;
import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;

/**
 * 获取活动列表
 */
public class GetActivitiesListData extends UseCase<DataEntity<ActivityEntity>, GetActivitiesListData.Params> {

    /**
     * Values go to the repository unchanged; page number, page size and activity type have no
     * bounds checked here.
     */
    public static class Params {
        int pageNo;
        int pageSize;
        int activityType;

        private Params(int pageNo, int pageSize, int activityType) {
            this.pageNo = pageNo;
            this.pageSize = pageSize;
            this.activityType = activityType;
        }

        public static Params params(int pageNo, int pageSize, int activityType) {
            return new Params(pageNo, pageSize, activityType);
        }
    }

    /**
     * Arguments are passed in the order pageNo, pageSize, activityType.
     */
    @Override
    Observable<DataEntity<ActivityEntity>> buildUseCaseObservable(GetActivitiesListData.Params params) {
        return DataRepository.getInstance().getActivitiesListData(params.pageNo, params.pageSize, params.activityType);
    }
}
