/*
 * Fetches the phone-number rules with no input; the Void argument is never read, and
 * DataRepository.getPhoneRegular supplies the whole result.
 */
package com.prinedor.usecase;

import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.entity.PhoneRegularEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;

public class GetPhoneRegular extends UseCase<DataEntity<PhoneRegularEntity>,Void> {
    @Override
    Observable<DataEntity<PhoneRegularEntity>> buildObservable(Void aVoid) {
        return DataRepository.getInstance().getPhoneRegular();
    }
}
