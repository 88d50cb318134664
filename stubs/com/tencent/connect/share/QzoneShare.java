package com.tencent.connect.share;

import android.content.Context;

import com.tencent.connect.auth.QQToken;

/**
 * Stand-in for the QQ connect SDK's QzoneShare (com.tencent.connect, not served).
 */
public class QzoneShare {

    public QzoneShare(Context context, QQToken token) {
    }
}
