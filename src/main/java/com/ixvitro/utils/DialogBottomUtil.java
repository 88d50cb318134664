/*
 * Builds bottom-sheet menus for setting rings, generating text-to-speech lines, sharing to social
 * services and picking a contact photo, and hands each choice to the matching manager class. Most
 * public methods first call initBottomLayout, which inflates a fresh DialogBottomLayout into the
 * shared static field. They then add buttons to that layout and finish with show. shareDialogAPP
 * instead builds its own Dialog from the share_app layout and wires its rows directly. The Context
 * passed to every dialog method must be an Activity, because it is cast to one.
 */
package com.ixvitro.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinedor.R;
import com.torvira.api.bean.Ring;
import com.ixvitro.bean.ContactInfo;
import com.ixvitro.dialog.DialogBottomLayout;
import com.ixvitro.manager.ActivityManager;
import com.ixvitro.manager.AppManager;
import com.ixvitro.manager.AsyncTaskManager;
import com.ixvitro.manager.IntentManager;
import com.ixvitro.manager.QQManager;
import com.ixvitro.manager.RingManager;
import com.ixvitro.manager.SinaWeiBoManager;
import com.ixvitro.manager.WeChatManager;
import com.ixvitro.util.Util;

public class DialogBottomUtil {
    
    /**
     * Holds the layout most recently built by initBottomLayout. Each dialog method overwrites it
     * before adding buttons, so it only means something between that call and the show that
     * follows.
     */
    private static DialogBottomLayout mBottomLayout;
    
    /**
     * 初始化
     * 
     **/ 
    private static boolean initBottomLayout(Context context) {
        // Casts the context to Activity, so any other Context type throws ClassCastException here.
        // A finishing activity yields false, and the caller then adds no buttons and shows
        // nothing.
        if (((Activity) context).isFinishing()) {
            return false;
        } else {
            // Inflated with a null parent, so no container supplies layout parameters for the
            // root. A new instance replaces the previous one on every call.
            mBottomLayout = (DialogBottomLayout) LayoutInflater.from(context).inflate(
                    R.layout.dialog_bottom_view, null);
            
            return true;
        }
    }
    
    /**
     * 
     * 铃音列表中的设置
     * 
     **/ 
    public static void setRingDialog(final Context context, final Ring.RingInfo info) {
        // Adds three buttons: set as default through RingManager, choose a contact through
        // ActivityManager, and a plain cancel button with no listener.
        if (initBottomLayout(context)) {
            mBottomLayout.addButton(R.string.default_set, mBottomLayout.new RingClickListener() {
                @Override
                public void onClick(View v) {
                    // Each handler calls the base RingClickListener.onClick before its own action,
                    // so the base behaviour runs on every button press.
                    super.onClick(v);
                    RingManager.setDefault(context, info);
                }
            }).addButton(R.string.select_contact, mBottomLayout.new RingClickListener() {
                @Override
                public void onClick(View v) {
                    super.onClick(v);
                    ActivityManager.showContactActivity(context, info, 0);
                }
            }).addButton(R.string.cancel).show();
        }
    }
    
    /**
     * 短信铃音设置
     **/ 
    public static void setRingDialogMSG(final Context context, final Ring.RingInfo info) {
        // Same as setRingDialog but without the contact option, leaving only the default-set and
        // cancel buttons.
        if (initBottomLayout(context)) {
            mBottomLayout.addButton(R.string.default_set, mBottomLayout.new RingClickListener() {
                @Override
                public void onClick(View v) {
                    super.onClick(v);
                    RingManager.setDefault(context, info);
                }
            }).addButton(R.string.cancel).show();
        }
    }
    
    /**
     * Receives results produced asynchronously by a dialog choice. autogenerationLinesShowDialog
     * passes it whatever the CREAT_LINES_SHOW task reports on success.
     */
    public interface DialogListener {
        public void onComplete(Object result);
    }
    
