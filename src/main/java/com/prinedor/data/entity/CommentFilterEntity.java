package com.prinedor.data.entity;

/**
 * Item of get_usercomment_filter. No field is read by the app.
 */
public class CommentFilterEntity {

    public CommentFilterEntity() {
    }
}
