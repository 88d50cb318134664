package com.prinedor.exception;

import android.text.TextUtils;

/**
 * 把请求失败的异常变成给用户看的文字：网络异常给统一提示，服务器或页面的失败给它们自己的 msg。
 */
public class DefaultErrorBundle {

    private static final String DEFAULT_ERROR_MSG = "未知错误";
    private static final String NETWORK_ERROR_MSG = "网络连接失败，请检查网络";

    private final Exception exception;

    public DefaultErrorBundle(Exception exception) {
        this.exception = exception;
    }

    public String getErrorMessage() {
        if (exception == null) {
            return DEFAULT_ERROR_MSG;
        }
        if (exception instanceof NetworkException) {
            return NETWORK_ERROR_MSG;
        }
        String message = exception.getMessage();
        return TextUtils.isEmpty(message) ? DEFAULT_ERROR_MSG : message;
    }
}
