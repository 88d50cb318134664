/*
 * Builds the request for message data tied to a mobile number and order: the four Params fields go
 * unchanged, in the order mobile, msgType, key, orderId, to getMsg on the shared DataRepository
 * instance.
 */
package com.prinedor.usecase;

import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.entity.MsgEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;

public class GetMsgData extends UseCase<DataEntity<MsgEntity>,GetMsgData.Params> {
    public static final String dateTime = "1533002481021";
    @Override
    Observable<DataEntity<MsgEntity>> buildObservable(Params params) {
        return DataRepository.getInstance().getMsg(params.mobile,params.msgType,params.key,params.orderId);
    }

    public static class Params{
        String mobile;
        String msgType;
        String key;
        String orderId;
        private Params(String mobile,String msgType,String key,String orderId) {
            this.mobile = mobile;
            this.msgType = msgType;
            this.key = key;
            this.orderId = orderId;
        }
        /**
         * The constructor is private, so outside code can only build Params here; no argument is
         * checked, so a null reaches getMsg as given.
         */
        public static Params params(String mobile,String msgType,String key,String orderId){
            return new Params(mobile,msgType,key,orderId);
        }

    }
}
