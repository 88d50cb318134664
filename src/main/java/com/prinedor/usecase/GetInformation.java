/*
 * Fetches the information list through a single repository call with the fixed argument "-1"; the
 * use case takes no parameters.
 */
package com.prinedor.usecase;

import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.entity.InformationEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;

public class GetInformation extends UseCase<DataEntity<InformationEntity>, Void> {

    @Override
    Observable<DataEntity<InformationEntity>> buildUseCaseObservable(Void unused) {
        return DataRepository.getInstance().getInformation("-1");
    }
}
