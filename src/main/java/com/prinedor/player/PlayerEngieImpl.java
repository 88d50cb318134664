/*
 * Plays a ring tone from a local path or an HTTP URL, caching remote audio to disk before it
 * plays. play() moves both state machines to STARTED, starts a polling check thread, then runs the
 * download step. For remote audio, the download runs on a shared three-thread pool, and when the
 * file arrives startPlay builds and synchronously prepares a MediaPlayer. The check thread starts
 * that player once the buffer state reaches COMPLETE. currentPlayState and currentBufferState are
 * read and written from the caller, pool and check threads, and listener callbacks report each
 * transition.
 */
package com.prinedor.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.prinedor.data.entity.RingEntity;
import com.prinedor.data.okhttp.OkHttpUtils;
import com.prinedor.data.okhttp.callback.FileCallBack;
import com.prinedor.player.audioinfo.AudioInfo;
import com.prinedor.player.audioinfo.Mp3Info;
import com.prinedor.player.audioinfo.WavInfo;
import com.prinedor.util.LogUtil;
import com.prinedor.util.UIUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 播放引擎实现
 */

public class PlayerEngieImpl implements PlayerEngie {
    /**
     * Playback track. isPlaying counts STARTED, PREPARING, PREPARED and PLAYING as active, and
     * startPlay builds a player only while the state is still STARTED, so later startPlay calls do
     * nothing.
     */
    public enum PlayState {
        STARTED,
        PREPARING,
        PREPARED,
        PLAYING,
        PAUSE,
        STOP,
        COMPLETE,
        RESET,
        ERROR
    };

    /**
     * Download track, kept apart from PlayState; the check thread waits for COMPLETE here before
     * calling start on the player.
     */
    public enum BufferState {
        STARTED,
        PREPARED,
        BUFFERING,
        COMPLETE,
        RESET,
        ERROR
    };
    /**
     * Format guessed from the URL text. It selects the AudioInfo parser in parseResponse, and
     * UNKNOWN makes playback wait for the whole file.
     */
    public enum AudioType {
        WAV,
        MP3,
        UNKNOWN
    };

    private RingEntity ringEntity;//铃音对象
    private String playUrl;//播放地址
    /**
     * Set through setFileName. For HTTP URLs play() rewrites it into a full cache path ending in
     * ".temp", and the player's error listener deletes the file at that path.
     */
    private String fileName;//缓存文件名称
    private String cachePath;//缓存路径
    /**
     * Besides setAudioType and runDownloadThread, parseResponse resets this to UNKNOWN when a
     * duration probe fails.
     */
    private AudioType audioType = AudioType.UNKNOWN;
    private OnBufferListener bufferListener;
    private OnPlayListener playListener;
    private OnDownListener downListener;

    private PlayState currentPlayState = PlayState.RESET;
    private BufferState currentBufferState = BufferState.RESET;
    private MediaPlayer mediaPlayer;

    private Thread downloadThread;
    private Thread checkThread;
    /**
     * Latest playable length reported by the AudioInfo parser for the bytes written so far; reset
     * clears it to zero.
     */
    private float bufferedDuration;
    private int checkThreadRunCount = 0;
    private static ExecutorService mFixedThreadExecutor;

    /**
     * The pool field is static, so the first engine creates the three-thread pool that every
     * instance submits downloads to.
     */
    public PlayerEngieImpl(String cachePath) {
        this.cachePath = cachePath;
        if (mFixedThreadExecutor == null) {
            mFixedThreadExecutor = Executors.newFixedThreadPool(3);
        }
    }

