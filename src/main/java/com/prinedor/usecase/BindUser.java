/*
 * Binds or unbinds an account identifier through the repository and, once any response arrives,
 * records the first-login flag in shared preferences. Params packs the identifier, its kind (one
 * of the INFO_ constants), the operation (one of the OPERATE_ constants) and a nickname. Its
 * single-argument factory makes a phone bind with an empty nickname.
 */
package com.prinedor.usecase;

import com.prinedor.data.entity.ResponseEntity;
import com.prinedor.data.repository.DataRepository;
import com.prinedor.util.LogUtil;
import com.prinedor.util.SPUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/**
 * 绑定互联网认证
 */
public class BindUser extends UseCase<ResponseEntity, BindUser.Params> {
    public static final int OPERATE_UNBIND = 0;
    public static final int OPERATE_BIND = 1;
    public static final int INFO_PHONE = 1;
    public static final int INFO_TENCENT_WB = 22;
    public static final int INFO_SINA_WB = 21;
    public static final int INFO_QQ = 3;
    public static final int INFO_WEIXIN = 4;

    @Override
    Observable<ResponseEntity> buildUseCaseObservable(Params params) {
        // The repository takes type first and then info, unlike the Params constructor, which
        // takes info and then type.
        return DataRepository.getInstance().bindUser(params.type, params.info, params.operating, params.nickname)
                .doOnNext(new Consumer<ResponseEntity>() {
                    @Override
                    public void accept(ResponseEntity responseEntity) throws Exception {
                        // Runs for every emitted response whatever its content; the flag is
                        // written only when it is not already 1, so repeated binds leave it
                        // unchanged.
                        if (SPUtils.getIntegerValue(SPUtils.ISFIRST_LOGIN) != 1) {
                            LogUtil.e("put ISFIRST_LOGIN=1");
                            SPUtils.putIntegerValue(SPUtils.ISFIRST_LOGIN, 1);
                        }
                    }
                });
    }

    public static class Params {
        private String info;
        private int type;//参考上面
        private int operating;//0是解绑，1是绑定
        private String nickname;

        private Params(String info, int type, int operating, String nickname) {
            this.info = info;
            this.type = type;
            this.operating = operating;
            this.nickname = nickname;
        }

        public static Params params(String info, int type, int operating, String nickname) {
            return new Params(info, type, operating, nickname);
        }

        public static Params params(String info) {
            return new Params(info, INFO_PHONE, OPERATE_BIND, "");
        }
    }
}
