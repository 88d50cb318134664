/*
 * Submits user feedback by forwarding the phone and the feedback text to
 * DataRepository.postFeedback and returning its ResponseEntity stream as is.
 */
package com.prinedor.usecase;

import com.prinedor.data.entity.ResponseEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;

public class PostFeedback extends UseCase<ResponseEntity, PostFeedback.Params> {

    @Override
    Observable<ResponseEntity> buildObservable(final PostFeedback.Params params) {

        return DataRepository.getInstance().postFeedback(params.phone,params.feedbackContent);
    }


    public static class Params {
        String phone;
        String feedbackContent;

        /**
         * The commentText argument is stored as feedbackContent, which buildObservable passes as
         * the second repository argument.
         */
        public Params(String phone, String commentText) {
            this.phone = phone;
            this.feedbackContent = commentText;
        }

        public static PostFeedback.Params params(String phone, String comment) {
            return new PostFeedback.Params(phone, comment);
        }
    }
}