    /**
     * Releases the previous player before building a new one. On IOException it still returns the
     * unprepared player, with the play state set to ERROR and the play listener told.
     */
    private MediaPlayer buildMediaPlayer(final String playUrl) {
        LogUtil.e("====>player buildMediaPlayer playUrl=" + playUrl + " currentPlayState=" + currentPlayState);
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            setupMediaPlayer(mediaPlayer, playUrl);
        } catch (IOException e) {
            e.printStackTrace();
            currentPlayState = PlayState.ERROR;
            if (playListener != null) {
                playListener.onError(new Throwable(e.getMessage()));
            }
        }
        return mediaPlayer;
    }

    private AudioType getAudioType(String playUrl) {
        AudioType audioType = null;
        if (playUrl.toUpperCase().contains("MP3")) {
            audioType = AudioType.MP3;
        } else if (playUrl.toUpperCase().contains("WAV")) {
            audioType = AudioType.WAV;
        } else {
            audioType = AudioType.UNKNOWN;
        }
        return audioType;
    }

    /**
     * Streams the response body into filePath while probing how much audio is already playable, so
     * an MP3 or WAV can start before the download ends.
     */
    private void parseResponse(InputStream inputStream, Response response, String filePath) throws IOException {
        InputStream in = response.body().byteStream();
        long fileSize = response.body().contentLength();
        // OkHttp reports -1 for an unknown length, so a body without a length is treated as an
        // error, the same as an empty one.
        if (fileSize < 1) {
            LogUtil.e("player", "response is too small fileSize=" + fileSize);
            if (!ringEntity.getRingid().equals(ringEntity.getRingid())) {
                return;
            }
            currentBufferState = BufferState.ERROR;
            currentPlayState = PlayState.ERROR;
            if (bufferListener != null) {
                bufferListener.onError(new Throwable("response is too small"));
            }
            if (playListener != null) {
                playListener.onError(new Throwable("response is too small"));
            }
            return;
        }
        File fileMusic = new File(filePath);// 传入地址，随下来的MP3复制到这个目录产生这个MP3
        if (!fileMusic.exists()) {
            if (!fileMusic.getParentFile().exists()) {
                fileMusic.getParentFile().mkdirs();
            }
            fileMusic.createNewFile();
        }
        BufferedInputStream inputStream1 = new BufferedInputStream(in);
        // The "rwd" mode writes file content synchronously to the device; setLength reserves the
        // full size before the first chunk is written.
        RandomAccessFile accessFile = new RandomAccessFile(fileMusic, "rwd");
        accessFile.setLength(fileSize);
        long downSize = 0;
        int byteCount;// 每次读取的字节
        byte[] buffer = new byte[1024 * 100];
        AudioInfo audioInfo = null;
        // 下载
        if (ringEntity.getRingid().equals(ringEntity.getRingid())) {
            currentBufferState = BufferState.BUFFERING;
        }
        while ((byteCount = inputStream1.read(buffer)) != -1) {
            accessFile.write(buffer, 0, byteCount);
            downSize = downSize + byteCount;
            if (bufferListener != null) {
                bufferListener.onBuffering(downSize, fileSize);
            }
            if (ringEntity.getRingid().equals(ringEntity.getRingid())) {
                if (audioType != AudioType.UNKNOWN) {
                    // The parser is built once, from the size of the first chunk, and is then
                    // asked for the duration at each new download size.
                    if (audioInfo == null) {
                        if (audioType == AudioType.MP3) {
                            audioInfo = new Mp3Info(filePath, downSize);
                        } else if (audioType == AudioType.WAV) {
                            audioInfo = new WavInfo(filePath, downSize);
                        }
                    }

                    bufferedDuration = audioInfo.getDuration(downSize);
                    LogUtil.e("player", "downloadMusic: bufferedDuration=" + bufferedDuration);
                    if (bufferedDuration > 0) {
                        // Playback starts once more than 20000 of the parser's duration units are
                        // buffered; repeat calls for later chunks do nothing because startPlay
                        // moves the state off STARTED.
                        if (bufferedDuration > 20000) {
                            startPlay(filePath);
                        }
                    } else {
                        // A zero or negative duration stops further probing, and the UNKNOWN check
                        // after the loop then starts playback from the completed file.
                        audioType = AudioType.UNKNOWN;
                    }
                }
            }
        }
        if (ringEntity.getRingid().equals(ringEntity.getRingid())) {
            currentBufferState = BufferState.COMPLETE;
        }
        ringEntity.setPlayUrl(filePath);
        if (bufferListener != null) {
            bufferListener.onComplete(ringEntity);
        }
        if (ringEntity.getRingid().equals(ringEntity.getRingid())) {
            if (audioType == AudioType.UNKNOWN) {
                startPlay(filePath);
            }
        }
    }

    /**
     * Each call resets the poll counter and launches a fresh thread, which reads the shared state
     * fields on every pass.
     */
    private void runCheckThread() {
        checkThreadRunCount = 0;
        checkThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    BufferState builtState = currentBufferState;
                    PlayState playState = currentPlayState;
                    if (playState == PlayState.ERROR) break;
                    try {
                        // Polls every 100 ms and starts the player once buffering is COMPLETE. It
                        // leaves the loop after starting a player, when the play state is ERROR,
                        // when interrupted, or when the player cannot be started.
                        if (builtState == BufferState.COMPLETE) {
                            if (mediaPlayer != null) {
                                // mediaPlayer is checked here because COMPLETE can be observed
                                // before startPlay has assigned the field; the loop keeps polling
                                // until it is set.
                                mediaPlayer.start();
                                currentPlayState = PlayState.PLAYING;
                                break;
                            }
                        }
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        if (bufferListener != null) {
                            bufferListener.onError(new Throwable(e.getMessage()));
                        }
                        e.printStackTrace();
                        break;
                    } catch (IllegalStateException e) {
                        break;
                    }
                    checkThreadRunCount++;
                }
            }
        });
        checkThread.start();
    }

    /**
     * Emits PREPARED, then either finishes at once for a non-HTTP path or hands the download to
     * the shared pool.
     */
    private void runDownloadThread() {
        currentBufferState = BufferState.PREPARED;
        if (bufferListener != null) {
            bufferListener.onPrepared(ringEntity);
        }
        // A local path needs no transfer, so BUFFERING and COMPLETE fire back to back; the -1, -1
        // sizes mean that no byte counts apply.
        if (!playUrl.startsWith("http")) {
            currentBufferState = BufferState.BUFFERING;
            if (bufferListener != null) {
                bufferListener.onBuffering(-1, -1);
            }
            currentBufferState = BufferState.COMPLETE;
            if (bufferListener != null) {
                bufferListener.onComplete(ringEntity);
            }
            // Does nothing if play() already built a player from this file, because the state has
            // left STARTED.
            startPlay(playUrl);
        } else {
            audioType = getAudioType(playUrl);
            mFixedThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    downloadMusic(playUrl, fileName, audioType, ringEntity);
                }
            });
        }
    }

    /**
     * The file is written to cachePath plus the ring id plus ".temp"; filePath is only recorded as
     * the entity's play URL on success.
     */
    public void downloadMusic(final String playUrl, final String filePath, final AudioType audioType, final RingEntity ringEntity) {
        LogUtil.e("player downloadMusic playUrl=" + playUrl + " filePath=" + filePath + " audioType=" + audioType + " ringEntity=" + this.ringEntity);
        OkHttpUtils
                .get()
                .url(playUrl)
                .build()
                .execute(new FileCallBack(cachePath, ringEntity.getRingid() + ".temp") {
                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        if (downListener != null) {
                            downListener.inProgress(progress, total, id);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Compares the engine's current ring with the one captured for this
                        // request, so a late failure of an earlier ring does not mark the current
                        // ring as failed. The listeners are still told.
                        if (PlayerEngieImpl.this.ringEntity.getRingid().equals(ringEntity.getRingid())) {
                            currentBufferState = BufferState.ERROR;
                            currentPlayState = PlayState.ERROR;
                        }
                        if (bufferListener != null) {
                            bufferListener.onError(new Throwable(e.getMessage()));
                        }
                        if (playListener != null) {
                            playListener.onError(new Throwable(e.getMessage()));
                        }
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        // 只有当前铃音仍是下载的铃音时才播放
                        if (PlayerEngieImpl.this.ringEntity.getRingid().equals(ringEntity.getRingid())) {
                            // The player is built before COMPLETE is set, so the check thread
                            // finds mediaPlayer already assigned when it sees the new buffer
                            // state.
                            startPlay(response.getPath());
                            currentBufferState = BufferState.COMPLETE;
                            PlayerEngieImpl.this.ringEntity.setPlayUrl(filePath);
                            if (bufferListener != null) {
                                bufferListener.onComplete(PlayerEngieImpl.this.ringEntity);
                            }
                        }
                    }
                });
    }

    @Override
    public boolean isPlaying() {
        return currentPlayState == PlayState.STARTED || currentPlayState == PlayState.PREPARING || currentPlayState == PlayState.PLAYING || currentPlayState == PlayState.PREPARED;
    }

    @Override
    public void pause() {

        // Only an active state can pause, so a second pause call, or a pause before play, changes
        // nothing.
        if (isPlaying()) {
            if (mediaPlayer != null) {
                currentPlayState = PlayState.PAUSE;
                mediaPlayer.pause();
            }
        }
    }

    @Override
    public void play() {
        // Both tracks restart at STARTED first, because startPlay builds a player only in that
        // state.
        currentPlayState = PlayState.STARTED;
        currentBufferState = BufferState.STARTED;
        if (bufferListener != null) {
            bufferListener.onStart();
        }
        if (playListener != null) {
            playListener.onStart();
        }
        if (TextUtils.isEmpty(playUrl)) {
            if (bufferListener != null) {
                bufferListener.onError(new Throwable("playUrl is null"));
            }
            if (playListener != null) {
                playListener.onError(new Throwable("playUrl is null"));
            }
            return;
        }
        File playFile = new File(playUrl);
        // A file that already exists locally is prepared at once; the download step below then
        // finds the state past STARTED and does not rebuild.
        if (playFile.isFile() && playFile.exists()) {
            startPlay(playUrl);
        }
        if (playUrl.startsWith("http")) {
            // Plain concatenation: a cachePath of "/c/" and fileName "42" give "/c/42.temp", so
            // cachePath must end with a separator.
            fileName = cachePath + fileName + ".temp";
        }
        // The check thread starts before the download step so it is already polling when a local
        // path sets COMPLETE synchronously.
        runCheckThread();
        runDownloadThread();
    }

    @Override
    public void reset() {
        if (playListener != null) {
            playListener.onReset();
        }
        currentBufferState = BufferState.RESET;
        currentPlayState = PlayState.RESET;
        bufferedDuration = 0;
        // An interrupt while the check thread sleeps ends its loop through the
        // InterruptedException branch, which also sends onError to the buffer listener.
        if (checkThread != null && checkThread.isAlive()) {
            checkThread.interrupt();
        }
        if (downloadThread != null && downloadThread.isAlive()) {
            downloadThread.interrupt();
        }
        // Releasing and clearing the field lets the next buildMediaPlayer skip its own release
        // call.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


    public void setAudioType(AudioType audioType) {
        this.audioType = audioType;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setOnBufferListener(OnBufferListener bufferListener) {
        this.bufferListener = bufferListener;
    }

    public void setOnDownListener(OnDownListener downListener) {
        this.downListener = downListener;
    }

    public void setOnPlayListener(OnPlayListener playListener) {
        this.playListener = playListener;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setRingEntity(RingEntity ringEntity) {
        this.ringEntity = ringEntity;
    }

    /**
     * Wires the error, completion and prepared listeners before a blocking prepare(); an
     * IOException from setDataSource or prepare reaches buildMediaPlayer.
     */
    public void setupMediaPlayer(MediaPlayer mediaPlayer, final String playUrl) throws IOException {
        LogUtil.e("====>player setupMediaPlayer playUrl=" + playUrl);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setDataSource(playUrl);
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                LogUtil.e("====>player setupMediaPlayer onError playUrl=" + playUrl);
                currentPlayState = PlayState.ERROR;
                if (!TextUtils.isEmpty(fileName)) {
                    File file = new File(fileName);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                if(playListener!=null){
                    playListener.onError(new Throwable("what=" + what + " extra=" + extra));
                }
                MobclickAgent.reportError(UIUtils.getContext(),"player exception[mediaPlayer onError playUrl=" + playUrl+"\n what:"+what +
                        " extra:"+extra);
                // Returning false makes MediaPlayer also call the completion listener, which moves
                // the state from ERROR to COMPLETE.
                return false;
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                currentPlayState = PlayState.COMPLETE;
                if (playListener != null) {
                    playListener.onComplete();
                }
            }
        });
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (currentPlayState == PlayState.PREPARING) {
                    currentPlayState = PlayState.PREPARED;
                }
                if (playListener != null) {
                    playListener.onPrepared(ringEntity);
                }
                LogUtil.e("player", "==PREPARED==");
            }
        });
        // PREPARING is set before prepare() so the prepared listener can move it to PREPARED, but
        // it leaves other states untouched.
        currentPlayState = PlayState.PREPARING;
        mediaPlayer.prepare();
        LogUtil.e("player", "==re PREPARED==");
    }

    public void startPlay(String playUrl) {
        LogUtil.e("====>player startPlay filePath=" + playUrl + " currentPlayState=" + currentPlayState);
        // The STARTED guard limits each play() call to one player, whichever of the file check,
        // the download or the buffering probe calls first.
        if (currentPlayState == PlayState.STARTED) {
            mediaPlayer = buildMediaPlayer(playUrl);
        }
    }

    @Override
    public void stop() {
        // PAUSE is tested separately because isPlaying excludes it; the stop listener is told even
        // when nothing was stopped.
        if (isPlaying() || currentPlayState == PlayState.PAUSE) {
            if (mediaPlayer != null) {
                currentPlayState = PlayState.STOP;
                mediaPlayer.stop();
            }
        }
        if (playListener != null) {
            playListener.onStop();
        }
    }
}
