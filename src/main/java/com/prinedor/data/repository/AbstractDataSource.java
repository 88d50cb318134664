/*
 * Turns a subclass's raw fetch into an RxJava pipeline. AObservableOnSubscribe calls fetchResponse
 * when subscribed and emits either one Response or a NetworkException. One of the three Function
 * subclasses then parses the content, rejects any result code other than 1, and can write the raw
 * text to CacheManager. The three functions differ only in what they return: the whole entity, its
 * data, or its data marked with whether it came from the cache. Every cache key comes from
 * buildParamsKey, so code that reads entries must build keys the same way.
 */
package com.prinedor.data.repository;

import android.text.TextUtils;

import com.prinedor.data.cache.CacheManager;
import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.entity.ResponseEntity;
import com.prinedor.exception.NetworkException;
import com.prinedor.exception.ResponseException;
import com.prinedor.util.LogUtil;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

import java.util.Map;

public abstract class AbstractDataSource {

    /**
     * Subclasses return the raw text for the given parameters. A null or empty content reaches
     * subscribers as a NetworkException, and fromCache decides whether the functions write the
     * text back.
     */
    protected abstract Response fetchResponse(final Map<String, String> params);

    class Response {
        String content;

        /**
         * When true the functions skip the cache write, and ARemoteListFunction copies the flag
         * onto the data it returns.
         */
        boolean fromCache;
    }

    class AObservableOnSubscribe implements ObservableOnSubscribe<Response> {

        private Map<String, String> params;

        public AObservableOnSubscribe(Map<String, String> params) {
            this.params = params;
        }

        @Override
        public void subscribe(ObservableEmitter<Response> emitter) throws Exception {
            LogUtil.e("service=" + params.get("service"));
            LogUtil.e("ObservableEmitter=" + emitter);
            // A disposed emitter means the subscriber has gone, so the fetch is skipped and
            // nothing is emitted.
            if (!emitter.isDisposed()) {
                Response response = fetchResponse(params);
                LogUtil.e("response=" + response.content);
                // TextUtils.isEmpty is true for both null and "", so either one ends the stream
                // with NetworkException. Otherwise exactly one Response is emitted, followed by
                // completion.
                if (TextUtils.isEmpty(response.content)) {
                    emitter.onError(new NetworkException());
                } else {
                    emitter.onNext(response);
                    emitter.onComplete();
                }
            }
        }
    }

    abstract class ARemoteFunction implements Function<Response, ResponseEntity> {

        private Map<String, String> params;

        private boolean cache;

        public ARemoteFunction(Map<String, String> params, boolean cache) {
            this.params = params;
            this.cache = cache;
        }

        /**
         * With this constructor params stays null and cache stays false, so apply never writes to
         * the cache.
         */
        public ARemoteFunction() {
        }

        @Override
        public ResponseEntity apply(Response response) throws Exception {
            ResponseEntity entity = parseResponse(response.content);
            // Any code other than 1, such as 0 or -1, becomes a ResponseException carrying the
            // entity's code and message. This fails the stream before anything is cached.
            if (entity.getCode() != 1) {
                throw new ResponseException(entity.getCode(), entity.getMsg());
            }
            // Caching needs all three conditions: the cache flag, a non-empty params map, and a
            // response that was not itself read from the cache. Text that came from the cache is
            // therefore never saved again.
            if (cache && params != null && params.size() > 0) {
                if (!response.fromCache) {
                    String key = buildParamsKey(params);
                    LogUtil.e("==save cache===response=" + response.content);
                    CacheManager.getInstance().put(key, response.content);
                }
            }
            return entity;
        }

        protected abstract ResponseEntity parseResponse(String content);
    }

    abstract class ARemoteDataFunction<T> implements Function<Response, T> {

        private Map<String, String> params;

        private boolean cache;

        public ARemoteDataFunction(Map<String, String> params, boolean cache) {
            this.params = params;
            this.cache = cache;
        }

        public ARemoteDataFunction() {
        }

        @Override
        public T apply(Response response) throws Exception {
            ResponseEntity<T> entity = parseResponse(response.content);
            if (entity.getCode() != 1) {
                throw new ResponseException(entity.getCode(), entity.getMsg());
            }
            if (cache && params != null && params.size() > 0) {
                if (!response.fromCache) {
                    String key = buildParamsKey(params);
                    LogUtil.e("==save cache===response=" + response.content);
                    CacheManager.getInstance().put(key, response.content);
                }
            }
            return entity.getData();
        }

        protected abstract ResponseEntity<T> parseResponse(String content);
    }

    abstract class ARemoteListFunction<T extends DataEntity<?>> implements Function<Response, T> {

        private Map<String, String> params;

        private boolean cache;

        public ARemoteListFunction(Map<String, String> params, boolean cache) {
            this.params = params;
            this.cache = cache;
        }

        public ARemoteListFunction() {
        }

        @Override
        public T apply(Response response) throws Exception {
            ResponseEntity<T> entity = parseResponse(response.content);
            if (entity.getCode() != 1) {
                throw new ResponseException(entity.getCode(), entity.getMsg());
            }
            if (cache && params != null && params.size() > 0) {
                if (!response.fromCache) {
                    String key = buildParamsKey(params);
                    LogUtil.e("==save cache===response=" + response.content);
                    CacheManager.getInstance().put(key, response.content);
                }
            }
            // The data object records whether it came from the cache before it is handed
            // downstream.
            entity.getData().setFromCache(response.fromCache);
            return entity.getData();
        }

        protected abstract ResponseEntity<T> parseResponse(String content);
    }

    /**
     * Joins every entry as key=value& and ends with @. For example, {service=ring, id=5} iterated
     * in that order gives service=ring&id=5&@, and an empty map gives @. The key follows the map's
     * iteration order, so two maps with the same entries give the same key only if they iterate in
     * the same order.
     */
    protected String buildParamsKey(Map<String, String> params) {
        StringBuilder paramsString = new StringBuilder();
        for (String key : params.keySet()) {
            paramsString.append(key).append("=").append(params.get(key)).append("&");
        }
        return paramsString.append("@").toString();
    }
}
