package com.prinedor.diy;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

/**
 * 解码后的音频: 16bit PCM 采样, 以及每帧(SAMPLES_PER_FRAME 个采样)的音量, 供波形图和试听使用。
 * 16bit PCM 的 wav 直接读取, 其他格式用 MediaExtractor + MediaCodec 解码。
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
                    throw new IOException("only 16 bit wav");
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

    private boolean decode(File f, ProgressListener listener) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec codec = null;
        try {
            extractor.setDataSource(f.getPath());
            MediaFormat format = null;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat fmt = extractor.getTrackFormat(i);
                if (fmt.getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
                    extractor.selectTrack(i);
                    format = fmt;
                    break;
                }
            }
            if (format == null) {
                throw new IOException("no audio track in " + f);
            }
            channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            long duration = format.containsKey(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) : 0;
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, null, null, 0);
            codec.start();
            ByteArrayOutputStream pcm = new ByteArrayOutputStream();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            while (true) {
                if (!inputDone) {
                    int in = codec.dequeueInputBuffer(10000);
                    if (in >= 0) {
                        int size = extractor.readSampleData(codec.getInputBuffer(in), 0);
                        if (size < 0) {
                            codec.queueInputBuffer(in, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            long time = extractor.getSampleTime();
                            codec.queueInputBuffer(in, 0, size, time, 0);
                            extractor.advance();
                            if (listener != null && duration > 0 && !listener.reportProgress((double) time / duration)) {
                                return false;
                            }
                        }
                    }
                }
                int out = codec.dequeueOutputBuffer(info, 10000);
                if (out >= 0) {
                    ByteBuffer output = codec.getOutputBuffer(out);
                    byte[] chunk = new byte[info.size];
                    output.position(info.offset);
                    output.get(chunk);
                    pcm.write(chunk, 0, chunk.length);
                    codec.releaseOutputBuffer(out, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        break;
                    }
                } else if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat outFormat = codec.getOutputFormat();
                    channels = outFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                    sampleRate = outFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                }
            }
            setSamples(ByteBuffer.wrap(pcm.toByteArray()).order(ByteOrder.nativeOrder()));
            return true;
        } finally {
            if (codec != null) {
                codec.stop();
                codec.release();
            }
            extractor.release();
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
