/*
 * Sets phone ringtones, notification sounds, per-contact rings and caller ring-back tones from
 * Ring.RingInfo items, and also manages recorded DIY rings and device identifiers. For default
 * rings the audio file is registered in the MediaStore through updateRing, and the resulting row
 * URI is written as the system default. For ring-back tones, setDefault runs a usage-limit check
 * in the background and then an order check, and on success calls affirmDefaultRing. That leads to
 * setCrbt, which may swap the track and then runs AsyncTaskManager task 22. Results are reported
 * through toasts, through DefaultRingFragment.isRefresh, through the OpenTypeManager and
 * CrbtManageFragment statics, and through the single static SetRingListener. Most entry points
 * cast the Context to Activity, so they must be called with an Activity.
 */
package com.ixvitro.manager;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;

import com.prinedor.R;
import com.torvira.api.bean.Ring;
import com.torvira.api.bean.IxviTro;
import com.torvira.api.bean.RingUrl;
import com.torvira.comm.bean.Track;
import com.torvira.control.LoadingDialog;
import com.ixvitro.activities.BaseActivity;
import com.ixvitro.activities.CrbtReplaceActivity;
import com.ixvitro.activities.MainActivity;
import com.ixvitro.activities.MoreActivity;
import com.ixvitro.bean.ContactInfo;
import com.ixvitro.bean.PhoneInfo;
import com.ixvitro.dao.DiyDao;
import com.ixvitro.fragment.CrbtManageFragment;
import com.ixvitro.fragment.DefaultRingFragment;
import com.ixvitro.util.DialogUtil;
import com.ixvitro.util.FileUtil;
import com.ixvitro.util.SPUtil;
import com.ixvitro.util.Util;
import com.ixvitro.utils.ListUtil;
import com.ixvitro.utils.LogUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

public class RingManager {

    /**
     * Single shared callback slot. When it is set, a successful setCrbt calls it instead of
     * raising DefaultRingFragment.isRefresh, and it stays until setSetRingListener is called
     * again.
     */
    public static SetRingListener mSetRingListener;

    /**
     * The track type is fixed at 1 for every Track built here; only the id varies.
     */
    public static Track makeTrack(String trackId) {
        Track track = new Track();
        track.setTrackid(trackId);
        track.setTrackType(1);
        return track;
    }

    /**
     * Passing delRing=false means an existing MediaStore row for the same file is reused, and a
     * new row is inserted only when none matches.
     */
    public static Uri insertRing(Context context, Ring.RingInfo info) {
        Uri result = updateRing(context, info, false);
        return result;
    }


