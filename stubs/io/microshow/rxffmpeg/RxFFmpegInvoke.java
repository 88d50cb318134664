package io.microshow.rxffmpeg;

import java.util.Arrays;

import io.reactivex.Flowable;

/**
 * Stand-in for RxFFmpeg's RxFFmpegInvoke (io.microshow.rxffmpeg, not served; it wraps native
 * ffmpeg). No ffmpeg exists here, so every command fails, reported through the subscriber's or
 * the listener's onError.
 */
public class RxFFmpegInvoke {

    private static RxFFmpegInvoke sInstance;

    public static synchronized RxFFmpegInvoke getInstance() {
        if (sInstance == null) {
            sInstance = new RxFFmpegInvoke();
        }
        return sInstance;
    }

    /** The outcome of one ffmpeg command run by runCommand. */
    public interface IFFmpegListener {
        void onFinish();

        void onProgress(int progress, long progressTime);

        void onCancel();

        void onError(String message);
    }

    /** Runs the command on the calling thread, telling the listener; here it fails at once. */
    public void runCommand(String[] command, IFFmpegListener listener) {
        listener.onError("ffmpeg is not available: " + Arrays.toString(command));
    }

    /** Emits the progress in percent; here it fails at once. */
    public Flowable<Integer> runCommandRxJava(String[] command) {
        return Flowable.error(new UnsupportedOperationException(
                "ffmpeg is not available: " + Arrays.toString(command)));
    }
}
