/*
 * Likes or unlikes a ring by passing lid, phone and type to DataRepository.setpartlike and
 * returning its ResponseEntity stream, which passes through unchanged.
 */
package com.prinedor.usecase;

import com.prinedor.data.entity.ResponseEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/**
 * 设置铃音点赞
 */
public class SetPartlike extends UseCase<ResponseEntity, SetPartlike.Params> {

    @Override
    Observable<ResponseEntity> buildObservable(final SetPartlike.Params params) {

        return DataRepository.getInstance().setpartlike(params.lid, params.phone, params.type)
                .doOnNext(new Consumer<ResponseEntity>() {
                    @Override
                    public void accept(ResponseEntity responseEntity) throws Exception {
                        responseEntity.getCode();

                    }
                });
    }

    /**
     * Params has a private constructor, so code outside this class builds it through this factory;
     * phone comes first here, while lid comes first in the repository call.
     */
    public static Params params(String phone, String lid, int type) {
        return new Params(phone, lid, type);
    }


    public static class Params {
        private String phone;//手机号码
        private String lid;  //评论lid
        private int type; //0:取消点赞；1:点赞

        private Params(String phone, String lid, int type) {
            this.phone = phone;
            this.lid = lid;
            this.type = type;
        }


    }
}
