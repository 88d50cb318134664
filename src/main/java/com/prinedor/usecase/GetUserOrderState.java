/*
 * Fetches the order state for one mobile number string, the same getOrderState request
 * Initializtion makes after login, without storing the result.
 */
package com.prinedor.usecase;

import com.prinedor.data.entity.OrderStateEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;

public class GetUserOrderState extends UseCase<OrderStateEntity,String> {
    @Override
    Observable<OrderStateEntity> buildObservable(String string) {

        return DataRepository.getInstance().getOrderState(string);
    }


}
