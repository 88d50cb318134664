package com.prinedor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.prinedor.R;
import com.prinedor.data.db.DiyDao;
import com.prinedor.data.entity.SaveRingEntity;
import com.prinedor.diy.WaveformView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The DIY cut job through the native library (build/native.sh): a local wav or MP3 opened as the
 * lists open it, saved as WelnoZa's chain does it (MP3 encode, cut of the MP3, A-law wav).
 */
@RunWith(RobolectricTestRunner.class)
public class CutRingActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** WelnoZa's jobs, one after another as AsyncTask.execute runs them, on a thread the test can wait for */
    private final ExecutorService jobs = Executors.newSingleThreadExecutor();

    @After
    public void stopJobs() {
        jobs.shutdownNow();
    }

    @Test
    public void savingTheDefaultSelectionOfALocalWavAddsAThreeSecondRingToTheDiyList() throws Exception {
        // at 44100 Hz 3 s is no whole number of waveform pixels
        SaveRingEntity ring = save(open(tone(tmp.newFile("ring.wav"), 44100, 5)));
        assertEquals("ring_剪切", ring.getName());
        assertEquals("3", ring.getTime());
        assertEquals(44 + 3 * 22050, new File(ring.getUrl()).length());
    }

    @Test
    public void anMp3OpensAndSavesAndItsSavedALawRingReopens() throws Exception {
        File mp3 = new File(tmp.getRoot(), "song.mp3");
        Files.copy(new File("src/test/resources/tone.mp3").toPath(), mp3.toPath());
        SaveRingEntity ring = save(open(mp3));
        assertEquals("song_剪切", ring.getName());
        assertEquals(44 + 3 * 22050, new File(ring.getUrl()).length());
        open(new File(ring.getUrl()));
    }

    /** opens f as the lists open it; returns once its waveform shows and it is converted for a save */
    private CutRingActivity open(File f) throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(jobs);
        Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse(f.toString()));
        intent.setClass(RuntimeEnvironment.getApplication(), CutRingActivity.class);
        CutRingActivity activity = Robolectric.buildActivity(CutRingActivity.class, intent).setup().get();
        final WaveformView waveform = activity.findViewById(R.id.waveform);
        waitUntil(() -> waveform.hasSoundFile());
        // the resample to 22050 Hz mono (an MP3 is cut to a wav first, and that job queues it)
        jobs.submit(() -> { }).get();
        jobs.submit(() -> { }).get();
        return activity;
    }

    /** saves the default selection under the offered name ("<title>_剪切"); the ring the DIY list gets */
    private SaveRingEntity save(CutRingActivity activity) throws Exception {
        activity.findViewById(R.id.iv_save).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        waitUntil(activity::isFinishing); // after the ring is listed
        jobs.submit(() -> { }).get(); // the A-law wav
        return new DiyDao(activity).getList("0").get(0);
    }

    private static void waitUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** a 440 Hz tone as 16-bit mono wav */
    private static File tone(File f, int rate, int seconds) throws Exception {
        int n = rate * seconds;
        ByteBuffer b = ByteBuffer.allocate(44 + 2 * n).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(0x46464952).putInt(36 + 2 * n).putInt(0x45564157);
        b.putInt(0x20746d66).putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(2 * rate)
                .putShort((short) 2).putShort((short) 16);
        b.putInt(0x61746164).putInt(2 * n);
        for (int i = 0; i < n; i++) {
            b.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / rate)));
        }
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(b.array());
        }
        return f;
    }
}
