package com.ixvitro.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.prinedor.R;
import com.ixvitro.manager.AppManager;
import com.ixvitro.manager.DownloadManager;
import com.ixvitro.manager.OrderManager;
import com.ixvitro.util.FileUtil;
import com.ixvitro.utils.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多：清除缓存。确认在订购向导第 9 类（清除缓存）里进行，确认后 mclear 置位，回到本页时清除
 */
public class MoreActivity extends BaseActivity {

    /** 自动下载的 DIY 背景音乐（trackId），清除缓存时删除 */
    public static List<String> cacheDiyBgList = new ArrayList<String>();

    /** 已确认清除缓存 */
    public static boolean mclear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_fragment_fram);
        onBack();
        setTitle("更多");
        Button clear = new Button(this);
        clear.setText("清除缓存");
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderManager.startOrder(mContext, 9);
            }
        });
        ((FrameLayout) findViewById(R.id.content)).addView(clear);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mclear) {
            mclear = false;
            clearCache();
            AppManager.makeText(mContext, R.string.set_success);
        }
    }

    private void clearCache() {
        for (String trackId : cacheDiyBgList) {
            DownloadManager.getInstance().removeDownload(trackId);
        }
        cacheDiyBgList.clear();
        FileUtil.deleteFile(Constant.Path.DEFAULT_DATA_MIXING_DECODE);
        FileUtil.deleteFile(Constant.Path.DEFAULT_DATA_MIXING_ENCORD);
        FileUtil.deleteFile(Constant.Path.DEFAULT_DATA_MIXING_WAVE);
    }
}
