/*
 * Runs startup: a device-type login with auto-registration, then three requests for the logged-in
 * mobile, run merged. The user, ringback state and order state go into the UserManager singleton
 * as side effects, so code reading them must wait for these items. Output is untyped Object:
 * subscribers receive the three results interleaved in arrival order, and an error from login or
 * any merged request ends the stream.
 */
package com.prinedor.usecase;

import com.prinedor.data.entity.CrbtStateEntity;
import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.entity.InformationEntity;
import com.prinedor.data.entity.OrderStateEntity;
import com.prinedor.data.entity.UserEntity;
import com.prinedor.data.repository.DataRepository;
import com.prinedor.manager.UserManager;
import com.prinedor.util.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class Initializtion extends UseCase<Object, Void> {


    @Override
    Observable<Object> buildObservable(Void aVoid) {


        // Sends TYPE_DEVICES and AUTO_REGISTER with empty userInfo and username; Login makes the
        // same repository call with caller-supplied values.
        return DataRepository.getInstance().requestLogin(Login.TYPE_DEVICES, "", Login.AUTO_REGISTER, "").flatMap(new Function<UserEntity, ObservableSource<Object>>() {
            @Override
            public ObservableSource<Object> apply(UserEntity userEntity) throws Exception {

                // The user is stored before the follow-up requests are built, because they take
                // its mobile.
                UserManager.getInstance().setUserEntity(userEntity);
                // merge subscribes to all three at once, so the ringback-state and order-state
                // updates can arrive in either order.
                return Observable.merge(
                        DataRepository.getInstance().getCrbtState(userEntity.getMobile()).doOnNext(new Consumer<CrbtStateEntity>() {
                            @Override
                            public void accept(CrbtStateEntity crbtStateEntity) throws Exception {
                                LogUtil.e("doonnext==" + crbtStateEntity);
                                UserManager.getInstance().setCrbtStateEntity(crbtStateEntity);//设置彩铃状态
                            }
                        })
                        , DataRepository.getInstance().getOrderState(userEntity.getMobile()).doOnNext(new Consumer<OrderStateEntity>() {
                            @Override
                            public void accept(OrderStateEntity orderStateEntity) throws Exception {
                                LogUtil.e("doonnext==" + orderStateEntity);
                                UserManager.getInstance().setOrderStateEntity(orderStateEntity);//设置订购状态
                            }
                        })
                        , DataRepository.getInstance().getInformation("-1").doOnNext(new Consumer<DataEntity<InformationEntity>>() {
                            @Override
                            public void accept(DataEntity<InformationEntity> informationEntityDataEntity) throws Exception {
                                LogUtil.e("doonnext==" + informationEntityDataEntity);
                            }
                        })
                );
            }
        });


    }

}
