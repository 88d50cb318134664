/*
 * Sends a mobile number and the pwd value unchanged to the repository's CheckVcode request and
 * returns its response.
 */
package com.prinedor.usecase;

import com.prinedor.data.entity.ResponseEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;

/**
 * 校验手机验证码
 */
public class CheckVcode extends UseCase<ResponseEntity, CheckVcode.Params> {

    @Override
    Observable<ResponseEntity> buildUseCaseObservable(CheckVcode.Params params) {
        return DataRepository.getInstance().CheckVcode(params.mobile, params.pwd);
    }

    /**
     * Params can only be made through this outer factory, since its constructor is private;
     * neither value is checked.
     */
    public static Params params(String mobile, String pwd) {
        return new Params(mobile, pwd);
    }

    public static class Params {
        private String mobile;
        private String pwd;

        private Params(String mobile, String pwd) {
            this.mobile = mobile;
            this.pwd = pwd;
        }
    }
}
