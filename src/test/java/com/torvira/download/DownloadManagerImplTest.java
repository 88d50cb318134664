package com.torvira.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.prinedor.start.StartApp;
import com.prinedor.stub.server.StubServer;
import com.torvira.comm.bean.PlaylistEntry;
import com.torvira.comm.bean.Track;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;

public class DownloadManagerImplTest {
    private static StubServer server;
    private static String base;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void startServer() throws Exception {
        server = StartApp.startServer(System.out);
        base = System.getProperty("prinedor.host.app");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static PlaylistEntry entry(String id, String url) {
        Track track = new Track();
        track.setTrackid(id);
        track.setPlayurl(url);
        PlaylistEntry entry = new PlaylistEntry();
        entry.setTrack(track);
        return entry;
    }

    /** Waits until the job has left the queue or stopped there. */
    private static DownloadJob await(DownloadManagerImpl manager, String id) throws InterruptedException {
        for (int i = 0; i < 200 && manager.getDownloadingCount() > 0; i++) {
            Thread.sleep(50);
        }
        return manager.getDownloadJobById(id, 1);
    }

    @Test
    public void downloadedRingIsSavedAndStaysCompletedAfterRestart() throws Exception {
        String dir = tmp.getRoot().getPath();
        DownloadManagerImpl manager = new DownloadManagerImpl(dir);
        manager.addToDownloadQueue(entry("600000002", base + "/audition.mp3?rid=600000002"));
        assertNull(await(manager, "600000002"));

        File saved = new File(manager.getSaveRingingFilePath(entry("600000002", null).getTrack()));
        assertArrayEquals(Files.readAllBytes(new File("stubs/server-data/media/ring2.mp3").toPath()),
                Files.readAllBytes(saved.toPath()));

        DownloadManagerImpl restarted = new DownloadManagerImpl(dir);
        assertEquals(1, restarted.getCompletedDownloads().size());
        assertEquals("600000002", restarted.getDownloadJobById("600000002", 2)
                .getPlaylistEntry().getTrack().getTrackid());
        assertEquals(true, restarted.removeDownload(entry("600000002", null)));
        assertEquals(0, new DownloadManagerImpl(dir).getCompletedDownloads().size());
    }

    @Test
    public void failedDownloadStaysQueuedAsFailedWithoutAFile() throws Exception {
        DownloadManagerImpl manager = new DownloadManagerImpl(tmp.getRoot().getPath());
        manager.addToDownloadQueue(entry("9", base + "/audition.mp3?rid=nope"));
        DownloadJob job = await(manager, "9");
        assertEquals(DownloadJob.STATUS_FAIL, job.getDownloadStatus());
        assertFalse(new File(manager.getSaveRingingFilePath(job.getPlaylistEntry().getTrack())).exists());
        assertEquals(0, manager.getCompletedDownloads().size());
    }
}
