package com.ixvitro.diy;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.BufferedInputStream;

/**
 * 读取 PCM WAV 文件（剪辑前已重采样为 wav），按帧算出每帧的音量，供 WaveformView 画波形
 */
public class CheapSoundFile {

    /** 每帧的采样数 */
    private static final int SAMPLES_PER_FRAME = 1024;

    public interface ProgressListener {
        /**
         * @param fractionComplete 0~1
         * @return false 时停止读取
         */
        boolean reportProgress(double fractionComplete);
    }

    private int mSampleRate;

    private int mChannels;

    private int[] mFrameGains;

    private CheapSoundFile() {
    }

    public static CheapSoundFile create(String path, ProgressListener listener)
            throws FileNotFoundException, IOException {
        File file = new File(path);
        if (!file.exists()) {
            throw new FileNotFoundException(path);
        }
        CheapSoundFile soundFile = new CheapSoundFile();
        soundFile.readWav(file, listener);
        return soundFile;
    }

    public int getSampleRate() {
        return mSampleRate;
    }

    public int getSamplesPerFrame() {
        return SAMPLES_PER_FRAME;
    }

    public int getNumFrames() {
        return mFrameGains.length;
    }

    public int[] getFrameGains() {
        return mFrameGains;
    }

    private void readWav(File file, ProgressListener listener) throws IOException {
        DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
        try {
            byte[] id = new byte[4];
            in.readFully(id);
            if (!"RIFF".equals(new String(id, "US-ASCII"))) {
                throw new IOException("not a wav file: " + file);
            }
            in.skipBytes(4);
            in.readFully(id);
            int bitsPerSample = 16;
            long dataSize = -1;
            while (dataSize < 0) {
                in.readFully(id);
                int chunkSize = Integer.reverseBytes(in.readInt());
                String chunk = new String(id, "US-ASCII");
                if ("fmt ".equals(chunk)) {
                    int format = Short.reverseBytes(in.readShort());
                    mChannels = Short.reverseBytes(in.readShort());
                    mSampleRate = Integer.reverseBytes(in.readInt());
                    in.skipBytes(6);
                    bitsPerSample = Short.reverseBytes(in.readShort());
                    in.skipBytes(chunkSize - 16);
                    if (format != 1 || (bitsPerSample != 16 && bitsPerSample != 8)) {
                        throw new IOException("unsupported wav format: " + file);
                    }
                } else if ("data".equals(chunk)) {
                    dataSize = chunkSize & 0xffffffffL;
                } else {
                    in.skipBytes(chunkSize);
                }
            }
            if (mSampleRate <= 0 || mChannels <= 0) {
                throw new IOException("wav without fmt chunk: " + file);
            }
            int bytesPerSample = bitsPerSample / 8 * mChannels;
            long totalSamples = Math.min(dataSize, file.length()) / bytesPerSample;
            int numFrames = (int) ((totalSamples + SAMPLES_PER_FRAME - 1) / SAMPLES_PER_FRAME);
            mFrameGains = new int[numFrames];
            byte[] buffer = new byte[SAMPLES_PER_FRAME * bytesPerSample];
            for (int frame = 0; frame < numFrames; frame++) {
                int len = readUpTo(in, buffer);
                int samples = len / bytesPerSample;
                int max = 0;
                for (int s = 0; s < samples; s++) {
                    int offset = s * bytesPerSample;
                    int value;
                    if (bitsPerSample == 16) {
                        value = Math.abs((short) ((buffer[offset] & 0xff) | (buffer[offset + 1] << 8)));
                    } else {
                        value = Math.abs((buffer[offset] & 0xff) - 128) << 8;
                    }
                    max = Math.max(max, value);
                }
                // 音量取峰值的 1/128，范围 0~255
                mFrameGains[frame] = max >> 7;
                if (listener != null && !listener.reportProgress((double) (frame + 1) / numFrames)) {
                    break;
                }
                if (len < buffer.length) {
                    break;
                }
            }
        } catch (EOFException e) {
            throw new IOException("truncated wav file: " + file);
        } finally {
            in.close();
        }
    }

    private static int readUpTo(DataInputStream in, byte[] buffer) throws IOException {
        int total = 0;
        while (total < buffer.length) {
            int len = in.read(buffer, total, buffer.length - total);
            if (len < 0)
                break;
            total += len;
        }
        return total;
    }
}
