/*
 * Base for classes that read an audio file's header to estimate its duration. The constructor
 * opens the file read-only, records its length and then calls the subclass parseAudio, so parsing
 * is done before the subclass constructor body runs. An IOException is only printed, which leaves
 * the fields at their defaults. getDuration stores a new byte limit and then recomputes.
 */
package com.prinedor.player.audioinfo;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public abstract class AudioInfo {
    protected String path;
    protected RandomAccessFile file;
    protected long fileLength;
    protected long sizeLimit;

    public AudioInfo(String path, long sizeLimit) {
        this.path = path;
        this.sizeLimit = sizeLimit;
        try {
            file = new RandomAccessFile(path, "r");
            fileLength = file.length();
            parseAudio();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保留两位小数，进行四舍五入操作
     */
    protected float roundToTwoDecimals(float number) {
        // Locale.ROOT keeps '.' as the separator, so Float.parseFloat can read the text back; for
        // example 3.14159 gives 3.14.
        return Float.parseFloat(new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(number));
    }

    /**
     * 获取当前音频时长
     * 
     * @return 时长
     */
    protected abstract float computeDuration();

    public abstract void parseAudio() throws IOException;

    /**
     * 获取文件路径
     */
    public String getPath() {
        return path;
    }

    public float getDuration(long sizeLimit) {

        this.sizeLimit = sizeLimit;

        return computeDuration();
    }

}
