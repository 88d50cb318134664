package com.prinedor.ui.activity;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.db.DiyDao;
import com.prinedor.data.entity.SaveRingEntity;
import com.prinedor.dialog.SaveDialog;
import com.prinedor.manager.LogReportManager;
import com.prinedor.util.Constant;
import com.prinedor.util.FileUtils;
import com.prinedor.util.Pcm2Wav;
import com.prinedor.util.UIUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 录制铃声: 点 record 开始/停止 (16000Hz 16bit 单声道 PCM), 停止后起名,
 * 转成 wav 存进 DIY 目录并记入 DIY 列表 (type "1" = 录制)
 */
public class ReaudioActivity extends BaseActivity implements View.OnClickListener {
    private static final int SAMPLE_RATE = 16000;
    private static final String TYPE_RECORD = "1";
    private TextView time;
    private ImageView record;
    private volatile boolean isRecording = false;
    private Thread recordThread;
    private String pcmPath;
    private int seconds;
    private Handler handler = new Handler();
    private Runnable ticker = new Runnable() {
        @Override
        public void run() {
            seconds++;
            time.setText(seconds + "秒");
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * DIY 等目录下的文件路径 dir/name.wav, 目录不存在时先建好
     */
    public static String initPathName(String name, String dir) {
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return dir + "/" + name + ".wav";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reaudio);
        time = findView(R.id.time);
        record = findView(R.id.record);
        findView(R.id.iv_back).setOnClickListener(this);
        record.setOnClickListener(this);
        pcmPath = Constant.Path.DEFAULT_DATA_DIY + "/record.pcm";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.record:
                if (isRecording) {
                    stopRecord();
                    showSaveDialog();
                } else {
                    startRecord();
                }
                break;
        }
    }

    private void startRecord() {
        new File(Constant.Path.DEFAULT_DATA_DIY).mkdirs();
        final int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        final AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            audioRecord.release();
            UIUtils.showToast("录音启动失败");
            return;
        }
        isRecording = true;
        record.setSelected(true);
        seconds = 0;
        time.setText("0秒");
        handler.postDelayed(ticker, 1000);
        recordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[bufferSize];
                try (FileOutputStream out = new FileOutputStream(pcmPath)) {
                    audioRecord.startRecording();
                    while (isRecording) {
                        int n = audioRecord.read(buffer, 0, buffer.length);
                        if (n > 0) {
                            out.write(buffer, 0, n);
                        }
                    }
                } catch (IOException e) {
                    final Thread failed = Thread.currentThread();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isRecording && recordThread == failed) {
                                stopRecord();
                                UIUtils.showToast("录音失败");
                            }
                        }
                    });
                } finally {
                    audioRecord.stop();
                    audioRecord.release();
                }
            }
        });
        recordThread.start();
    }

    private void stopRecord() {
        isRecording = false;
        record.setSelected(false);
        handler.removeCallbacks(ticker);
        try {
            recordThread.join();
        } catch (InterruptedException ignored) {
        }
    }

    private void showSaveDialog() {
        Message message = Message.obtain(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                save(msg.obj.toString());
            }
        });
        new SaveDialog(this, message, "我的录音", LogReportManager.Page.LZ).show();
    }

    /**
     * pcm 转 wav, 写入 DIY 列表后关闭页面
     */
    void save(String name) {
        String wavPath = initPathName(name, Constant.Path.DEFAULT_DATA_DIY);
        // 16bit 单声道: 每秒 SAMPLE_RATE * 2 字节, 不足一秒按一秒
        long duration = (long) Math.ceil(new File(pcmPath).length() / (SAMPLE_RATE * 2.0));
        try {
            new Pcm2Wav().convertAudioFiles(pcmPath, wavPath);
        } catch (Exception e) {
            UIUtils.showToast("保存失败");
            return;
        }
        FileUtils.delete(pcmPath);
        new DiyDao(this).insert(new SaveRingEntity(name, wavPath, "" + duration, TYPE_RECORD, false, "", "", "", "", ""));
        UIUtils.showToast("保存成功");
        finish();
    }

    @Override
    protected void onDestroy() {
        if (isRecording) {
            stopRecord();
        }
        super.onDestroy();
    }
}
