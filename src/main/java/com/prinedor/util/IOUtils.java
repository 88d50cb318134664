package com.prinedor.util;

import java.io.Closeable;
import java.io.IOException;

public class IOUtils {

    /**
     * 安静地关闭，null 时不做任何事
     */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            LogUtil.e("IOUtils close " + e);
        }
    }
}