    /**
     * Offers two icon buttons and a cancel end button. Each icon button runs the CREAT_LINES_SHOW
     * task with the argument array {content, voice}, where voice is BOY or GIRL. On success the
     * task's result object goes unchanged to listener.onComplete. A failure calls nothing, so the
     * caller receives no notification. The listener is captured and used on a later click, so it
     * must not be null.
     */
    public static void autogenerationLinesShowDialog(final Context context, final String content,
            final DialogListener listener) {
        if (initBottomLayout(context)) {
            mBottomLayout
                    .addIconButton(R.drawable.diy_tts_boy, context.getString(R.string.generate_boys),
                            true, mBottomLayout.new RingClickListener() {
                                @Override
                                public void onClick(View v) {
                                    super.onClick(v);
                                    // The task runs through the AsyncTaskManager singleton, so the
                                    // click returns at once and the result arrives later through
                                    // the listener.
                                    AsyncTaskManager.getInstance().executeTask(
                                            AsyncTaskManager.Task.CREAT_LINES_SHOW, context,
                                            new AsyncTaskManager.AsyncTaskListener() {
                                                
                                                @Override
                                                public void onSuccessListener(Object object) {
                                                    listener.onComplete(object);
                                                }
                                                
                                                @Override
                                                public void onFailListener(Object object) {
                                                }
                                            },
                                            new Object[] { content, Constant.Voice.BOY });
                                }
                            });
            mBottomLayout
                    .addIconButton(R.drawable.diy_tts_girl,
                            context.getString(R.string.generate_girl), true,
                            mBottomLayout.new RingClickListener() {
                                @Override
                                public void onClick(View v) {
                                    super.onClick(v);
                                    AsyncTaskManager.getInstance().executeTask(
                                            AsyncTaskManager.Task.CREAT_LINES_SHOW, context,
                                            new AsyncTaskManager.AsyncTaskListener() {
                                                
                                                @Override
                                                public void onSuccessListener(Object object) {
                                                    listener.onComplete(object);
                                                }
                                                
                                                @Override
                                                public void onFailListener(Object object) {
                                                }
                                            },
                                            new Object[] { content, Constant.Voice.GIRL });
                                }
                            });
            mBottomLayout
                    .addEndButton(context.getString(R.string.cancel), true,
                            mBottomLayout.new RingClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Cancel runs only the base listener behaviour and adds no
                                    // action of its own.
                                    super.onClick(v);
                                }
                            });
            mBottomLayout.show();
        }
    }
    
    /**
     * 分享铃音
     **/ 
    public static void shareDialog(Context context, String content, String id) {
        // Non-ring sharing substitutes the id into the {partid} placeholder.
        shareDialogRing(context, content, id, false);
    }
    
    /**
     * Builds the share text once, before the dialog exists. It replaces every literal {ringid}
     * (ring) or {partid} (other) in content with id. For example, content "listen {ringid}" with
     * id "42" becomes "listen 42". A null content throws NullPointerException. The result is final
     * so that all four share handlers read the same text.
     */
    public static void shareDialogRing(final Context context, String content, String id, boolean isRing) {
        final String shareText;
        if (isRing) {
            shareText = content.replace("{ringid}", id);
        } else {
            shareText = content.replace("{partid}", id);
        }
        Log.e("aaa", "shareText=" + shareText);
        // Adds four icon buttons, for Sina Weibo, WeChat, WeChat friends and Qzone, then a cancel
        // end button, all sharing shareText.
        if (initBottomLayout(context)) {
            mBottomLayout
                    .addIconButton(R.drawable.share_icon_1,
                            context.getString(R.string.sina_weibo), true,
                            mBottomLayout.new RingClickListener() {
                                @Override
                                public void onClick(View v) {
                                    super.onClick(v);
                                    SinaWeiBoManager.getInstance().share(context, shareText,
                                            new SinaWeiBoManager.SinaWeiBoListener() {
                                                @Override
                                                public void onComplete(Object result) {
                                                    // The Weibo result is unboxed as a Boolean, so a
                                                    // null or non-Boolean result throws here. Only true
                                                    // shows the success toast.
                                                    if ((Boolean) result) {
                                                        AppManager.makeText(context,
                                                                R.string.share_success);
                                                    }
                                                }
                                            });
                                }
                            });
            mBottomLayout
                    .addIconButton(R.drawable.share_icon_2, context.getString(R.string.weixin),
                            true, mBottomLayout.new RingClickListener() {
                                @Override
                                public void onClick(View v) {
                                    super.onClick(v);
                                    // The two WeChat buttons make the same sendTextMessage call
                                    // except for the second argument, 0 here and 1 in the next
                                    // button.
                                    WeChatManager.getInstance(context).sendTextMessage(shareText,
                                            0);
                                }
                            });
            mBottomLayout
                    .addIconButton(R.drawable.share_icon_3,
                            context.getString(R.string.weixin_friends), true,
                            mBottomLayout.new RingClickListener() {
                                @Override
                                public void onClick(View v) {
                                    super.onClick(v);
                                    WeChatManager.getInstance(context).sendTextMessage(shareText,
                                            1);
                                }
                            });
            mBottomLayout
                    .addIconButton(R.drawable.share_icon_4, context.getString(R.string.qzone),
                            true, mBottomLayout.new RingClickListener() {
                                @Override
                                public void onClick(View v) {
                                    super.onClick(v);
                                    // Qzone reports a primitive boolean. Only true shows the
                                    // success toast, and a false result shows nothing.
                                    QQManager.getInstance().sendTextToQzone(context, shareText,
                                            new QQManager.QQListener() {
                                                @Override
                                                public void onComplete(boolean result) {
                                                    if (result) {
                                                        AppManager.makeText(context,
                                                                R.string.share_success);
                                                    }
                                                }
                                            });
                                }
                            });
            mBottomLayout
                    .addEndButton(context.getString(R.string.cancel), true,
                            mBottomLayout.new RingClickListener() {
                                @Override
                                public void onClick(View v) {
                                    super.onClick(v);
                                }
                            });
            mBottomLayout.show();
        }
    }
    
    /**
     * 分享应用 链接
     **/
    public static void shareDialogAPP(final Context context, final String url, final String title,
            final String desc, final String imgUrl) {
        // Uses its own Dialog and layout rather than mBottomLayout, so initBottomLayout's
        // finishing check does not apply and the context is cast to Activity directly.
        View view = View.inflate(context, R.layout.share_app, null);
        final Dialog dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.show();
        Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
        Rect rectangle= new Rect();
        Window window= ((Activity)context).getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        // The top edge of the visible frame is taken as the status bar height, measured after the
        // dialog has first been shown.
        int statusBarHeight= rectangle.top;

        
        // Sizes the content to the full display width and the display height minus the status bar.
        // For example, a 1080x1920 display with a frame top of 72 gives 1080x1848.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(display.getWidth(), (display.getHeight() - statusBarHeight));
        
        layoutParams.gravity = Gravity.BOTTOM;
        dialog.show();
        // The content view is set after show, using the bottom-gravity layout parameters computed
        // above.
        dialog.getWindow().setContentView(view, layoutParams);
        
        LinearLayout ll_weixin = (LinearLayout) view.findViewById(R.id.ll_weixin);
        LinearLayout ll_weixin_friend = (LinearLayout) view.findViewById(R.id.ll_weixin_friend);
        LinearLayout ll_sina = (LinearLayout) view.findViewById(R.id.ll_sina);
        LinearLayout ll_qqzone = (LinearLayout) view.findViewById(R.id.ll_qqzone);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        // The two WeChat rows first check that WeChat is installed and show a toast if it is not;
        // the Sina and Qzone rows make no such check. No share row dismisses the dialog; only the
        // cancel text does.
        ll_weixin.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if(!Util.isWeixinAvilible(context)){
                    AppManager.makeText(context, "请先安装微信客户端");
                }else{
                    WeChatManager.getInstance(context).sendWebMessage(url, title, desc,0,imgUrl);
                }
            }
        });
        
        ll_weixin_friend.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if(!Util.isWeixinAvilible(context)){
                    AppManager.makeText(context, "请先安装微信客户端");
                }else{
                    WeChatManager.getInstance(context).sendWebMessage(url, title, desc,1,imgUrl);
                }
            }
        });
        
        ll_sina.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Sina receives the link, title, description and image URL, and its result is only
                // logged.
                SinaWeiBoManager.getInstance().share(context,url, title, desc, imgUrl, new SinaWeiBoManager.SinaWeiBoListener() {
                    
                    @Override
                    public void onComplete(Object result) {
                        Log.e("tag", "result:"+result);
                    }
                });
            }
        });
        
        ll_qqzone.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Qzone receives the title, description, link and image URL, an argument order
                // that differs from the other share calls. A true result shows the success toast.
                QQManager.getInstance().sendTextToQzone(context, title, desc, url, imgUrl, new QQManager.QQListener() {
                    @Override
                    public void onComplete(boolean result) {
                        if (result) {
                            AppManager.makeText(context, R.string.share_success);
                        }
                    }
                });
            }
        });
        
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The only path in this method that dismisses the dialog.
                dialog.dismiss();
            }
        });
    }
    /**
     * 设置头像
     * 
     * @param context
     * @param fragment
     * @param info
     */
    public static void setIconDialog(final Context context, final Fragment fragment,
            final ContactInfo info) {
        // Offers photo album, camera and cancel. This overload hands the Fragment to
        // IntentManager, while the overload below hands it the Context.
        if (initBottomLayout(context)) {
            mBottomLayout
                    .addButton(R.string.photo_album, mBottomLayout.new RingClickListener() {
                        @Override
                        public void onClick(View v) {
                            super.onClick(v);
                            // 相册
                            IntentManager.startPhotoAlbum(fragment);
                        }
                    })
                    .addButton(R.string.photograph_upload,
                            mBottomLayout.new RingClickListener() {
                                @Override
                                public void onClick(View v) {
                                    super.onClick(v);
                                    // 照相机
                                    IntentManager.startCamera(fragment);
                                }
                            }).addButton(R.string.cancel).show();
        }
    }
    
    /**
     * Shows the same menu as the Fragment overload, but IntentManager receives the Context
     * instead.
     */
    public static void setIconDialog(final Context context, final ContactInfo info) {
        if (initBottomLayout(context)) {
            mBottomLayout
                    .addButton(R.string.photo_album, mBottomLayout.new RingClickListener() {
                        @Override
                        public void onClick(View v) {
                            super.onClick(v);
                            // 相册
                            IntentManager.startPhotoAlbum(context);
                        }
                    })
                    .addButton(R.string.photograph_upload,
                            mBottomLayout.new RingClickListener() {
                                @Override
                                public void onClick(View v) {
                                    super.onClick(v);
                                    // 照相机
                                    IntentManager.startCamera(context);
                                }
                            }).addButton(R.string.cancel).show();
        }
    }
    
    
    /**
     * Forwards a non-null intent to the Weibo manager and ignores a null one.
     */
    public static void handleWeibo(Intent intent){
        if(intent!=null){
            SinaWeiBoManager.getInstance().handleWeibo(intent);
        }
    }
}