    /**
     * The file path comes from playurl, or else from the download manager. Null is returned when
     * there is no path or the file does not exist, and the ContentValues built below are used only
     * when a new row must be inserted.
     */
    public static Uri updateRing(Context context, Ring.RingInfo info, boolean delRing) {
        Uri result = null;
        String path = info.getPlayurl();
        if (TextUtils.isEmpty(path)) {
            // An empty playurl means the ring was downloaded rather than recorded or picked, so
            // its local path is looked up from its RingInfo.
            path = DownloadManager.getInstance().getDownloadPath(info);
        }
        if (path == null) {
            return result;
        }
        File file = new File(path);
        if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.TITLE, info.getTrack());
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, info.getTrack());
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            values.put(MediaStore.MediaColumns.SIZE, file.length());
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");

            // Kind 2 marks the row as a ringtone and kind 3 as a notification. Any other kind
            // leaves both flags unset, and only the alarm and music flags are written.
            if (info.getRingKind() == 2) {
                values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
            } else if (info.getRingKind() == 3) {
                values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
            }
            values.put(MediaStore.Audio.Media.IS_ALARM, false);
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);

            // The table URI (internal or external audio) is chosen from the file path and becomes
            // the fallback result. In the delete branch with no matching row, that plain table URI
            // is what the caller gets back.
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
            result = uri;
            // No selection is passed, so every row of the audio table is read and DATA is compared
            // in Java. The first row whose path equals the file's absolute path supplies the id.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME}, null, null, null);
            String displayName = null;
            String tmpPath = null;
            String title = null;
            int id = 0;
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            tmpPath = cursor.getString(2);
                            if (file.getAbsolutePath().equals(tmpPath)) {
                                id = cursor.getInt(0);
                                title = cursor.getString(1);
                                displayName = cursor.getString(3);
                                break;
                            }
                        } while (cursor.moveToNext());
                    }
                } finally {
                    cursor.close();
                }
            }
            // When a row was found, its id URI is computed before the delete removes every row
            // with that DATA path. The caller therefore receives a URI that no longer resolves
            // after this returns.
            if (delRing) {
                if (id > 0) {
                    result = ContentUris.withAppendedId(uri, id);
                    context.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
                }
            } else {
                // Reusing the row keeps repeated settings of the same file from creating duplicate
                // media entries. The insert result can be null, which setDefaultRing and
                // setDefaultSmsRing treat as failure.
                if (id > 0) {
                    result = ContentUris.withAppendedId(uri, id);
                } else {
                    //insert
                    result = context.getContentResolver().insert(uri, values);
                }
            }
        }
        return result;
    }


    /**
     * Unlike updateRing, this filters in the query on both DATA and IS_RINGTONE=1 and takes only
     * the first row. The result is null with no path or no file, the bare table URI when the file
     * exists but is not registered as a ringtone, and the row URI otherwise.
     */
    public static Uri searchRingtone(Context context, Ring.RingInfo info) {
        Uri result = null;
        String path = info.getPlayurl();
        if (TextUtils.isEmpty(path)) {
            path = DownloadManager.getInstance().getDownloadPath(info);
        }
        if (path == null) {
            return result;
        }
        File file = new File(path);
        if (file.exists()) {
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
            result = uri;
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns._ID},
                    MediaStore.MediaColumns.DATA + "=? and " + MediaStore.Audio.Media.IS_RINGTONE + "=?",
                    new String[]{file.getAbsolutePath(), "1"}, null);
            int id = 0;
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        id = cursor.getInt(0);
                    }
                } finally {
                    cursor.close();
                }
            }
            if (id > 0) {
                result = ContentUris.withAppendedId(uri, id);
            }
        }
        return result;
    }

    /**
     * Queries the given URI for rows flagged IS_RINGTONE=1 and returns the DATA file path of the
     * first one. The result is null for a null URI, a null cursor or no matching row.
     */
    public static String searchRingDate(Context context, Uri uri) {
        String result = null;
        if (uri != null) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, MediaStore.Audio.Media.IS_RINGTONE + "=?", new String[]{"1"}, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        result = cursor.getString(0);
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return result;
    }

    /**
     * Runs on the calling thread and branches on ring kind: 2 sets the phone ringtone, 3 the
     * notification sound, and 4 goes to the ring-back tone flow. Each successful default adds a
     * usage count matching the limit type that setDefault checked (8 for kind 2, 10 for kind 3).
     */
    public static void affirmDefaultRing(final Context context, final Ring.RingInfo info, final boolean isCloseActivity) {
        if (info.getRingKind() == 2) {
            AppManager.recordPointUpload(context, 200);
            boolean res = setDefaultRing(context, info);
            if (res) {
                UserLimitManager.addCountToLimit(context, 8);
                AppManager.recordPointUpload(context, 202);
                showResultTip(context, true);
                // Only the ringtone branch honours isCloseActivity; the kind 3 branch below never
                // finishes the activity.
                if (isCloseActivity) ((Activity) context).finish();
            } else {
                showResultTip(context, false);
                AppManager.recordPointUpload(context, 201);
            }
        } else if (info.getRingKind() == 3) {
            AppManager.recordPointUpload(context, 210);
            boolean res = setDefaultSmsRing(context, info);
            if (res) {
                UserLimitManager.addCountToLimit(context, 10);
                AppManager.recordPointUpload(context, 212);
                showResultTip(context, true);
            } else {
                showResultTip(context, false);
                AppManager.recordPointUpload(context, 211);
            }
        } else if (info.getRingKind() == 4) {
            // Sources 2, 3, 4 and 7 go straight to setCrbt with track replacement enabled. Every
            // other source is treated as a local custom file, which must be uploaded first.
            switch (info.getRingSource()) {
                case 2:
                case 3:
                case 4:
                case 7:
                    setCrbt(context, info, null, false, isCloseActivity);
                    break;
                default:
                    //Custom ring
                    FileUtil.setUploadListener(new FileUtil.UploadListener() {
                        @Override
                        public void onComplete(boolean result) {
                            // Only a successful upload continues. setCrbt is posted to the UI
                            // thread because it builds a LoadingDialog on the Activity.
                            if (result) {
                                ((Activity) context).runOnUiThread(() -> setCrbt(context, info, null, false, isCloseActivity));
                            }
                        }
                    });
                    // The listener is registered before the upload thread starts, so the
                    // completion callback already has a target when the upload finishes.
                    FileUtil.uploadFileThread(context, info, 0, info.getPlayurl());
                    break;
            }
        }
    }

    /**
     * The limit check runs off the main thread. Ring kind maps to limit type 2→8, 4→9, 3→10 and
     * anything else →0, and these match the counts added on success in affirmDefaultRing and
     * setCrbt.
     */
    public static void setDefault(final Context context, final Ring.RingInfo info) {
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {
                int ctrType;
                switch (info.getRingKind()) {
                    case 2:
                        ctrType = 8;
                        break;
                    case 4:
                        ctrType = 9;
                        break;
                    case 3:
                        ctrType = 10;
                        break;
                    default:
                        ctrType = 0;
                        break;
                }

                return UserLimitManager.limit(context, ctrType);
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);

                // The order type mirrors the kind mapping (4→7, 2→5, 3→6, others 0). A successful
                // order check always calls affirmDefaultRing with isCloseActivity true.
                int orderType = 0;
                if (info.getRingKind() == 4) {
                    orderType = 7;
                } else if (info.getRingKind() == 2) {
                    orderType = 5;
                } else if (info.getRingKind() == 3) {
                    orderType = 6;
                }

                OrderManager.check(context, orderType, info, new OrderManager.OrderListener() {
                    @Override
                    public void onSuccess(Object result) {
                        affirmDefaultRing(context, info, true);
                    }

                    @Override
                    public void onFail(Object error) {
                        showResultTip(context, false);
                    }
                });
            }
        }.execute();
    }

    /**
     * Package-private shortcut that always asks for track replacement (isReplace true).
     */
    static void setCrbt(final Context context, final Ring.RingInfo info, final List<ContactInfo> list, final boolean isNotification, final boolean isClose) {
        setCrbt(context, info, list, isNotification, isClose, true);
    }

    /**
     * LoadingDialog runs doInBackground off the UI thread and then doStuffWithResult with its
     * result. The context must be an Activity, both for the dialog and for the finish and
     * setResult calls on success.
     */
    public static void setCrbt(final Context context, final Ring.RingInfo info, final List<ContactInfo> list,
                               final boolean isNotification, final boolean isClose, final boolean isReplace) {

        new LoadingDialog<Void, Boolean>((Activity) context, R.string.get_data, R.string.get_data_faild) {

            // Holds the info actually sent to task 22: either a fresh RingInfo filled in by
            // CrbtReplaceManager, or the caller's info unchanged when no replacement is asked for.
            private Ring.RingInfo ringInfo;

            @Override
            public Boolean doInBackground(Void... params) {
                // The replacement call's boolean decides whether anything further happens. With
                // false, doStuffWithResult skips the whole setting step and shows nothing.
                if (isReplace) {
                    ringInfo = new Ring.RingInfo();
                    return CrbtReplaceManager.crbtReplace(context, info, ringInfo, list);//更换曲目(若有)
                } else {
                    ringInfo = info;
                }
                return true;
            }

            @SuppressWarnings("unchecked")
            @Override
            public void doStuffWithResult(Boolean result) {
                if (result) {
                    // 曲目替换成功 或 指定不做曲目替换
                    Log.e(">>>>>>>pp", "22211");
                    // A non-null but empty list means a per-contact setting with no contact chosen
                    // yet, so the contact picker is opened with the possibly replaced info. A null
                    // list means the tone is not tied to contacts and the flow continues.
                    if (list != null && list.size() == 0) {
                        // 指定联系人设置铃声，但此时无选择联系人，跳转到选择联系人界面
                        ActivityManager.showContactActivity(context, ringInfo, 0);
                        return;
                    }
                    // Task 22 receives the contact list, the ring info, the constants 1 and 0, and
                    // the notification flag in that order. setUserCrbt uses the same task with a
                    // different argument layout.
                    AppManager.recordPointUpload(context, 220);
                    // 设置用户回铃
                    AsyncTaskManager.getInstance().executeTask(22, (Activity) context, new AsyncTaskManager.AsyncTaskListener() {
                        @Override
                        public void onSuccessListener(Object result) {
                            // 设置彩铃成功
                            OpenTypeManager.mIsUpdate = true;
                            OpenTypeManager.mInfo = null;
                            OpenTypeManager.mClickNum = 0;
                            // Count 9 matches the limit type setDefault checks for kind 4.
                            UserLimitManager.addCountToLimit(context, 9);
                            // Every contact in the list is passed to
                            // ContactsManager.addContactToLoc after a successful setting.
                            if (!ListUtil.isEmpty(list)) {
                                for (ContactInfo contactInfo : list) {
                                    //是否为用户联系人，不是的话则添加到手机通讯录
                                    ContactsManager.addContactToLoc(context, contactInfo);
                                }
                            }
                            if (isClose) {
                                ((Activity) context).setResult(Activity.RESULT_OK);
                                ((Activity) context).finish();
                            }

                            // 设置铃声成功回调
                            if (mSetRingListener != null) {
                                // The registered listener replaces the refresh flag. Only one of
                                // the two signals fires per success.
                                mSetRingListener.onSuccessListener();
                            } else{
                                DefaultRingFragment.isRefresh = true;
                            }
                        }

                        @Override
                        public void onFailListener(Object result) {
                            // On failure only a CrbtReplaceActivity is closed; any other activity
                            // stays open with no tip shown here.
                            AppManager.recordPointUpload(context, 221);
                            if (context instanceof CrbtReplaceActivity) {
                                ((Activity) context).finish();
                            }
                        }
                    }, new Object[]{list, ringInfo, 1, 0, isNotification});
                }
            }
        }.execute();
    }

    /**
     * 设置用户回铃
     */
    public static void setUserCrbt(final Context mContext, final Ring.RingInfo mInfo, final int phoneType,
                                   final AsyncTaskManager.AsyncTaskListener listener) {
        // Runs task 22 with the argument layout {null list, info, 1, 1, false, phoneType}. A
        // non-null listener receives both outcomes unchanged; otherwise the built-in toast and
        // dialog handling below is used.
        AsyncTaskManager.getInstance().executeTask(22, mContext,
                new AsyncTaskManager.AsyncTaskListener() {

                    @Override
                    public void onSuccessListener(Object object) {
                        if (listener != null) {
                            listener.onSuccessListener(object);
                        } else {
                            // The success payload is cast to IxviTro, so task 22 must deliver that
                            // type.
                            IxviTro result = ((IxviTro) object);
                            String resmsg = result.getResmsg();
                            LogUtil.e("onSuccessListener getRes：" + result.getRes());
                            LogUtil.e("onSuccessListener " + resmsg);
                            // A result code of 0 is routed to the local failure path with a null
                            // payload, which shows the failure dialog instead of a toast.
                            if (result.getRes() == 0) {
                                onFailListener(null);
                            } else {
                                // Every nonzero code shows a toast: 1006 shows the in-progress
                                // text, while 1 and any other code show the success text.
                                switch (result.getRes()) {
                                    case 1:{
                                        resmsg = mContext.getString(R.string.set_ring_succ);
                                        break;
                                    }
                                    case 1006: {
                                        resmsg = mContext.getString(R.string.set_ring_ing);
                                        break;
                                    }
                                    default:{
                                        resmsg = mContext.getString(R.string.set_ring_succ);
                                        break;
                                    }
                                }

                                AppManager.makeText(mContext, resmsg);
                                LogUtil.e("tag", "设置铃音成功：" + ((IxviTro) object).getRes() + ((IxviTro) object).getResmsg());
                            }

                        }
                    }

                    @Override
                    public void onFailListener(Object object) {
                        LogUtil.e("tag", "设置铃音失败：" + object);
                        if (listener != null) {
                            listener.onFailListener(object);
                        } else {
                            // The dialog's second button posts an empty Ring on the EventBus and
                            // finishes the current activity unless it is MainActivity. The first
                            // button has no click handler here.
                            DialogUtil.affirmDialog(mContext, mContext.getString(R.string.dialog_title),
                                    mContext.getString(R.string.set_crbt_fail), R.string.know, R.string.go_mine, null, new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            //  跳转我的界面
                                            EventBus.getDefault().post(new Ring());
                                            if (mContext instanceof Activity && !(mContext instanceof MainActivity)) {
                                                ((Activity) mContext).finish();
                                            }
                                        }
                                    }, true);
                        }
                    }

                }, new Object[]{null, mInfo, 1, 1, false, phoneType});
    }

    /**
     * Success means only that insertRing returned a non-null URI. That URI is then written as the
     * system default ringtone. On newer Android versions, writing system settings needs permission
     * to modify them, and no exception is caught here.
     */
    private static boolean setDefaultRing(Context context, Ring.RingInfo info) {
        boolean result = false;
        Log.e("tag", "设置默认铃声");
        Uri uri = RingManager.insertRing(context, info);
        Log.e("tag", "set uri:" + uri);
        if (uri != null) {
            result = true;
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri);
            DefaultRingFragment.isRefresh = true;
        }
        return result;
    }

    /**
     * Same as setDefaultRing but writes the notification default. Note that insertRing flags the
     * media row by the info's ring kind, not by this call.
     */
    private static boolean setDefaultSmsRing(Context context, Ring.RingInfo info) {
        boolean result = false;
        Uri uri = RingManager.insertRing(context, info);
        if (uri != null) {
            result = true;
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION, uri);
            DefaultRingFragment.isRefresh = true;
        }
        return result;
    }

    /**
     * Queries the current default notification URI with all columns and reads TITLE from the first
     * row. The result is null when no default is set or the query yields no row.
     */
    public static String getDefaultSmsRingName(Context context) {
        String result = null;
        Uri uri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);
        if (uri != null) {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        result = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.TITLE));
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return result;
    }

    /**
     * Same lookup as getDefaultSmsRingName but returns the DATA file path.
     */
    public static String getDefaultSmsRingPath(Context context) {
        String result = null;
        Uri uri = RingtoneManager.getActualDefaultRingtoneUri(context,
                RingtoneManager.TYPE_NOTIFICATION);
        if (uri != null) {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null){
                try {
                    if (cursor.moveToFirst()) {
                        result = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                    }
                } finally{
                    cursor.close();
                }
            }
        }
        return result;
    }

    /**
     * Ringtone counterpart of getDefaultSmsRingPath, resolving the default ringtone URI to its
     * file path.
     */
    public static String getDefaultRingPath(Context context){
        String result = null;
        Uri uri = RingtoneManager.getActualDefaultRingtoneUri(context,
                RingtoneManager.TYPE_RINGTONE);
        if (uri != null) {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null){
                try {
                    if (cursor.moveToFirst()) {
                        result = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                    }
                } finally{
                    cursor.close();
                }
            }
        }
        return result;
    }

    /**
     * Unlike the other default-lookups, this projects only TITLE and catches every exception,
     * returning null on any failure.
     */
    public static String getDefaultRingName(Context context) {
        String result = null;
        try {
            Uri uri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE);
            if (uri != null) {
                Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.TITLE}, null, null, null);
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            result = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.TITLE));
                        }
                    } finally {
                        cursor.close();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Defaults isNotification to false.
     */
    public static void affirmContactRing(final Context context, final Ring.RingInfo info, List<ContactInfo> list) {
        affirmContactRing(context, info, list, false);
    }

    /**
     * Defaults closeActivityFlag to true.
     */
    public static void affirmContactRing(final Context context, final Ring.RingInfo info, List<ContactInfo> list, boolean isNotification) {
        affirmContactRing(context, info, list, isNotification, true);
    }

    /**
     * Kind 2 sets a per-contact ringtone and counts as success when ContactsManager reports more
     * than zero updates. Kind 4 goes through setCrbt, which always finishes the activity on
     * success, so closeActivityFlag affects only kind 2. Any other kind, including 3, does
     * nothing.
     */
    public static void affirmContactRing(final Context context, final Ring.RingInfo info, final List<ContactInfo> list, final boolean isNotification, final boolean closeActivityFlag) {
        if (info.getRingKind() == 2) {
            AppManager.recordPointUpload(context, 200);
            boolean res = ContactsManager.setContactRing(context, info, list) > 0;
            if (res) {
                AppManager.recordPointUpload(context, 202);
                showResultTip(context, true);
                DefaultRingFragment.isRefresh = true;
                UserLimitManager.addCountToLimit(context, 8);

                if(closeActivityFlag) ((Activity)context).finish();
            } else {
                showResultTip(context, false);
                AppManager.recordPointUpload(context, 201);
            }
        } else if (info.getRingKind() == 4) {
            // This branch and the next behave the same; every source except 8 calls setCrbt
            // directly.
            if (info.getRingSource() == 3 || info.getRingSource() == 4) {
                setCrbt(context, info, list, isNotification, true);
            } else if (info.getRingSource() != 8) {
                setCrbt(context, info, list, isNotification, true);
            } else { //Custom ring
                FileUtil.setUploadListener(new FileUtil.UploadListener() {
                    @Override
                    public void onComplete(boolean result) {
                        if (result) {
                            ((Activity) context).runOnUiThread(() -> setCrbt(context, info, list, isNotification, true));
                        }
                    }
                });
                // Source 8 is uploaded first, and setCrbt runs on the UI thread only if the upload
                // reports success.
                FileUtil.uploadFileThread(context, info, 0, info.getPlayurl());
            }

        }
    }

    /**
     * Skips the toast when the activity is already finishing. Otherwise it posts to the UI thread,
     * so it can be called from background callbacks; the context must be a BaseActivity.
     */
    public static void showResultTip(final Context context, final boolean isSuccess) {
        if (!((Activity) context).isFinishing()) {
            ((BaseActivity) context).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (isSuccess) {
                        AppManager.makeText(context, R.string.set_success);
                    } else {
                        AppManager.makeText(context, R.string.set_fail);
                    }
                }
            });
        }
    }

    /**
     * Each DIY helper opens its own DiyDao and disposes it after the single call.
     */
    public static List<Ring.RingInfo> getDiyList(Context context) {
        DiyDao dao = new DiyDao(context);
        List<Ring.RingInfo> list = dao.getRecordingList();
        dao.dispose();
        return list;
    }

    /**
     * With changName, the file is renamed to the track title while its extension is kept. For
     * example, "/r/rec1.amr" with track "Hello" becomes "/r/Hello.amr". playurl must contain a dot
     * in that case. If the rename fails, the old path is stored unchanged.
     */
    public static boolean addDiy(Context context, Ring.RingInfo info, boolean changName) {
        boolean result = false;
        if(changName) {
            String tremp = info.getPlayurl().substring(info.getPlayurl().lastIndexOf("."));
            File fold = new File(info.getPlayurl());
            String pathDir = fold.getParent();
            String fnewPath = pathDir + "/" + info.getTrack() + tremp;
            File fnew = new File(fnewPath);
            if(fold.renameTo(fnew)) {
                info.setPlayurl(fnewPath);
            }
        }
        DiyDao dao = new DiyDao(context);
        result = dao.addDiy(info);
        dao.dispose();
        return result;
    }

    /**
     * Removal is by the info's id only; the audio file itself is not touched here.
     */
    public static boolean removeDiy(Context context, Ring.RingInfo info) {
        boolean result = false;
        DiyDao dao = new DiyDao(context);
        result = dao.removeDiy(info.getId());
        dao.dispose();
        return result;
    }

    /**
     * Persists the info's current path to the DIY store.
     */
    public static boolean updateDiyPath(Context context, Ring.RingInfo info) {
        boolean result = false;
        DiyDao dao = new DiyDao(context);
        result = dao.updateRingPath(info);
        dao.dispose();
        return result;
    }

    /**
     * Returns the DAO's recording-activity list in a fresh DAO session.
     */
    public static List<Ring.RingInfo> getRecordingActivityList(Context context){
        DiyDao dao = new DiyDao(context);
        List<Ring.RingInfo> list = dao.getRecordingActivityList();
        dao.dispose();
        return list;
    }

    /**
     * Returns the subscriber id when the TelephonyManager provides one. When it is empty and the
     * context is an Activity, the value comes from the SPUtil key "sim"; if that is empty too, a
     * 16-character random string is generated and written to both the activity preferences and
     * SPUtil. A non-Activity context can get null or empty back.
     */
    public static String getSim(Context context) {
        String result = null;
        if (context != null) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            result = tm.getSubscriberId();
            if (TextUtils.isEmpty(result) && context instanceof Activity) {
                SharedPreferences preferences = ((Activity) context).getPreferences(Context.MODE_PRIVATE);
                result = preferences.getString("SIM", "");
                result = SPUtil.getString("sim", "");
                if (TextUtils.isEmpty(result)) {
                    result = Util.randomString(16);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("SIM", result);
                    editor.commit();
                    SPUtil.putString("sim", result);
                }
            }
        }
        return result;
    }

    /**
     * Same fallback scheme as getSim, using the device id and the "imei"/"IMEI" keys, except that
     * a null context is not guarded here.
     */
    public static String getImei(Context context) {
        String result = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        result = tm.getDeviceId();
        if (TextUtils.isEmpty(result) && context instanceof Activity) {
            SharedPreferences preferences = ((Activity) context).getPreferences(Context.MODE_PRIVATE);
            result = preferences.getString("IMEI", "");
            result = SPUtil.getString("imei", "");
            if (TextUtils.isEmpty(result)) {
                result = Util.randomString(16);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("IMEI", result);
                editor.commit();
                SPUtil.putString("imei", result);
            }
        }
        return result;
    }

    /**
     * Returns whether a file exists at the given path.
     */
    public static boolean fileExists(String path) {
        boolean result = false;
        File file = new File(path);
        if (file.exists()) {
            result = true;
        }
        return result;
    }

    /**
     * Returns early, without clearing the number map, when the request fails or returns a code
     * other than 1. Type "2" sends isDebug 1.
     */
    public static Ring getCrbtList(Context context, String type, String caller) {
        int isDebug = 0;
        if ("2".equals(type)) {
            isDebug = 1;
        }

        Ring ring = RingApiManager.getInstance(context, true).getCrbtList(type, caller, isDebug);
        // 过滤
        // 每次下载都重置已与人员列表匹配好的回铃
        if (ring == null || ring.getCode() != 1) {
            return ring;
        }

        // The number map is cleared only after a valid response. Entries in getContactMap are
        // added below but not cleared by this method.
        CrbtManageFragment.getNumberMap().clear();
        List<Ring.RingInfo> list = ring.getRingInfoList();

        // 1、查询本地联系人信息
        List<ContactInfo> conList = ContactsManager.getContacts(context, null);
        // With no rings or no local contacts, the ring is returned without any callerName being
        // set.
        if (ListUtil.isEmpty(list) || ListUtil.isEmpty(conList)) {
            return ring;
        }

        // 2、将绑定回铃与联系人姓名匹配
        for (Ring.RingInfo info : list) {
            // 处理发回来的联系人号码，在匹配名称时需要
            String callerStr = info.getCaller();
            StringBuffer callerName = new StringBuffer();

            if (!TextUtils.isEmpty(callerStr)) {
                // The caller field is a comma-separated number list. For example,
                // "+8613812345678,555" yields two entries that are matched against contacts one by
                // one.
                String[] callers = callerStr.split(",");
                for (String str : callers) {
                    // 如果是默认回铃，就不需要继续查找
                    if (str.equals("0")) {
                        String defaultCrbt = context.getString(R.string.default_crbt);
                        callerName.delete(0, callerName.length());
                        callerName.insert(0, defaultCrbt);
                        break;
                    }

                    // Matching uses only the last 11 characters, so "+8613812345678" is compared
                    // as "13812345678".
                    str = subNumberLength(str);
                    ContactInfo tempCon = null;
                    for (ContactInfo con : conList) {
                        List<PhoneInfo> conNumList = con.getPhoneInfoList();
                        if (!ListUtil.isEmpty(conNumList)) {
                            for (PhoneInfo conNum : conNumList) {
                                // This is a substring match, so a short number such as "555"
                                // matches any stored phone containing it, and the first contact
                                // found wins.
                                if (conNum.getPhoneNumber().contains(str)) {
                                    tempCon = con;
                                    // 匹配名称时，防止相同的名称匹配两次
                                    boolean matchResult = false;
                                    // A contact whose name is already in the list is not appended
                                    // again, but its number still gets a map entry.
                                    String mathchName[] = callerName.toString().split(",");
                                    for(String name : mathchName){
                                        if(con.getName().equals(name)) {
                                            matchResult = true;
                                            break;
                                        }
                                    }
                                    if(!matchResult) {
                                        String tempStr = callerName.toString();
                                        // A comma is added only when something is already present,
                                        // giving "Ann,Bob" rather than ",Ann,Bob".
                                        if (!TextUtils.isEmpty(tempStr) && !tempStr.equals(context.getString(R.string.default_crbt) + "\n"))
                                            callerName.append(",");
                                        callerName.append(con.getName());
                                    }
                                    // The trimmed number maps to the contact, and the contact maps
                                    // to this ring, for later lookup by CrbtManageFragment.
                                    CrbtManageFragment.getNumberMap().put(str, tempCon);
                                    CrbtManageFragment.getContactMap().put(tempCon, info);
                                    break;
                                }
                            }
                        }
                        // 发现一个就跳出，防止会有相同的名字重复匹配
                        if (tempCon != null) {
                            break;
                        }
                    }
                    // Unmatched numbers are shown in their trimmed form, so "555" with no contact
                    // appears as "555" in the name list.
                    if (tempCon == null) {
                        if(!TextUtils.isEmpty(callerName.toString())) callerName.append(",");
                        callerName.append(str);
                    }
                }
            }
            // For example, "13812345678,555" where only the first number belongs to Ann is stored
            // as "Ann,555".
            info.setCallerName(callerName.toString());
        }
        return ring;
    }

    /**
     * Keeps the last NUMBER_LENGTH characters. A 14-character "+8613812345678" becomes
     * "13812345678", and strings of 11 or fewer characters are returned unchanged.
     */
    public static String subNumberLength(String str) {
        String str2 = str;
        if (str.length() > NUMBER_LENGTH) {
            str2 = str.substring(str.length() - NUMBER_LENGTH, str.length());
        }
        return str2;
    }

    /**
     * Sorting by _id descending makes the first row the newest message id. The result is 0 when
     * there are no rows, the cursor is null or reading fails, and the context must be an Activity
     * for managedQuery.
     */
    public static int getLastSmsId(Context context) {
        int id = 0;
        Cursor cursor = ((Activity) context).managedQuery(
                Uri.parse("content://sms"),
                new String[]{"_id"}, null, null, "_id desc");
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    id = cursor.getInt(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Below Ice Cream Sandwich the cursor is closed here; otherwise it is left to the
                // activity's managed-cursor handling.
                if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    cursor.close();
                }
            }
        }
        return id;
    }

    /**
     * Fetches a background list with fixed arguments and starts downloads, in list order, for
     * files not yet on disk, stopping after autodowncount new downloads. For example, a count of 3
     * with 5 missing files starts 3 downloads. A count of 0 or less never matches num, so every
     * missing file is downloaded.
     */
    public static void downloadDiyBg(final Context context, final int autodowncount) {

        new AsyncTask<Void, Void, Ring>() {
            private final int COUNT = autodowncount;

            protected Ring doInBackground(Void... params) {
                return RingApiManager.getInstance(context).getRingList(
                        "-3",
                        0,
                        0,
                        0,
                        20,
                        false);
            }

            ;

            @Override
            protected void onPostExecute(Ring ring) {
                super.onPostExecute(ring);
                // A null ring or a code other than 1 ends the task without downloading anything.
                if (ring != null && ring.getCode() == 1) {
                    List<Ring.RingInfo> ringInfoList = ring.getRingInfoList();
                    if (!ListUtil.isEmpty(ringInfoList)) {
                        int num = 0;
                        for (Ring.RingInfo info : ringInfoList) {
                            if (!DownloadManager.getInstance().isExistFile(info.getTrackid())) {
                                // 未下载时，获取播放地址下载
                                DownloadManager.getInstance().download(context, info, new SeekBar(context));
                                MoreActivity.cacheDiyBgList.add(info.getTrackid());
                                num++;
                                if (num == COUNT) {
                                    return;
                                }
                            }
                        }
                    }
                }
            }

            ;

        }.execute();
    }

    /**
     * The Track must actually be a Ring.RingInfo, or the cast fails. Ring source 3 is sent as 2,
     * source 4 as 5, and everything else as 1.
     */
    public static RingUrl getFileUrlList(Context mContext, Track track) {
        Ring.RingInfo ringInfo = (Ring.RingInfo) track;
        int source = 1;

        if (ringInfo.getRingSource() == 3) {
            source = 2;
        } else if (ringInfo.getRingSource() == 4) {
            source = 5;
        }
        return RingApiManager.getInstance(mContext).getFileUrlList(ringInfo.getTrackid(), source);
    }

    /**
     * Uses the same getInstance(context, true) variant as getCrbtList.
     */
    public static Ring getCrbtListByMob(Context mContext) {
        return RingApiManager.getInstance(mContext, true).getCrbtListByMob(mContext);
    }

    /**
     * Trim length used by subNumberLength when matching caller numbers against contacts.
     */
    public static final int NUMBER_LENGTH = 11;


    /**
     * Callback type stored in mSetRingListener; setCrbt calls onSuccessListener after a successful
     * ring-back tone setting.
     */
    public interface SetRingListener{
        void onSuccessListener();

        void onFailListener();
    }

    /**
     * 设置铃声监听器
     */
    public static void setSetRingListener(SetRingListener listener){

        // Replaces any earlier listener. Passing null restores the DefaultRingFragment.isRefresh
        // signal in setCrbt.
        mSetRingListener = listener;

    }
}
