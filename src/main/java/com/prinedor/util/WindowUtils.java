package com.prinedor.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Build;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.telecom.TelecomManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.telephony.ITelephony;
import com.prinedor.R;
import com.prinedor.data.cache.FileManager;

import java.io.IOException;

import org.yczbj.ycvideoplayerlib.controller.VideoPlayerController;
import org.yczbj.ycvideoplayerlib.player.VideoPlayer;

/**
 * Shows a full-screen incoming-call overlay with a looping video and answer and hang-up buttons.
 */
public class WindowUtils {
    public static WindowUtils instance;
    VideoPlayer videoPlayer;

    private View view;
    private WindowManager windowManager;

    /**
     * 悬浮窗是否已显示
     */
    private boolean isShowing = false;

    /**
     * 接听来电话，兼容旧版本
     */

    private void answerRingingCall_4_1(Context context) {
        AudioManager localAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        final boolean hasCallMedia = "HTC".equalsIgnoreCase(Build.MANUFACTURER) && !localAudioManager.isWiredHeadsetOn();
        // Sent only on HTC devices with no wired headset plugged in.
        if (hasCallMedia) {
            broadcastHeadsetConnected(false);
        }
        // Only an IOException from exec triggers the broadcast fallback; other exceptions
        // propagate to the caller.
        try {
            // Runtime.getRuntime()代表运行时对象
            // exec是执行的意思
            // 运行了input命令
            // input是底层的命令，keyevent就是发送一个键盘事件
            Runtime.getRuntime().exec("input keyevent " + Integer.toString(KeyEvent.KEYCODE_HEADSETHOOK));
        } catch (IOException e) {
            // Runtime执行失败，就发送一个'接听'的广播
            Intent buttonDown = new Intent(Intent.ACTION_MEDIA_BUTTON)
                    .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
            Intent buttonUp = new Intent(Intent.ACTION_MEDIA_BUTTON)
                    .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));

