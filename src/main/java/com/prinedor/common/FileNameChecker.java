package com.prinedor.common;

import java.io.File;

public class FileNameChecker {

    /**
     * 该路径的文件是否已存在
     */
    public static boolean exists(String path) {
        return new File(path).exists();
    }
}
