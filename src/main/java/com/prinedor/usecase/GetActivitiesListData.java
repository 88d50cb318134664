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
     * Values go to the repository unchanged; type, start and records have no
     * bounds checked here.
     */
    public static class Params {
        int type;
        int start;
        int records;

        private Params(int type, int start, int records) {
            this.type = type;
            this.start = start;
            this.records = records;
        }

        public static Params params(int type, int start, int records) {
            return new Params(type, start, records);
        }
    }

    /**
     * Arguments are passed in the order type, start, records.
     */
    @Override
    Observable<DataEntity<ActivityEntity>> buildUseCaseObservable(GetActivitiesListData.Params params) {
        return DataRepository.getInstance().getActivitiesListData(params.type, params.start, params.records);
    }
}
