/*
 * Fetches the comment filter list for the ring-back play page in a single repository request; it
 * takes no parameters.
 */
package com.prinedor.usecase;

import com.prinedor.data.entity.CommentFilterEntity;
import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;

/**
 * 获取彩铃播放页的评论过滤器列表
 */
public class GetCommentFilterData extends UseCase<DataEntity<CommentFilterEntity>, Void> {
    @Override
    Observable<DataEntity<CommentFilterEntity>> buildUseCaseObservable(Void unused) {
        return DataRepository.getInstance().gettUserCommentFilter();
    }
}
