package com.prinedor.diy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SoundFileTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** 16bit 单声道 wav: 第一帧静音, 第二帧音量 1000 */
    private File wav() throws Exception {
        int samples = 2 * SoundFile.SAMPLES_PER_FRAME;
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(0x46464952).putInt(36 + samples * 2).putInt(0x45564157);
        b.putInt(0x20746d66).putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000)
                .putShort((short) 2).putShort((short) 16);
        b.putInt(0x61746164).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            b.putShort((short) (i < SoundFile.SAMPLES_PER_FRAME ? 0 : (i % 2 == 0 ? 1000 : -1000)));
        }
        File f = tmp.newFile("ring.wav");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(b.array());
        }
        return f;
    }

    @Test
    public void wavGivesOneGainPerFrameAndCancelGivesNull() throws Exception {
        File f = wav();
        SoundFile soundFile = SoundFile.create(f.getPath(), null);
        assertEquals(8000, soundFile.getSampleRate());
        assertArrayEquals(new int[]{0, 1000}, soundFile.getFrameGains());

        assertNull(SoundFile.create(f.getPath(), new SoundFile.ProgressListener() {
            @Override
            public boolean reportProgress(double fractionComplete) {
                return false;
            }
        }));
    }
}
