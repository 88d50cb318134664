package com.prinedor.diy;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.nio.ShortBuffer;

/**
 * 用 AudioTrack 播放 SoundFile 的 PCM 采样, 可以从任意毫秒位置开始
 */
public class SoundPlayer {

    public interface OnCompletionListener {
        void onCompletion();
    }

    private final ShortBuffer samples;
    private final int sampleRate;
    private final int channels;
    private final int numSamples;
    private final AudioTrack audioTrack;
    private final short[] buffer;
    /** 开始播放的采样位置 */
    private int playbackStart = 0;
    private volatile boolean keepPlaying = false;
    private Thread playThread;
    private OnCompletionListener listener;

    public SoundPlayer(SoundFile sf) {
        samples = sf.getSamples();
        sampleRate = sf.getSampleRate();
        channels = sf.getChannels();
        numSamples = sf.getNumSamples();
        int channelConfig = channels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
        int bufferSize = Math.max(AudioTrack.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT),
                channels * sampleRate / 2 * 2);
        buffer = new short[bufferSize / 2];
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig,
                AudioFormat.ENCODING_PCM_16BIT, buffer.length * 2, AudioTrack.MODE_STREAM);
        // 最后一个采样播完时通知
        audioTrack.setNotificationMarkerPosition(numSamples - 1);
        audioTrack.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {
            @Override
            public void onMarkerReached(AudioTrack track) {
                stop();
                if (listener != null) {
                    listener.onCompletion();
                }
            }

            @Override
            public void onPeriodicNotification(AudioTrack track) {
            }
        });
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        this.listener = listener;
    }

    public boolean isPlaying() {
        return audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING;
    }

    public void start() {
        if (isPlaying()) {
            return;
        }
        keepPlaying = true;
        audioTrack.flush();
        audioTrack.setNotificationMarkerPosition(numSamples - 1 - playbackStart);
        audioTrack.play();
        playThread = new Thread() {
            @Override
            public void run() {
                int position = playbackStart * channels;
                while (keepPlaying && position < samples.capacity()) {
                    int n = Math.min(buffer.length, samples.capacity() - position);
                    for (int i = 0; i < n; i++) {
                        buffer[i] = samples.get(position + i);
                    }
                    position += n;
                    audioTrack.write(buffer, 0, n);
                }
            }
        };
        playThread.start();
    }

    public void pause() {
        if (isPlaying()) {
            // 下次从暂停的位置继续
            playbackStart = (int) (getCurrentPosition() * (long) sampleRate / 1000);
            keepPlaying = false;
            audioTrack.pause();
            audioTrack.flush();
        }
    }

    public void stop() {
        if (isPlaying() || audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PAUSED) {
            keepPlaying = false;
            audioTrack.pause();
            audioTrack.flush();
            audioTrack.stop();
            if (playThread != null) {
                try {
                    playThread.join();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    public void seekTo(int msec) {
        boolean wasPlaying = isPlaying();
        stop();
        playbackStart = Math.min((int) (msec * (long) sampleRate / 1000), numSamples);
        if (wasPlaying) {
            start();
        }
    }

    /**
     * 当前播放位置 (毫秒)
     */
    public int getCurrentPosition() {
        return (int) ((playbackStart + audioTrack.getPlaybackHeadPosition()) * 1000L / sampleRate);
    }
}
