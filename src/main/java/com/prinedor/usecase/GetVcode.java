/*
 * Asks for a verification code unless the number's phone type is 0 and the user is not VIP; in
 * that case it opens the ring-set order directly instead. Both branches return an untyped
 * observable, so callers receive whatever the chosen request emits.
 */
package com.prinedor.usecase;

import com.prinedor.data.repository.DataRepository;
import com.prinedor.manager.UserManager;
import com.prinedor.util.PhoneNumberCheck;

import io.reactivex.Observable;

public class GetVcode extends UseCase<Object, GetVcode.Params> {

    public static final int TYPE_BIND = 0;// 绑定手机（移动除外）
    public static final int TYPE_UNSUBSCRIBE = 2;// 取消订购
    public static final int TYPE_ONLY_LOGIN = 3;// 仅登录
    public static final int TYPE_OPEN_CRBT = 4;// 开通彩铃（含免费设置默认铃音和随机彩铃）
    public static final int TYPE_OPEN_ORDER = 5;// 单渠道免填写运营商获取验证码
    public static final int TYPE_CHECK = 6;


    @Override
    Observable<Object> buildObservable(Params params) {
        // The phone type comes from PhoneNumberCheck; a VIP user with type 0 still takes the
        // verification-code path.
        if (PhoneNumberCheck.getInstance().getPhoneType(params.phone)==0&&!UserManager.getInstance().isVIP()){
            // Sends ordertype "0", the caller's key and the exporderid of UserManager's stored
            // order-id entity, so that entity must already be set when this runs.
            return DataRepository.getInstance().getOpenRingSetOrder(params.phone,"0",params.key,UserManager.getInstance().getOrderIdEntity().getExporderid());
        }
        // Only phone and type are sent; key is used only by the branch above.
        return DataRepository.getInstance().getVcode(params.phone,params.type);
    }

    public static class Params {
        private String phone;
        private int type;
        private int VcodeType;
        private String key;

        public Params(String phone, int type, int vcodeType, String key) {
            this.phone = phone;
            this.type = type;
            this.VcodeType = vcodeType;
            this.key = key;
        }

        public static Params params(String phone, int type, int vcodeType, String key) {
            return new Params(phone,type,vcodeType,key);
        }
    }
}
