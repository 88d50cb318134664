/*
 * Updates the user's nickname and head picture by sending nickname, headtype and headpic to
 * DataRepository.setUserInfo and returning its UserInfoEntity stream.
 */
package com.prinedor.usecase;

import com.prinedor.data.entity.UserInfoEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;

public class SetUserInfoData extends UseCase<UserInfoEntity, SetUserInfoData.Params> {



    public static int UPDATE_CUSTOM_PIC = 21;
    public static int UPDATE_TRIPARTITE_PIC = 3;


    @Override
    Observable<UserInfoEntity> buildObservable(final SetUserInfoData.Params params) {
        return DataRepository.getInstance().setUserInfo(params.nickname, params.headtype, params.headpic);
    }

    /**
     * The only factory for Params, since its constructor is private; it fills exactly the three
     * values that buildObservable sends to the repository.
     */
    public static Params params(String nickname, int headtype, String headpic) {
        return new Params(nickname, headtype, headpic);
    }


    public static class Params {
        private String nickname;//昵称
        private String token; //token
        private String email; //邮箱
        private int headtype; //头像类型
        private String headpic; //头像url

        private Params(String nickname, int headtype, String headpic) {
            this.nickname = nickname;
            this.headpic = headpic;
            this.headtype = headtype;
        }


    }
}
