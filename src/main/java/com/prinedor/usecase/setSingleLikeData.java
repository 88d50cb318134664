/*
 * Likes or unlikes a single ring by passing lid, phone and type to DataRepository.setSingLike and
 * returning its ResponseEntity stream.
 */
package com.prinedor.usecase;

import com.prinedor.data.entity.ResponseEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;

/**
 * Function:设置单曲点赞
  */
public class setSingleLikeData extends UseCase<ResponseEntity,setSingleLikeData.Params> {

    @Override
    Observable<ResponseEntity> buildObservable(final setSingleLikeData.Params params) {
        return DataRepository.getInstance().setSingLike(params.lid, params.phone, params.type);
    }

    /**
     * realgId is stored as lid and sent as the first repository argument; the argument order here
     * matches the private constructor: lid, phone, type.
     */
    public static Params params(String realgId,String phone,int type){
        return new Params(realgId,phone,type);
    }


    public static class Params{
        private String phone;//手机号码
        private String lid;  //评论lid
        private int  type; //0:取消点赞；1:点赞

        private Params(String lid,String phone,int type){
            this.phone = phone;
            this.lid = lid;
            this.type = type;
        }


    }
}
