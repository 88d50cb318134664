/*
 * Declares a use case that takes a constellation name as a String and is typed to emit
 * ConstellationContentDataEntity values.
 */
package com.prinedor.usecase;

import com.prinedor.data.entity.ConstellationContentDataEntity;

import io.reactivex.Observable;

public class GetConstellationData extends UseCase<ConstellationContentDataEntity, String> {

    @Override
    Observable<ConstellationContentDataEntity> buildUseCaseObservable(String constellationName) {
        return null;
    }
}
