package com.ixvitro.messagecenter;

import android.support.v4.app.FragmentActivity;

import com.ixvitro.manager.AppManager;
import com.ixvitro.manager.RingApiManager;
import com.torvira.api.bean.Message;

/**
 * 消息中心的拉取与计数
 */
public class RSMessageUtil {

    /**
     * 拉取该应用上次拉取之后的消息
     */
    public static Message getMessageListByNet(RSMessageCenterService service, Parameter parameter) {
        if (parameter == null)
            return null;
        return RingApiManager.getInstance(service).getMessage(service, parameter.getLastTime());
    }

    public static int getNoneReadMsgNum(FragmentActivity activity) {
        return RSMessageManager.INSTANCE.getNoneReadedMsgNum(AppManager.UniqAppid);
    }
}
