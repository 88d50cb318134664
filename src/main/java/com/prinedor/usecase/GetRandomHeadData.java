/*
 * Takes no input and returns DataRepository.getRandomHead's observable unchanged; the Void
 * argument is never read, so callers may pass null.
 */
package com.prinedor.usecase;

import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.entity.HeadEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;

/** 获取随机头像
 *
 */
public class GetRandomHeadData extends UseCase<DataEntity<HeadEntity>,Void> {
    @Override
    Observable<DataEntity<HeadEntity>> buildObservable(Void aVoid) {
        return DataRepository.getInstance().getRandomHead();
    }
}
