package com.ixvitro.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.prinedor.util.WaveHeader;

import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 录音：边录边把 PCM 写进 raw 文件并报告音量峰值，停止后加上文件头写成 wav
 */
public class AudioRecorderUtil {

    public enum State {
        READY, RECORDING, STOPPED, ERROR
    }

    /**
     * 音量峰值（0~32767），在主线程回调
     */
    public interface AmplitudeListener {
        void amplitudeNotification(int amplitudeDb);
    }

    public volatile boolean isRecord;

    private final int mSampleRate;
    private final int mChannels;
    private final int mBitsPerSample;
    private final int mBufferSize;

    private AudioRecord mAudioRecord;
    private State mState;
    private String mRawPath;
    private String mWavPath;
    private AmplitudeListener mListener;
    private Thread mThread;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private AudioRecorderUtil(int sampleRate, int channels, int bitsPerSample) {
        mSampleRate = sampleRate;
        mChannels = channels;
        mBitsPerSample = bitsPerSample;
        int channelConfig = channels == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        int encoding = bitsPerSample == 8 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT;
        int minSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, encoding);
        mBufferSize = Math.max(minSize, 4096);
        try {
            mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig, encoding,
                    mBufferSize);
            mState = mAudioRecord.getState() == AudioRecord.STATE_INITIALIZED ? State.READY : State.ERROR;
        } catch (Exception e) {
            mState = State.ERROR;
        }
    }

    public static AudioRecorderUtil getInstanse(int sampleRate, int channels, int bitsPerSample) {
        return new AudioRecorderUtil(sampleRate, channels, bitsPerSample);
    }

    public State getState() {
        return mState;
    }

    public void setFileName(String rawPath, String wavPath) {
        mRawPath = rawPath;
        mWavPath = wavPath;
    }

    public void setListener(AmplitudeListener listener) {
        mListener = listener;
    }

    public void startRecord() {
        if (mState != State.READY)
            return;
        try {
            mAudioRecord.startRecording();
        } catch (Exception e) {
            mState = State.ERROR;
            return;
        }
        mState = State.RECORDING;
        isRecord = true;
        mThread = new Thread() {
            @Override
            public void run() {
                byte[] buffer = new byte[mBufferSize];
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(mRawPath);
                    while (isRecord) {
                        int len = mAudioRecord.read(buffer, 0, buffer.length);
                        if (len > 0) {
                            out.write(buffer, 0, len);
                            notifyAmplitude(peak(buffer, len));
                        }
                    }
                } catch (Exception e) {
                    mState = AudioRecorderUtil.State.ERROR;
                } finally {
                    try {
                        if (out != null)
                            out.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        mThread.start();
    }

    /**
     * 停止录音并写出 wav 文件
     */
    public void stopRecord() {
        if (!isRecord)
            return;
        isRecord = false;
        try {
            mThread.join();
            mAudioRecord.stop();
            mAudioRecord.release();
            writeWav();
            if (mState != State.ERROR)
                mState = State.STOPPED;
        } catch (Exception e) {
            mState = State.ERROR;
        }
    }

    private int peak(byte[] buffer, int len) {
        int max = 0;
        if (mBitsPerSample == 16) {
            for (int i = 0; i + 1 < len; i += 2) {
                int sample = Math.abs((short) ((buffer[i] & 0xff) | (buffer[i + 1] << 8)));
                max = Math.max(max, sample);
            }
        } else {
            for (int i = 0; i < len; i++) {
                max = Math.max(max, Math.abs((buffer[i] & 0xff) - 128) * 256);
            }
        }
        return max;
    }

    private void notifyAmplitude(final int amplitude) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null)
                    mListener.amplitudeNotification(amplitude);
            }
        });
    }

    private void writeWav() throws Exception {
        FileInputStream in = new FileInputStream(mRawPath);
        FileOutputStream out = null;
        try {
            int size = (int) in.getChannel().size();
            WaveHeader header = new WaveHeader();
            header.fileLength = size + 44 - 8;
            header.FmtHdrLeth = 16;
            header.BitsPerSample = (short) mBitsPerSample;
            header.Channels = (short) mChannels;
            header.FormatTag = 0x0001;
            header.SamplesPerSec = mSampleRate;
            header.BlockAlign = (short) (mChannels * mBitsPerSample / 8);
            header.AvgBytesPerSec = header.BlockAlign * mSampleRate;
            header.DataHdrLeth = size;
            out = new FileOutputStream(mWavPath);
            byte[] bytes = header.getHeader();
            out.write(bytes, 0, bytes.length);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            try {
                in.close();
            } finally {
                if (out != null)
                    out.close();
            }
        }
    }
}
