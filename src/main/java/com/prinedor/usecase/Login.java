/*
 * Logs a user in through DataRepository.requestLogin, sending type, userInfo, the AUTO_REGISTER
 * flag and username in that order and emitting the returned UserEntity. Unlike Initializtion, it
 * does not store the user in UserManager.
 */
package com.prinedor.usecase;

import com.prinedor.data.entity.UserEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class Login extends UseCase<UserEntity, Login.Params> {

    public final static String TYPE_DEVICES = "1";
    public final static String TYPE_UID = "-1";
    public final static int AUTO_REGISTER = 1;


    @Override
    Observable<UserEntity> buildObservable(Params params) {
        return DataRepository.getInstance().requestLogin(params.type, params.userInfo, AUTO_REGISTER, params.username).map(new Function<UserEntity, UserEntity>() {
            @Override
            public UserEntity apply(UserEntity userEntity) throws Exception {
                return userEntity;
            }
        });
    }


    public static class Params {
        public String type;// 1=devices imei，-1=uid
        public String userInfo;// imei或uid值
        public int auotRegister;// 是否自动注册1=是
        public String username;// 发送短信后获取的验证码

        public Params(String type, String userInfo, int auotRegister, String username) {
            this.type = type;
            this.userInfo = userInfo;
            this.auotRegister = auotRegister;
            this.username = username;
        }

        public static Params params(String type, String userInfo, int auotRegister, String username) {
            return new Params(type, userInfo, AUTO_REGISTER, username);
        }

        /**
         * The single-argument form sets type and username to empty strings and sends only
         * userInfo.
         */
        public static Params params(String userInfo) {
            return new Params("", userInfo, AUTO_REGISTER, "");
        }
    }
}
