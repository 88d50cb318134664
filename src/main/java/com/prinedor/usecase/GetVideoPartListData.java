package com.prinedor.usecase;

import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.entity.PartEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;

/**
 * Takes no input and always asks for part type 18: pid 0, start 0, 20 records, picType 1.
 */
public class GetVideoPartListData extends UseCase<DataEntity<PartEntity>, Void> {

    @Override
    Observable<DataEntity<PartEntity>> buildObservable(Void aVoid) {

        return DataRepository.getInstance().getPartList(18, 0, 0, 20, 1);
    }
}
