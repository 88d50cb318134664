/*
 * An activity that hosts two ring tabs in a ViewPager. The screen title is chosen from the "type"
 * intent extra, which is also kept in a static field. The tab pages are created only after read
 * and write storage permissions are granted; if they are refused, a toast is shown and the
 * activity closes. Leaving the activity resets the shared player if it is still playing.
 */
package com.prinedor.ui.fragment;

import android.Manifest;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.adapter.RingFragmentAdapter;
import com.prinedor.player.PlayerManager;
import com.prinedor.util.MPermissionUtils;
import com.prinedor.util.TabLayoutUtils;
import com.prinedor.util.UIUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class RingFragment extends AppCompatActivity {
    private TabLayout tab_layout;
    private ViewPager view_pager;
    private ImageView iv_back;
    private TextView tv_title;

    private List<Fragment> fragmentList;
    /**
     * The tab titles are matched by index to fragmentList, so both must keep the same order and
     * length.
     */
    String[] tabTitles = {"我的铃声","本地音乐"};

    /**
     * Static and rewritten by each onCreate, so it holds the type from the most recently created
     * instance.
     */
    public static int RING_TYPE;
    private Disposable disposable;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.frag_ring);

        tab_layout = (TabLayout) findViewById(R.id.tab_layout);
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);

        // A missing extra gives 0.
        RING_TYPE = getIntent().getIntExtra("type", 0);
        // RingtoneManager.TYPE_RINGTONE selects the incoming-call title and TYPE_ALARM the alarm
        // title. Any other value, including the default 0, falls through to the SMS title.
        tv_title.setText((RING_TYPE == RingtoneManager.TYPE_RINGTONE) ? "来电铃声" : ((RING_TYPE == RingtoneManager.TYPE_ALARM) ? "闹铃" : "短信"));

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Until permission is granted the pager has no adapter, so no tabs are shown.
        MPermissionUtils.requestPermissionsResult(this, new MPermissionUtils.OnPermissionListener() {
            @Override
            public void onPermissionDenied() {
                UIUtils.showToast("缺少必要的权限,请在应用权限管理里检查是否拥有读写手机存储等权限");
                finish();
            }

            @Override
            public void onPermissionGranted() {
                // The pages are created here, so a grant that arrives more than once builds a new
                // list and adapter each time.
                fragmentList = new ArrayList<>();
                fragmentList.add(new MyRingFragment());
                fragmentList.add(new NativeFragment());

                view_pager.setAdapter(new RingFragmentAdapter(
                        getSupportFragmentManager(), fragmentList, tabTitles));
                // Tabs are created from the adapter's titles; setupWithViewPager needs the adapter
                // to be set first.
                tab_layout.setupWithViewPager(view_pager);
                TabLayoutUtils.setIndicatorMargin(tab_layout, 30, 30);
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the player only if it reports it is playing, so audio started from these tabs
        // does not outlive the screen.
        if (PlayerManager.getInstance().isPlaying()) PlayerManager.getInstance().reset();
    }
}
