package com.prinedor.util;

import java.io.File;

public class FileUtils {

    /**
     * 删除文件或整个目录
     */
    public static void delete(String path) {
        if (path != null) {
            delete(new File(path));
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
