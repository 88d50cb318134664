package com.prinedor.diy;

import com.welnoza.WelnoZa;
import com.welnoza.WelnoZaListener;
import com.welnoza.WriteParams;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.concurrent.CountDownLatch;

/**
 * 解码后的音频: 16bit PCM 采样, 以及每帧(SAMPLES_PER_FRAME 个采样)的音量, 供波形图和试听使用。
 * 16bit PCM 的 wav 直接读取, 其他格式(8bit、A-law 的 wav, mp3)由 WelnoZa 转成这种 wav 再读。
 */
public class SoundFile {
    public static final int SAMPLES_PER_FRAME = 1024;

    public interface ProgressListener {
        /**
         * @return false 表示取消加载
         */
        boolean reportProgress(double fractionComplete);
    }

    private int sampleRate;
    private int channels;
    /** 交错存放的各声道采样 */
    private ShortBuffer samples;
    private int numSamples;
    private int[] frameGains;

    /**
     * @return 加载被取消时返回 null
     */
    public static SoundFile create(String fileName, ProgressListener progressListener) throws IOException {
        File f = new File(fileName);
        if (!f.exists()) {
            throw new FileNotFoundException(fileName);
        }
        SoundFile soundFile = new SoundFile();
        boolean done = fileName.toLowerCase().endsWith(".wav")
                ? soundFile.readWav(f, progressListener)
                : soundFile.decode(f, progressListener);
        if (!done) {
            return null;
        }
        soundFile.computeGains();
        return soundFile;
    }

    private boolean readWav(File f, ProgressListener listener) throws IOException {
        byte[] bytes = new byte[(int) f.length()];
        try (InputStream in = new FileInputStream(f)) {
            int off = 0, n;
            while (off < bytes.length && (n = in.read(bytes, off, bytes.length - off)) > 0) {
                off += n;
            }
        }
        ByteBuffer buf = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        if (bytes.length < 12 || buf.getInt(0) != 0x46464952 || buf.getInt(8) != 0x45564157) {
            throw new IOException("not a wav file");
        }
        int pos = 12;
        while (pos + 8 <= bytes.length) {
            int id = buf.getInt(pos);
            int size = buf.getInt(pos + 4);
            if (id == 0x20746d66) { // "fmt "
                channels = buf.getShort(pos + 10);
                sampleRate = buf.getInt(pos + 12);
                if (buf.getShort(pos + 22) != 16) {
                    return decode(f, listener);
                }
            } else if (id == 0x61746164) { // "data"
                int length = Math.min(size, bytes.length - pos - 8);
                ByteBuffer data = ByteBuffer.wrap(bytes, pos + 8, length).slice().order(ByteOrder.LITTLE_ENDIAN);
                setSamples(data);
                return listener == null || listener.reportProgress(1.0);
            }
            pos += 8 + size + (size & 1);
        }
        throw new IOException("wav without data");
    }

    /**
     * 其他格式交给应用自己的音频引擎 WelnoZa, 像旧版剪辑页那样先重采样成 16bit 的 wav 再读取。
     * 在调用线程上等 WelnoZa 的任务结束, 所以不在主线程调用。
     */
    private boolean decode(File f, ProgressListener listener) throws IOException {
        File wav = File.createTempFile("decoded", ".wav");
        final int[] code = {-1};
        final CountDownLatch done = new CountDownLatch(1);
        WelnoZa welnoZa = new WelnoZa();
        welnoZa.setListener(new WelnoZaListener() {
            @Override
            public void onResampleComplete(int c, String msg) {
                code[0] = c;
                done.countDown();
            }
        });
        WriteParams params = new WriteParams();
        params.setSampleRate(22050L);
        params.setChannels(1);
        params.setBitsPerSample(16);
        welnoZa.resample(f.getPath(), wav.getPath(), params);
        try {
            done.await();
            if (code[0] != WelnoZa.WELNOZA_SUCCESS) {
                throw new IOException("cannot decode " + f);
            }
            return readWav(wav, listener);
        } catch (InterruptedException e) {
            throw new InterruptedIOException();
        } finally {
            wav.delete();
        }
    }

    private void setSamples(ByteBuffer pcm) {
        samples = pcm.asShortBuffer();
        numSamples = samples.capacity() / channels;
    }

    /**
     * 每帧的音量 = 帧内各声道采样平均后的最大绝对值
     */
    private void computeGains() {
        int numFrames = (numSamples + SAMPLES_PER_FRAME - 1) / SAMPLES_PER_FRAME;
        frameGains = new int[numFrames];
        for (int frame = 0; frame < numFrames; frame++) {
            int gain = 0;
            int end = Math.min(numSamples, (frame + 1) * SAMPLES_PER_FRAME);
            for (int s = frame * SAMPLES_PER_FRAME; s < end; s++) {
                int sum = 0;
                for (int c = 0; c < channels; c++) {
                    sum += samples.get(s * channels + c);
                }
                gain = Math.max(gain, Math.abs(sum / channels));
            }
            frameGains[frame] = gain;
        }
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannels() {
        return channels;
    }

    public int getNumSamples() {
        return numSamples;
    }

    public int getNumFrames() {
        return frameGains.length;
    }

    public int[] getFrameGains() {
        return frameGains;
    }

    public ShortBuffer getSamples() {
        return samples;
    }
}
