/*
 * Fetches content from the repository for one constellation name, which is passed as the use case
 * parameter.
 */
package com.prinedor.usecase;

import com.prinedor.data.entity.ConstellationContentDataEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;

public class GetConstellationContentData extends UseCase<ConstellationContentDataEntity, String> {

    @Override
    Observable<ConstellationContentDataEntity> buildUseCaseObservable(String constellationName) {
        // The second argument is always -1 here.
        return DataRepository.getInstance().getConstellationContentData(constellationName, -1);
    }
}
