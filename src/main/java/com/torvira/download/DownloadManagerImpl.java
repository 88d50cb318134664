package com.torvira.download;

import android.content.Context;

import com.ixvitro.utils.Constant;
import com.torvira.comm.bean.PlaylistEntry;
import com.torvira.comm.bean.Track;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在一个后台线程上按顺序用 HTTP 把铃音下载到目录下的 <trackid>.mp3：
 * 下载中写入 <trackid>.mp3.tmpmusic，完成后改名；
 * 已完成的任务保存在同目录的 downloads.dat，下次启动仍在
 */
public class DownloadManagerImpl implements DownloadInterface {
	private static final String LIST_FILE = "downloads.dat";
	private static final int TIMEOUT = 10 * 1000;

	private final File mDir;
	private final List<DownloadJob> mQueue = new ArrayList<DownloadJob>();
	private final ArrayList<DownloadJob> mCompleted = new ArrayList<DownloadJob>();
	private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

	public DownloadManagerImpl(String dir) {
		mDir = new File(dir);
		loadCompleted();
	}

	@Override
	public String getSaveRingingFilePath(Track track) {
		return new File(mDir, track.getTrackid() + ".mp3").getPath();
	}

	@Override
	public synchronized void addToDownloadQueue(PlaylistEntry entry) {
		DownloadJob job = new DownloadJob(entry, getSaveRingingFilePath(entry.getTrack()),
				entry.getTrack().getPlayurl());
		mQueue.add(job);
		submit(job);
	}

	@Override
	public synchronized void resumeDownload(PlaylistEntry entry) {
		DownloadJob job = find(mQueue, entry.getTrack().getTrackid());
		if (job != null && job.downloadStatus != DownloadJob.STATUS_WAIT
				&& job.downloadStatus != DownloadJob.STATUS_DOWNLOADING) {
			job.url = entry.getTrack().getPlayurl();
			submit(job);
		}
	}

	private void submit(final DownloadJob job) {
		job.downloadStatus = DownloadJob.STATUS_WAIT;
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				download(job);
			}
		});
	}

	private void download(DownloadJob job) {
		synchronized (this) {
			if (job.downloadStatus != DownloadJob.STATUS_WAIT) {
				return; // 已被暂停或删除
			}
			job.downloadStatus = DownloadJob.STATUS_DOWNLOADING;
		}
		Track track = job.getPlaylistEntry().getTrack();
		File target = new File(job.getFileName());
		File tmp = new File(target.getPath() + Constant.TEMPORARY_SUFFIX);
		HttpURLConnection con = null;
		try {
			mDir.mkdirs();
			con = (HttpURLConnection) new URL(job.url).openConnection();
			con.setConnectTimeout(TIMEOUT);
			con.setReadTimeout(TIMEOUT);
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + con.getResponseCode());
			}
			job.totalSize = con.getContentLength();
			job.downloadedSize = 0;
			InputStream in = con.getInputStream();
			OutputStream out = new FileOutputStream(tmp);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					if (job.downloadStatus != DownloadJob.STATUS_DOWNLOADING) {
						return; // 暂停：文件留待重新下载
					}
					out.write(buf, 0, n);
					job.downloadedSize += n;
				}
			} finally {
				out.close();
				in.close();
			}
			if (!tmp.renameTo(target)) {
				throw new IOException("rename failed: " + target);
			}
			track.setFilesize(String.valueOf(target.length()));
			synchronized (this) {
				mQueue.remove(job);
				job.downloadStatus = DownloadJob.STATUS_COMPLETE;
				mCompleted.add(job);
				saveCompleted();
			}
		} catch (IOException e) {
			e.printStackTrace();
			tmp.delete();
			job.downloadStatus = DownloadJob.STATUS_FAIL;
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
	}

	@Override
	public synchronized boolean removeDownload(PlaylistEntry entry) {
		String id = entry.getTrack().getTrackid();
		DownloadJob job = find(mQueue, id);
		if (job != null) {
			job.downloadStatus = DownloadJob.STATUS_PAUSE;
			return mQueue.remove(job);
		}
		job = find(mCompleted, id);
		if (job != null) {
			mCompleted.remove(job);
			saveCompleted();
			return true;
		}
		return false;
	}

	@Override
	public synchronized void stopDownloadAll() {
		for (DownloadJob job : mQueue) {
			if (job.downloadStatus == DownloadJob.STATUS_WAIT
					|| job.downloadStatus == DownloadJob.STATUS_DOWNLOADING) {
				job.downloadStatus = DownloadJob.STATUS_PAUSE;
			}
		}
	}

	@Override
	public synchronized DownloadJob getDownloadJobById(String trackId, int type) {
		return find(type == 1 ? mQueue : mCompleted, trackId);
	}

	private static DownloadJob find(List<DownloadJob> jobs, String trackId) {
		for (DownloadJob job : jobs) {
			if (trackId != null && trackId.equals(job.getPlaylistEntry().getTrack().getTrackid())) {
				return job;
			}
		}
		return null;
	}

	@Override
	public synchronized List<DownloadJob> getQueuedDownloads() {
		return new ArrayList<DownloadJob>(mQueue);
	}

	@Override
	public synchronized ArrayList<DownloadJob> getCompletedDownloads() {
		return new ArrayList<DownloadJob>(mCompleted);
	}

	@Override
	public synchronized int getDownloadingCount() {
		int count = 0;
		for (DownloadJob job : mQueue) {
			if (job.downloadStatus == DownloadJob.STATUS_WAIT
					|| job.downloadStatus == DownloadJob.STATUS_DOWNLOADING) {
				count++;
			}
		}
		return count;
	}

	@Override
	public void downloadUninitialization(Context context, String path) {
		stopDownloadAll();
	}

	@SuppressWarnings("unchecked")
	private void loadCompleted() {
		File file = new File(mDir, LIST_FILE);
		if (!file.exists()) {
			return;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
			try {
				mCompleted.addAll((List<DownloadJob>) in.readObject());
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void saveCompleted() {
		try {
			mDir.mkdirs();
			ObjectOutputStream out = new ObjectOutputStream(
					new FileOutputStream(new File(mDir, LIST_FILE)));
			try {
				out.writeObject(new ArrayList<DownloadJob>(mCompleted));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