            // 以'有序广播'发送的，因为接电话这个东西调用权限比较高
            // 一般的应用调用的是这个app注册的广播
            UIUtils.getContext().sendOrderedBroadcast(buttonDown, "android.permission.CALL_PRIVILEGED");
            UIUtils.getContext().sendOrderedBroadcast(buttonUp, "android.permission.CALL_PRIVILEGED");
        } finally {
            if (hasCallMedia) {
                broadcastHeadsetConnected(false);
            }
        }

    }

    private void broadcastHeadsetConnected(boolean connected) {
        Intent intent = new Intent(Intent.ACTION_HEADSET_PLUG);
        // Only receivers registered at runtime get this; manifest receivers are skipped.
        intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
        // state is 1 for plugged in and 0 for unplugged.
        intent.putExtra("state", connected ? 1 : 0);
        intent.putExtra("name", "mysms");
        try {
            UIUtils.getContext().sendOrderedBroadcast(intent, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static WindowUtils getInstance() {
        if (instance == null) {
            synchronized (WindowUtils.class) {
                if (instance == null) {
                    instance = new WindowUtils();
                }
            }
        }
        return instance;
    }


    /**
     * Each call inflates a new view and replaces videoPlayer, so this must run before the player
     * is set up.
     */
    private View getView(Context context, String phone) {
        View inflate = View.inflate(context, R.layout.activity_callshow, null);
        videoPlayer = inflate.findViewById(R.id.video_player);
        String name = getContactNameFromPhoneNum(context, phone);
        TextView tv_name = inflate.findViewById(R.id.tv_name);
        TextView tv_number = inflate.findViewById(R.id.tv_number);
        final ImageView iv_off = inflate.findViewById(R.id.iv_off);
        ImageView iv_get_through = inflate.findViewById(R.id.iv_get_through);
        tv_number.setText(phone);
        tv_name.setText(name);
        VideoPlayerController controller = new VideoPlayerController(context);
        controller.setOnListViewPlay(true);
        controller.setLoop(true);
        controller.setTitle("");
        controller.setLoadingType(1);
        videoPlayer.setPlayerType(111);
        videoPlayer.setController(controller);
        videoPlayer.continueFromLastPosition(false);

        iv_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 挂断操作
                 */
                Telephony.endCall(UIUtils.getContext());
            }
        });

        iv_get_through.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                answerRingingCall();
            }
        });
        return inflate;
    }

    /**
     * 接听来电
     */
    public void answerRingingCall() {
        // 兼容8.0 的版本api 26
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 获取电话服务
            TelecomManager tm = (TelecomManager) UIUtils.getContext().getSystemService(Context.TELECOM_SERVICE);
            // On API 26 and above, a missing ANSWER_PHONE_CALLS permission makes this return
            // without answering.
            int result = ContextCompat.checkSelfPermission(UIUtils.getContext(), Manifest.permission.ANSWER_PHONE_CALLS);
            if (result != PackageManager.PERMISSION_GRANTED) {
                // 没有权限则直接返回
                return;
            }
            tm.acceptRingingCall();
            return;
        }
        // Below API 26, any failure of the reflective ITelephony call falls back to injecting the
        // headset key.
        try {
            // 通过类加载器加载 ServiceManager
            // 获取 getService 方法
            // 执行 g获取 IBinder 对象
            IBinder binder = (IBinder) Class.forName("android.os.ServiceManager")
                    .getMethod("getService", String.class).invoke(null, Context.TELEPHONY_SERVICE);

            // 父接口接收子类对象
            ITelephony phone = ITelephony.Stub.asInterface(binder);
            phone.answerRingingCall();
        } catch (Exception e) {
            e.printStackTrace();
            // 接听电话兼容旧版本
            answerRingingCall_4_1(UIUtils.getContext());
        }
    }

    public void disMissPopuWindow() {
        if (view != null) {
            if (windowManager != null) {
                // removeView is only called for a view that was added. Resetting isShowing lets the
                // next call show the overlay again.
                if (isShowing) {
                    windowManager.removeView(view);
                    isShowing = false;
                }
            }
        }
    }

    public String getContactNameFromPhoneNum(Context context, String phone) {
        String str = "未知";
        // Scans every phone entry and returns the first matching name, or "未知" if none matches.
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
        while (true) {
            if (!cursor.moveToNext()) {
                break;
            }
            String content = remove(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)), ' ');
            // Number and phone match if either contains the other once spaces are removed. An
            // empty entry or an empty phone matches nothing.
            if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(phone)
                    && (content.contains(phone) || phone.contains(content))) {
                str = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                break;
            }
        }
        cursor.close();
        return str;
    }

    /**
     * Returns text with every occurrence of replace dropped, e.g. remove("a b c", ' ') gives
     * "abc".
     */
    public String remove(String text, char replace) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; ; i++) {
            if (i >= text.length()) {
                return buffer.toString();
            }
            char charAt = text.charAt(i);
            if (charAt != replace) {
                buffer.append(charAt);
            }
        }
    }

    /**
     * Shows the overlay for phone only if the contacts_info setting allows it.
     */
    public void showPopuWindow(String phone) {
        if (isShowing) {
            return;
        }
        windowManager = (WindowManager) UIUtils.getContext().getSystemService(Context.WINDOW_SERVICE);
        view = getView(UIUtils.getContext(), phone);

        // 创建悬浮窗布局参数
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

        // 布局类型
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 8.0新特性，禁止创建 Activity 时使用 TYPE_SYSTEM_ALERT 等常量后的改写
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        // 设置窗口标志
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;

        layoutParams.gravity = Gravity.CENTER;
        layoutParams.x = 0;
        layoutParams.y = 0;
        // MATCH_PARENT both ways, so the overlay fills the screen.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

        // 从sp中获取来显的号码
        String number = SPUtils.getStringValue(SPUtils.CONTACTS_INFO);
        // 判断是否为空
        if (TextUtils.isEmpty(number)) {
            // An empty contacts_info setting means no overlay for any caller.
            return;
        }
        // 判断是否对所有号码显示
        if (number.equals("all")) {
            // isShowing stops the same view being added twice, which WindowManager rejects.
            if (!isShowing) {
                isShowing = true;
                windowManager.addView(view, layoutParams);
                String videourl = SPUtils.getStringValue("videourl");
                // For "all", no saved videourl means no playback. The per-number branch below
                // falls back to the default file instead.
                if (!TextUtils.isEmpty(videourl)) {
                    videoPlayer.setUp(videourl, null);
                    videoPlayer.start();
                }

            }
        } else {
            // Otherwise the setting is a comma-separated list whose entries must equal phone
            // exactly, with no trimming of spaces.
            String[] split = number.split(",");
            for (String num : split) {
                if (phone.equals(num)) {
                    if (!isShowing) {
                        isShowing = true;
                        windowManager.addView(view, layoutParams);
                        String videourl = SPUtils.getStringValue("videourl");
                        if (TextUtils.isEmpty(videourl)) {
                            videourl = FileManager.getInstance().getVideoPath() + "default_video.mp4";
                        }
                        videoPlayer.setUp(videourl, null);
                        // Here the video plays muted.
                        videoPlayer.setVolume(0);
                        videoPlayer.start();
                    }
                    // Stops at the first matching entry.
                    return;
                }
            }
        }
    }
}
