/*
 * Edits an existing comment by passing the comment id and the new text to
 * DataRepository.updateUserComment and returning its ResponseEntity stream.
 */
package com.prinedor.usecase;

import com.prinedor.data.entity.ResponseEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;

public class UpdateUserCommentData extends UseCase<ResponseEntity, UpdateUserCommentData.Params> {

    @Override
    Observable<ResponseEntity> buildObservable(final UpdateUserCommentData.Params params) {

        return DataRepository.getInstance().updateUserComment(params.commentId, params.commentText);
    }


    public static class Params {
        String commentId;
        String commentText;

        private Params(String commentId, String commentText) {
            this.commentId = commentId;
            this.commentText = commentText;
        }

        /**
         * The constructor is private, so code outside UpdateUserCommentData can build Params only
         * through this static factory.
         */
        public static Params params(String commentId, String comment) {
            return new Params(commentId, comment);
        }
    }
}
