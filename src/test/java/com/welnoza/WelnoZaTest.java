package com.welnoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Runs WelnoZa's tasks over the native library "welnoza" (the stand-in from stubs/native), as the
// cut editor chains them: onCreate resamples, a save cuts the selection.
@RunWith(RobolectricTestRunner.class)
public class WelnoZaTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private final CountDownLatch done = new CountDownLatch(1);
    private int code = -100;
    private String msg;
    private WelnoZa welnoZa;

    @Before
    public void setUp() {
        System.loadLibrary("welnoza");
        welnoZa = new WelnoZa();
        // the callbacks CutRingActivity overrides
        welnoZa.setListener(new WelnoZaListener() {
            @Override
            public void onCutComplete(int c, String m) {
                finish(c, m);
            }

            @Override
            public void onResampleComplete(int c, String m) {
                finish(c, m);
            }
        });
    }

    private void finish(int c, String m) {
        code = c;
        msg = m;
        done.countDown();
    }

    private void await() throws InterruptedException {
        assertEquals(true, done.await(20, TimeUnit.SECONDS));
    }

    // a PCM wav whose i-th sample is i % 30000
    private File wav(int rate, int channels, int frames) throws Exception {
        ByteBuffer b = ByteBuffer.allocate(44 + frames * channels * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + frames * channels * 2).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) channels).putInt(rate).putInt(rate * channels * 2)
                .putShort((short) (channels * 2)).putShort((short) 16).put("data".getBytes())
                .putInt(frames * channels * 2);
        for (int i = 0; i < frames * channels; i++) {
            b.putShort((short) (i % 30000));
        }
        File f = dir.newFile();
        Files.write(f.toPath(), b.array());
        return f;
    }

    @Test
    public void cutWritesTheSelectedSecondsAsWav() throws Exception {
        File out = new File(dir.getRoot(), "cut.wav");
        welnoZa.cut(wav(8000, 1, 5 * 8000).getPath(), out.getPath(), 1, 3);
        await();

        assertEquals(0, code);
        assertEquals("Decode Over", msg);
        assertEquals(44 + 2 * 8000 * 2, out.length());
        try (RandomAccessFile r = new RandomAccessFile(out, "r")) {
            r.seek(44);
            assertEquals(8000, Short.reverseBytes(r.readShort()));
        }
    }

    @Test
    public void resampleBringsAWavToTheEditFormat() throws Exception {
        File out = new File(dir.getRoot(), "edit.wav");
        WriteParams params = new WriteParams();
        params.setSampleRate(22050L);
        params.setChannels(1);
        params.setBitsPerSample(16);
        welnoZa.resample(wav(44100, 2, 44100).getPath(), out.getPath(), params);
        await();

        assertEquals(0, code);
        AudioParams result = welnoZa.getAudioParams(out.getPath());
        assertEquals(22050L, result.getSampleRate());
        assertEquals(1, result.getChannels());
        assertEquals(44 + 22050 * 2, out.length());
    }

    @Test
    public void resampleRefusesAFormatOtherThan8Or16Bits() throws Exception {
        File out = new File(dir.getRoot(), "edit.wav");
        WriteParams params = new WriteParams();
        params.setSampleRate(22050L);
        params.setChannels(1);
        params.setBitsPerSample(24);
        welnoZa.resample(wav(8000, 1, 8000).getPath(), out.getPath(), params);
        await();

        assertEquals(8, code);
        assertEquals("Invalid Parameter: AudioParams", msg);
        assertFalse(out.exists());
    }
}
