package com.torvira.control;

import static org.junit.Assert.assertEquals;

import android.graphics.Paint;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LyricTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void linesAreOrderedByTimeTagsAndLookedUpByTime() throws Exception {
        File lrc = tmp.newFile("a.lrc");
        Files.write(lrc.toPath(), ("[ti:标题]\n[00:10.50][01:00]副歌\n[00:02.5]第一句\n").getBytes(StandardCharsets.UTF_8));
        Lyric lyric = new Lyric(lrc.getPath(), new Paint(), 10000);

        assertEquals(3, lyric.list.size());
        assertEquals("第一句", lyric.list.get(0).getContent());
        assertEquals(2500, lyric.list.get(0).getFromTime());
        assertEquals(10500, lyric.list.get(1).getFromTime());
        assertEquals(60000, lyric.list.get(2).getFromTime());

        assertEquals(-1, lyric.getNowSentenceIndex(1000));
        assertEquals(0, lyric.getNowSentenceIndex(10499));
        assertEquals(2, lyric.getNowSentenceIndex(90000));
    }
}
