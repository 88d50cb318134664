/*
 * Wraps the shared DownloadInterface to start ring downloads, show their progress on a SeekBar and
 * optional TextView, and query or remove downloaded files. download records the ring's cop fields
 * in table_download and starts DownloadTask. DownloadTask finds a URL, queues or resumes the job,
 * then polls it every 500 ms while it is waiting or downloading, and reports through the optional
 * DownloadListener. The singleton keeps the last Context, SeekBar, TextView and listener, so each
 * download call rebinds the Context and bar. Most query helpers look up a job by track id and fall
 * back to 0, null, false or STATUS_COMPLETE when no job is found.
 */
package com.ixvitro.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prinedor.ApplicationContext;
import com.prinedor.R;
import com.torvira.api.bean.Ring;
import com.torvira.api.bean.RingUrl;
import com.torvira.api.bean.RingUrlInfo;
import com.torvira.api.bean.User;
import com.torvira.comm.bean.PlaylistEntry;
import com.torvira.comm.bean.Track;
import com.torvira.download.DownloadInterface;
import com.torvira.download.DownloadJob;
import com.ixvitro.db.DownloadDBHelper;
import com.ixvitro.util.FileUtil;
import com.ixvitro.utils.ListUtil;
import com.ixvitro.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class DownloadManager {
    /**
     * Created on the first getInstance call and then returned to every caller.
     */
    private static DownloadManager downloadManager;
    /**
     * Context from the latest download call; DownloadTask uses it to look up file URLs and to read
     * the percent string, and getDownloadList uses it to read durations.
     */
    private Context mContext;
    /**
     * Download backend fetched once when the class loads; every job lookup, queue, resume and
     * removal here goes through it.
     */
    private static DownloadInterface downloadInterface = ApplicationContext.getInstance().getDownloadManager();
    /**
     * Opened and closed inside each download call, only for the table_download insert.
     */
    private SQLiteDatabase mDB;

    public static final int DOWNLOAD_START = 11;
    public static final int DOWNLOAD_PROGRESS = 12;
    public static final int DOWNLOAD_PUASE = 13;
    public static final int DOWNLOAD_STOP = 14;

    public DownloadInterface getDownloadInterface() {
        return downloadInterface;
    }

    private SeekBar mSeekBar;
    private TextView mProgressText;

    /**
     * Binds views without starting a download; a null TextView makes onProgressUpdate update only
     * the bar.
     */
    public void setProgress(SeekBar progress, TextView progressText) {
        mSeekBar = progress;
        mProgressText = progressText;
    }

    /**
     * One listener shared by all tasks. AsyncTask rules put onStart and onProgress on the
     * background thread, and onComplete and onError on the main thread.
     */
    private DownloadListener mListener;

    /**
     * Only onComplete must be overridden; the other callbacks do nothing by default. onProgress
     * receives the value from the job's getProgress.
     */
    public abstract static class DownloadListener {
        public void onStart() {
        }

        public void onProgress(int progerss) {
        }

        public abstract void onComplete();

        public void onError() {
        }
    }

    /**
     * Because one instance is shared, its view, context and listener fields are seen by every
     * caller.
     */
    public static DownloadManager getInstance() {
        if (null == downloadManager) {
            downloadManager = new DownloadManager();
        }
        return downloadManager;
    }

    /**
     * Stores the text view first, because the three-argument overload never touches mProgressText.
     */
    public void download(Context context, Ring.RingInfo track, SeekBar seekBar,
                         TextView progressText) {
        mProgressText = progressText;
        download(context, track, seekBar);
    }

    /**
     * Starts the task and then inserts a table_download row with copType, copPrice, ringId and
     * cflag. These keys are the ones getDownloadList reads from list_db. Every call inserts a new
     * row, so downloading a ring twice adds two rows; getDownloadList stops at the first row whose
     * ringId matches.
     */
    public void download(Context context, Ring.RingInfo track, SeekBar seekBar) {
        mContext = context;
        mSeekBar = seekBar;
        // Clears progress left over from an earlier download before the new task runs.
        mSeekBar.setProgress(0);
        new DownloadTask().execute(track);

        DownloadDBHelper dbHelper = new DownloadDBHelper(mContext);
        mDB = dbHelper.getReadableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("copType", track.getCopType());
        cv.put("copPrice", track.getCopPrice());
        cv.put("ringId", track.getTrackid());
        cv.put("cflag", track.getCflag());
        mDB.insert("table_download", null, cv);

        mDB.close();
    }

    /**
     * Runs one download. The background step finds the URL, queues or resumes the job and polls
     * it. The progress field carries the value that publishProgress pushes to the views.
     */
    private class DownloadTask extends AsyncTask<Track, Void, Boolean> {

        /**
         * Last value read from the job, or 100 once complete; onProgressUpdate copies it to the
         * views.
         */
        private int progress;
        /**
         * Kept from execute so onPostExecute can read the same track after the background step
         * returns.
         */
        private Track track;

        @Override
        protected Boolean doInBackground(Track... params) {
            track = params[0];
            // A non-empty play URL is used as is; only an empty one leads to the lookup below.
            String url = track.getPlayurl();
            if (TextUtils.isEmpty(url)) {
                // Cleared so that, if the lookup yields nothing usable, the check below returns
                // false and onPostExecute reports onError.
                url = null;
                RingUrl ringUrl = RingManager.getFileUrlList(mContext, track);
                if (ringUrl != null) {
                    List<RingUrlInfo> list = ringUrl.getList();
                    if (list != null) {
                        // Every entry is visited and later matches overwrite earlier ones. Type 1
                        // or 2 replaces url only with a non-empty value; type 3 replaces it even
                        // when empty. Only a non-empty type-3 URL goes to
                        // FileUtil.statisticsDownload. Example: entries [type 1 "a", type 3 ""]
                        // leave url empty, so the task returns false.
                        for (RingUrlInfo ringUrlInfo : list) {
                            if (ringUrlInfo.getType() == 1 || ringUrlInfo.getType() == 2) {
                                String spare = ringUrlInfo.getUrl();
                                if (!TextUtils.isEmpty(spare)) {
                                    url = spare;
                                }
                            } else if (ringUrlInfo.getType() == 3) {
                                url = ringUrlInfo.getUrl();
                                // 设置下载
                                int bety = ringUrlInfo.getDownloadBety();
                                int delay = ringUrlInfo.getDelay();
                                if (!TextUtils.isEmpty(url)) {
                                    // The delay is scaled by 1000, so a delay of 3 is passed as
                                    // 3000; bety is passed through unchanged.
                                    FileUtil.statisticsDownload(url, bety,
                                            delay * 1000);
                                }

                            }
                        }
                    }

                }
                if (TextUtils.isEmpty(url)) {
                    return false;
                }
            }
            // Logs the URL before the user check. When a user exists, AppManager.isDianXin()
            // holds, is4GPhone is true and OrderManager.isChangXiangVIP passes, "&f=y" and
            // "&mobile=" plus the user's mobile are appended. The URL is logged again afterwards.
            LogUtil.e("\u4e0b\u8f7d\u975e\u514d\u6d41url=" + url);
            // 1.判断用户
            User user = UserManager.getUser(null);
            // 电信4G畅享会员
            if (user != null && AppManager.isDianXin()
                    && user.is4GPhone()
                    && OrderManager.isChangXiangVIP(user)) {
                // 设置地址
                url = url + "&f=y" + "&mobile=" + user.getMobile();
            }
            LogUtil.e("\u4e0b\u8f7d\u514d\u6d41url=" + url);
            // 加入下载队列
            if (isExistDownloadQueue(track.getTrackid())) {
                // A job already queued under this id is not recreated; only its play URL is
                // replaced before resumeDownload, so the resumed job uses the URL found above.
                DownloadJob downloadJob = downloadInterface
                        .getDownloadJobById(track.getTrackid(), 1);
                if (downloadJob != null) {
                    PlaylistEntry entry = downloadJob.getPlaylistEntry();
                    entry.getTrack().setPlayurl(url);
                    downloadInterface.resumeDownload(entry);
                }

            } else {
                // 已下载
                if (isExistDB(track.getTrackid())) {
                    // A completed entry for this id, file included, is removed before the new job
                    // is added.
                    removeDownload(track.getTrackid());
                }
                PlaylistEntry rtPlaylistEntry = new PlaylistEntry();
                // Creation time in milliseconds; getDownloadList copies it into each RingInfo.
                track.setCreateTime(new Date().getTime());
                // 设置地址
                track.setPlayurl(url);
                // Sets track type 1 and forces ring type 5 unless it is 6. getDownloadList filters
                // on this ring type, so a ring stored as 5 passes only for ringType 5 or 1.
                track.setTrackType(1);
                // 铃音类型不是6时设为5
                if (track.getRingType() != 6) {
                    track.setRingType(5);
                }
                rtPlaylistEntry.setTrack(track);
                downloadInterface.addToDownloadQueue(rtPlaylistEntry);
            }

            mSeekBar.setProgress(0);
            // Makes onStart fire once, on the first poll where the job is waiting or downloading.
            // If the job is in neither state at the first check, onStart is never called.
            boolean isStart = false;
            // Polls until the job is neither waiting nor downloading, for example paused, failed,
            // complete or gone; the loop has no time limit. isDownloading also returns false
            // whenever the backend's downloading count is 0.
            while (isWait(track.getTrackid())
                    || isDownloading(track.getTrackid())) {
                if (!isStart) {
                    isStart = true;
                    if (mListener != null) {
                        mListener.onStart();
                    }
                }

                updateProgress(false);
                publishProgress();

                try {
                    // An interrupt is only logged; polling continues until the job state changes.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // Returns true whenever a URL was found, whatever the job's final state; onPostExecute
            // reads the state to tell success from failure.
            return true;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            // With a text view the label shows the number followed by the str_bai string; without
            // one only the bar moves.
            if (mProgressText != null) {
                mSeekBar.setProgress(progress);
                mProgressText.setText(progress + mContext.getString(R.string.str_bai));
            } else {
                mSeekBar.setProgress(progress);
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                // getDownloadState returns STATUS_COMPLETE when no job exists, so a job that has
                // vanished is also handled as complete here.
                int state = getDownloadState(track.getTrackid());
                if (state == DownloadJob.STATUS_COMPLETE) {
                    // Forces 100 and calls onComplete on the main thread.
                    updateProgress(true);
                    publishProgress();
                    // Replaces the play URL with the local path when the file exists. The object
                    // passed to download is changed in place, so its owner sees the local path.
                    if (!TextUtils.isEmpty(getDownloadPath(track))) {
                        track.setPlayurl(DownloadManager.getInstance()
                                .getDownloadPath(track));
                    }
                } else {
                    if (mListener != null) {
                        mListener.onError();
                    }
                    // Only STATUS_FAIL resets the bar to 0; other error states keep the last
                    // progress shown.
                    if (state == DownloadJob.STATUS_FAIL) {
                        mSeekBar.setProgress(0);
                    }
                }
            } else {
                // false comes only from a failed URL lookup, so no job was queued or resumed.
                if (mListener != null) {
                    mListener.onError();
                }
            }
        }

        /**
         * Shared by the poll loop and completion. Completion forces 100 and onComplete. Otherwise
         * it reads the job's progress (0 when the job is gone) and passes it to onProgress. Both
         * paths publish so the views refresh.
         */
        private void updateProgress(boolean isComplete) {
            if (isComplete) {
                progress = 100;
                if (mListener != null) {
                    mListener.onComplete();
                }
            } else {
                progress = getDownloadProgress(track.getTrackid());
                if (mListener != null) {
                    mListener.onProgress(progress);
                }
            }
            publishProgress();
        }
    }

    /**
     * Builds RingInfo rows from completed jobs and joins each to its list_db row by ringId to fill
     * copType, copPrice and cflag. A ring is kept only if its file exists and its ring type
     * matches ringType (1 keeps any type). When ringSource is 6, its copType must also be below
     * 100. Example: ringType 5, ringSource 6, a type-5 ring with copType 120 is dropped; with
     * copType 20 it is kept. list_db must not be null, and a matched row's copType and copPrice
     * must parse as integers.
     */
    public List<Ring.RingInfo> getDownloadList(int ringType, int ringSource,
                                                  List<Map<String, Object>> list_db) {
        ArrayList<DownloadJob> downloadList = downloadInterface
                .getCompletedDownloads();
        List<Ring.RingInfo> ringList = new ArrayList<Ring.RingInfo>();
        if (downloadList != null) {
            for (int i = 0; i < downloadList.size(); i++) {
                Ring.RingInfo ring = new Ring.RingInfo();
                DownloadJob downloadJob = downloadList.get(i);
                if (downloadJob != null
                        && downloadJob.getPlaylistEntry() != null) {
                    Track track = downloadJob.getPlaylistEntry().getTrack();
                    ring.setTrackid(track.getTrackid());
                    ring.setTrack(track.getTrack());
                    // getDownloadPath gives null for a missing file; such rings are filtered by
                    // the FileUtil.isExists check below.
                    ring.setPlayurl(getDownloadPath(ring));
                    ring.setPic_url(track.getPic_url());
                    ring.setFilesize(track.getFilesize());
                    ring.setRingType(track.getRingType());
                    ring.setCreateTime(track.getCreateTime());
                    ring.setFilesize(track.getFilesize());
                    // Reads each duration from the local file, using the Context of the last
                    // download call.
                    ring.setDuration(PlayRingManager.getDuration(mContext,
                            ring.getPlayurl()));
                    ring.setRingSource(ringSource);
                    for (int j = 0; j < list_db.size(); j++) {
                        if (list_db.get(j).get("ringId").toString()
                                .equals(track.getTrackid())) {
                            ring.setCopType(Integer.parseInt(list_db.get(j)
                                    .get("copType").toString()));
                            ring.setCopPrice(Integer.parseInt(list_db.get(j)
                                    .get("copPrice").toString()));
                            ring.setCflag(list_db.get(j).get("cflag")
                                    .toString());
                            break;
                        }
                    }
                    if (FileUtil.isExists(ring.getPlayurl())) {
                        if (ringType == 1 || ring.getRingType() == ringType) {
                            // 来源为6时只保留copType小于100的铃音
                            if (ringSource == 6) {
                                if (ring.getCopType() < 100) {
                                    ringList.add(ring);
                                }
                            } else {
                                ringList.add(ring);
                            }
                        }
                    }
                }
            }
        } else {
            return ringList;
        }
        return ringList;
    }

    /**
     * Returns 0 when no job has this id. getTotalSize and getDownloadProgress use the same lookup
     * and the same fallback.
     */
    public int getDownloadSize(String trackId) {
        int downloadSize = 0;
        DownloadJob posDownload = downloadInterface.getDownloadJobById(trackId,
                1);
        if (posDownload != null) {
            downloadSize = posDownload.getDownloadedSize();
        }
        return downloadSize;
    }

    public int getTotalSize(String trackId) {
        int totalSize = 0;
        DownloadJob posDownload = downloadInterface.getDownloadJobById(trackId,
                1);
        if (posDownload != null) {
            totalSize = posDownload.getTotalSize();
        }
        return totalSize;
    }

    /**
     * This value is what the poll loop shows on the bar.
     */
    public int getDownloadProgress(String trackId) {
        int progress = 0;
        DownloadJob posDownload = downloadInterface.getDownloadJobById(trackId,
                1);
        if (posDownload != null) {
            progress = posDownload.getProgress();
        }
        return progress;
    }

    /**
     * 判断当前歌曲是否存在下载队列
     */
    public boolean isExistDownloadQueue(String trackId) {
        // True for any job found by this id, whatever its status.
        boolean isExist = false;
        DownloadJob posDownload = downloadInterface.getDownloadJobById(trackId,
                1);
        isExist = posDownload != null;
        return isExist;
    }

    /**
     * 当前是否是等待状态
     */
    public boolean isWait(String trackId) {
        boolean iswait = false;
        DownloadJob posDownload = downloadInterface.getDownloadJobById(trackId
                , 1);
        if (posDownload != null) {
            iswait = posDownload.getDownloadStatus() == DownloadJob.STATUS_WAIT;// 从未激活（等待状态）
        }
        return iswait;
    }

    /**
     * 当前是否是暂停状态
     */
    public boolean isSuspend(int trackId) {
        boolean issuspend = false;
        // This is the only helper that takes an int id; it converts it with String.valueOf before
        // the lookup.
        DownloadJob posDownload = downloadInterface.getDownloadJobById(
                String.valueOf(trackId), 1);
        if (posDownload != null) {
            issuspend = posDownload.getDownloadStatus() == DownloadJob.STATUS_PAUSE;// 暂停
        }
        return issuspend;
    }

    public boolean isDownloading(String trackId) {
        boolean isDowning = false;
        // When the backend reports no active downloads, the job lookup is skipped and false is
        // returned.
        if (downloadInterface.getDownloadingCount() != 0) {
            DownloadJob posDownload = downloadInterface.getDownloadJobById(
                    trackId, 1);
            if (posDownload != null) {
                isDowning = posDownload.getDownloadStatus() == DownloadJob.STATUS_DOWNLOADING;// 正在下载的状态
            }
        }
        return isDowning;
    }

    /**
     * Defaults to STATUS_COMPLETE when no job exists, which onPostExecute treats as finished.
     */
    public int getDownloadState(String trackId) {
        int state = DownloadJob.STATUS_COMPLETE;
        DownloadJob posDownload = downloadInterface.getDownloadJobById(trackId,
                1);
        if (posDownload != null) {
            state = posDownload.getDownloadStatus();
        }
        return state;
    }

    public String getDownloadFileName(String trackId) {
        String fileName = null;
        DownloadJob posDownload = downloadInterface.getDownloadJobById(trackId,
                1);
        if (posDownload != null) {
            fileName = posDownload.getFileName();
        }
        return fileName;
    }

    /**
     * 获得铃音文件路径，如果下载中或未下载成功，返回null
     *
     * @return 文件路径
     */
    public String getDownloadPath(Track track) {
        // Builds the expected save path from the backend and returns it only if a file is there. A
        // null result means the ring is not on disk.
        String path = downloadInterface.getSaveRingingFilePath(track);
        File file = new File(path);
        if (!file.exists())
            path = null;
        return path;
    }

    /**
     * 下载铃音文件后，把mp3文件重命名为wav文件
     *
     * @return 文件路径
     */
    public String getDownloadDiyPath(Track track) {
        // Renames a saved .mp3 to the same name ending in .wav, deleting any existing .wav first
        // so the rename can succeed. Returns the new path, or null when the file is missing, is
        // not .mp3, or the rename fails. Example: /x/r.mp3 becomes /x/r.wav. Afterwards
        // getDownloadPath finds no file for that track. The path must contain a dot, or substring
        // throws.
        String pathString = downloadInterface.getSaveRingingFilePath(track);
        File file = new File(pathString);
        String subString = pathString.substring(pathString.lastIndexOf("."));
        if (file.exists() && subString.equals(".mp3")) {
            pathString = pathString.substring(0, pathString.lastIndexOf("."))
                    + ".wav";
            File newfile = new File(pathString);
            if (newfile.exists()) {
                newfile.delete();
            }
            if (!file.renameTo(newfile)) {
                pathString = null;
            }
        } else {
            pathString = null;
        }
        return pathString;
    }

    public int getDownloadingCount() {
        return downloadInterface.getDownloadingCount();
    }

    /**
     * Returns the id of the first queued job whose status is downloading. Returns an empty string
     * when there is none.
     */
    public String getDownloadingId() {
        List<DownloadJob> downloadList = downloadInterface
                .getQueuedDownloads();
        if (!ListUtil.isEmpty(downloadList)) {
            for (DownloadJob job : downloadList) {
                String id = job.getPlaylistEntry().getTrack().getTrackid();
                if (isDownloading(id)) {
                    return id;
                }
            }
        }
        return "";
    }

    /**
     * 获取完成铃音的第一条数据
     */
    public Track getFristDownload() {
        // First entry of the completed list in the backend's order, or null when the list is
        // empty.
        List<DownloadJob> downloadList = downloadInterface
                .getCompletedDownloads();
        if (!ListUtil.isEmpty(downloadList)) {
            return downloadList.get(0).getPlaylistEntry().getTrack();
        }
        return null;
    }

    /**
     * A positive numeric id deletes that ring's file and removes its job. A null, empty or
     * non-positive id removes every completed download one by one, and the result is that of the
     * last removal (false when none). A non-numeric id makes Integer.valueOf throw here.
     */
    public boolean removeDownload(String trackId) {
        boolean isDelete = false;
        if (!TextUtils.isEmpty(trackId) && Integer.valueOf(trackId) > 0) {
            PlaylistEntry playlistEntry = new PlaylistEntry();
            // The track is rebuilt from the id alone; both the path lookup and the removal work
            // from it.
            Track track = RingManager.makeTrack(trackId);
            playlistEntry.setTrack(track);
            String path = getDownloadPath(playlistEntry.getTrack());
            FileUtil.deleteFile(path);
            isDelete = downloadInterface.removeDownload(playlistEntry);
        } else {
            try {
                ArrayList<DownloadJob> arrDownloadJob = downloadInterface
                        .getCompletedDownloads();
                // Ids are copied out first, so the removals below do not run while the completed
                // list is being iterated.
                ArrayList<String> arr = new ArrayList<String>();
                for (DownloadJob d : arrDownloadJob) {
                    if (d != null && d.getPlaylistEntry() != null
                            && d.getPlaylistEntry().getTrack() != null) {
                        String trackid = d.getPlaylistEntry().getTrack()
                                .getTrackid();
                        arr.add(trackid);

                    }
                }

                for (int i = 0; i < arr.size(); i++) {
                    // An exception from any removal stops the remaining ones and is only logged.
                    isDelete = removeDownload(arr.get(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isDelete;
    }

    /**
     * True only if a completed job has this id and its file still exists; a completed entry whose
     * file is gone counts as absent. trackId must not be null.
     */
    public boolean isExistFile(String trackId) {
        List<DownloadJob> downloadList = downloadInterface
                .getCompletedDownloads();
        if (!ListUtil.isEmpty(downloadList)) {
            for (DownloadJob item : downloadList) {
                Track track = item.getPlaylistEntry().getTrack();
                if (trackId.equals(track.getTrackid())) {
                    String posDownLoadPath = getDownloadPath(track);
                    if (!TextUtils.isEmpty(posDownLoadPath)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Unlike isExistFile, checks only the completed list and ignores whether the file exists.
     */
    public boolean isExistDB(String trackId) {
        List<DownloadJob> downloadList = downloadInterface
                .getCompletedDownloads();
        if (!ListUtil.isEmpty(downloadList)) {
            for (DownloadJob item : downloadList) {
                Track track = item.getPlaylistEntry().getTrack();
                if (trackId.equals(track.getTrackid())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Stops all downloads only when at least one is active.
     */
    public void stop() {
        int downloadingCount = downloadInterface.getDownloadingCount();
        if (downloadingCount > 0) {
            downloadInterface.stopDownloadAll();
        }
    }

    /**
     * Shows one message based on storage state. Mounted with under 10 MB free gives sd_is_full,
     * shared gives sd_is_usb_state, and any other state gives sd_exception. Mounted with 10 MB or
     * more shows nothing.
     */
    public static void errPrompt(Context context) {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            String sdcard = Environment.getExternalStorageDirectory().getPath();
            StatFs statFs = new StatFs(sdcard);
            long blockSize = statFs.getBlockSize();
            long blocks = statFs.getAvailableBlocks();
            // Free space is blocks times block size, cut to whole MB. Example: 2000 blocks of 4096
            // bytes is 8,192,000 bytes, or 7 MB, which is below 10.
            long availableSpare = (blocks * blockSize) / (1024 * 1024);
            if (availableSpare < 10) {
                AppManager.makeText(context, R.string.sd_is_full);
            }
        } else if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_SHARED)) {
            AppManager.makeText(context, R.string.sd_is_usb_state);
        } else {
            AppManager.makeText(context, R.string.sd_exception);
        }
    }

    /**
     * Replaces the one listener. Running tasks read mListener at each callback, so they switch to
     * the new one too.
     */
    public void setDownloadListener(DownloadListener listener) {
        mListener = listener;
    }

    public DownloadListener getDownloadListener() {
        return mListener;
    }
}
