/*
 * Takes no input and returns the third-party goods list from DataRepository.getThirdPartyGoodList;
 * the Void argument is never read.
 */
package com.prinedor.usecase;

import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.entity.GoodsEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;

public class GetThirdPartyGoodList extends UseCase<DataEntity<GoodsEntity>, Void> {
    @Override
    Observable<DataEntity<GoodsEntity>> buildObservable(Void aVoid) {
        return DataRepository.getInstance().getThirdPartyGoodList();
    }
}
