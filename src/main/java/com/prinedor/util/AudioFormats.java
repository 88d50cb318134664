package com.prinedor.util;

/**
 * 剪辑输出的格式，取值即存放该格式文件的目录
 */
public class AudioFormats {

    public static class Format {
        /** 试听用的临时 wav */
        public static final String TEMP_WAV = Constant.Path.DEFAULT_DATA_MIXING + "/TEMP";
        /** 保存的铃声 */
        public static final String OUTPUT_WAV = Constant.Path.DEFAULT_DATA_DIY;
        public static final String WAV = Constant.Path.DEFAULT_DATA_MIXING_WAVE;
        public static final String MP3 = Constant.Path.DEFAULT_DATA_MIXING_ENCORD;
    }
}
