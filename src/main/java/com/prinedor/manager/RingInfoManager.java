/*
 * Keeps shared playback state in one lazily created singleton with plain getters and setters: the
 * current ring entity, the page it came from, a play-state code and a day-recommendation entity.
 * No value is checked, and setPlayState accepts any int. playState starts at 0, which matches none
 * of the constants, until a setter runs.
 */
package com.prinedor.manager;

import com.prinedor.data.entity.DayRecommendDataEntity;
import com.prinedor.data.entity.RingEntity;

public class RingInfoManager {
    public static RingInfoManager instance;

    private String pageName;

    private RingEntity entity;

    private int playState;

    public final static int PLAYSTATE_PLAYING = 1; //播放中
    public final static int PLAYSTATE_COMILETE = 2; //播放完成
    public final static int PLAYSTATE_STOP = 3; //暂停播放
    public final static int PLAYSTATE_RESET = 4; //重置
    public final static int PLAYSTATE_LOADING = 6; //正在读取铃声
    public final static int PLAYSTATE_LOADCOMPILE = 7; //读取铃声完成
    /**
     * The codes do not follow state order. 5 is the refresh code, the loading codes are 6 and 7,
     * and nothing uses 0.
     */
    public final static int PLAYER_REFRESH = 5; //刷新播放器
    private DayRecommendDataEntity recommendDay;


    public static RingInfoManager getInstance() {
        if (instance == null) {
            // The instance is created on the first call, and this creation block locks the
            // UserManager class object, not RingInfoManager's.
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new RingInfoManager();
                }
            }
        }

        return instance;

    }

    public RingEntity getEntity() {
        return entity;
    }

    public void setEntity(RingEntity entity) {
        this.entity = entity;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public int getPlayState() {
        return playState;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }

    public DayRecommendDataEntity getRecommendDay() {
        return recommendDay;
    }

    public void setRecommendDay(DayRecommendDataEntity recommendDay) {
        this.recommendDay = recommendDay;
    }
}
