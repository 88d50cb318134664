/*
 * Handles the action buttons of a ring item: it toggles online preview playback, sets the ring as
 * the user's caller ring, and downloads the ring file. The isPlaying flag is shared between
 * playRing and the play listener callbacks, which switch the view's start and stop buttons.
 */
package com.ixvitro.presenter;

import android.content.Context;

import com.torvira.api.bean.CrbtState;
import com.torvira.api.bean.Ring;
import com.torvira.api.bean.IxviTro;
import com.torvira.api.bean.User;
import com.ixvitro.dialog.ProgressDialog;
import com.ixvitro.manager.AsyncTaskManager;
import com.ixvitro.manager.DownloadManager;
import com.ixvitro.manager.OrderManager;
import com.ixvitro.manager.PlayManager;
import com.ixvitro.manager.PlayRingManager;
import com.ixvitro.manager.RingManager;
import com.ixvitro.manager.UserManager;
import com.ixvitro.utils.LogUtil;

public class ItemBtnClickPresenter extends LoginAndOpenPresenter{

    private IItemClickVIew clickView;

    /**
     * Becomes true as soon as playback is requested and turns false on completion, on failure, or
     * when a second tap stops playback; onStart does not change it.
     */
    private boolean isPlaying;

    public ItemBtnClickPresenter(Context mContext, ILoginAndOpenView loginAndOpenView, int pageType) {
        super(mContext, loginAndOpenView, pageType);
        // The same view object is cast here, so any view passed in must also implement
        // IItemClickVIew or construction throws a ClassCastException.
        clickView = (IItemClickVIew)loginAndOpenView;
    }

    public void playRing(final Ring.RingInfo mInfo){
        if(!isPlaying){
            //检测是不是临时歌曲,如果是,清空播放地址
            if (mInfo.getPlayurl() != null && mInfo.getPlayurl().contains(".tmpmusic")) {
                mInfo.setPlayurl(null);
            }

            // The listener is registered before playOnline is called so that start, completion and
            // failure events for this request reach this presenter.
            PlayRingManager.setPlayListener(new PlayRingManager.PlayListener() {

                @Override
                public void onStart() {
                    updatePlayState(true);
                }

                @Override
                public void onComplete() {
                    isPlaying = false;
                    updatePlayState(false);
                }

                @Override
                public void onFailed() {
                    isPlaying = false;
                    updatePlayState(false);
                }

            });
            // The flag is set before playback starts, so a tap that arrives before onStart is
            // treated as a stop request.
            isPlaying = true;
            PlayRingManager.playOnline(mContext,mInfo);

        }else{
            isPlaying = false;
            PlayManager.getPlayInstance().stop();
        }
    }

    /**
     * The parameter shadows the field: this only switches the buttons and leaves the isPlaying
     * field unchanged.
     */
    public void updatePlayState(boolean isPlaying){
        if(isPlaying){
            clickView.showStopBtn();
        }else{
            clickView.showStartBtn();
        }
    }






    public void setUserCrbt(final Ring.RingInfo ringInfo){
        CrbtState crbtState = UserManager.getCrbtState(mContext);
        User user = UserManager.getUser(null);
        // The ring is set only when a caller-ring state exists and is enabled and the order check
        // passes for the current user; otherwise no request is sent and the error is shown at
        // once.
        if(crbtState != null && crbtState.isCrbt() && OrderManager.isPayInterim(user)){
            //设置彩铃
            RingManager.setUserCrbt(mContext, ringInfo, phoneType, new AsyncTaskManager.AsyncTaskListener() {

                @Override
                public void onSuccessListener(Object result) {
                    // On success the result is cast to IxviTro, and its res and resmsg values are
                    // logged.
                    IxviTro setting = (IxviTro)result;
                    clickView.showSetCrbtSuccessMsg(setting);
                    LogUtil.e("设置铃音成功："+((IxviTro)result).getRes()+((IxviTro)result).getResmsg());
                }

                @Override
                public void onFailListener(Object result) {
                    LogUtil.e("设置铃音失败："+result);
                    clickView.showSetCrbtErrorMsg();
                }
            });
        }else{
            LogUtil.e("设置铃音失败："+"彩铃或会员未开通");
            clickView.showSetCrbtErrorMsg();
        }
    }

    public void downloadRing(Ring.RingInfo ringInfo){
        // There are three cases, keyed by track id: the track is already downloading, it is
        // already on disk, or it must be fetched. The first two report completion at once without
        // a dialog; only the third shows a progress dialog and reports completion from its
        // callback.
        if(!DownloadManager.getInstance().isDownloading(ringInfo.getTrackid())){//判断是不是在下载列表中
            if (!DownloadManager.getInstance().isExistFile(ringInfo.getTrackid())) {// 不存在本地就下载
                final ProgressDialog dialog = ProgressDialog.getInstance(mContext);
                dialog.startDownloadProgress(ringInfo, false, new ProgressDialog.ProgressListener() {

                    @Override
                    public void onComplete(Object object) {
                        clickView.downloadComplete();
                    }
                }).show();
            }else{
                clickView.downloadComplete();
            }
        }else{//isDownloading
            clickView.downloadComplete();
        }
    }
}
