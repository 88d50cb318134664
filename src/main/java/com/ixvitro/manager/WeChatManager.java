package com.ixvitro.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.InputStream;
import java.net.URL;

/**
 * 微信分享；scene 0 为好友会话，1 为朋友圈
 */
public class WeChatManager {

    private static WeChatManager mInstance;

    private IWXAPI mApi;

    private WeChatManager(Context context) {
        mApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), AppManager.WX_API_ID);
        mApi.registerApp(AppManager.WX_API_ID);
    }

    public static synchronized WeChatManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new WeChatManager(context);
        }
        return mInstance;
    }

    public void sendTextMessage(String text, int scene) {
        WXTextObject textObject = new WXTextObject();
        textObject.text = text;
        WXMediaMessage msg = new WXMediaMessage(textObject);
        msg.description = text;
        send("text", msg, scene);
    }

    public void sendWebMessage(String url, String title, String description, int scene) {
        send("webpage", webMessage(url, title, description), scene);
    }

    /**
     * 带缩略图的网页分享，缩略图从 imgUrl 下载
     */
    public void sendWebMessage(final String url, final String title, final String description, final int scene,
            final String imgUrl) {
        new Thread() {
            @Override
            public void run() {
                WXMediaMessage msg = webMessage(url, title, description);
                try {
                    InputStream in = new URL(imgUrl).openStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    if (bitmap != null) {
                        msg.setThumbImage(Bitmap.createScaledBitmap(bitmap, 100, 100, true));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                send("webpage", msg, scene);
            }
        }.start();
    }

    private WXMediaMessage webMessage(String url, String title, String description) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        return msg;
    }

    private void send(String type, WXMediaMessage msg, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        mApi.sendReq(req);
    }
}
