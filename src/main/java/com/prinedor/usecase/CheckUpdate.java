/*
 * Sends a check-in request with the app version name and two empty strings; the use case takes no
 * parameters.
 */
package com.prinedor.usecase;

import com.prinedor.data.entity.ChecKInEntity;
import com.prinedor.data.repository.DataRepository;
import com.prinedor.util.CommonUtils;

import io.reactivex.Observable;

/**
 * 获取在线更新
 */
public class CheckUpdate extends UseCase<ChecKInEntity, Void> {

    @Override
    Observable<ChecKInEntity> buildUseCaseObservable(Void unused) {
        // Concatenating with "" turns a null version name into the text "null".
        return DataRepository.getInstance().requestCheckin("" + CommonUtils.getAppVersionName(), "", "");
    }

}
