/*
 * Hosts two tabs (clips and recordings) in a ViewPager linked to a TabLayout, opening on the tab
 * given by the "item" extra. An edit button toggles edit mode for the current tab, but only when
 * that tab has saved entries, and broadcasts the tab index and new state as a DiyEvent on RxBus.
 * Edit mode resets to off when the page changes or when a MyDiyActivity object arrives on RxBus.
 * The RxBus subscription is kept and disposed in onDestroy.
 */
package com.prinedor.ui.activity;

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
import com.prinedor.data.db.DiyDao;
import com.prinedor.data.entity.SaveRingEntity;
import com.prinedor.event.DiyEvent;
import com.prinedor.event.RxBus;
import com.prinedor.manager.LogReportManager;
import com.prinedor.ui.fragment.MyCutFragment;
import com.prinedor.ui.fragment.MyReadFragment;
import com.prinedor.util.TabLayoutUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class MyDiyActivity extends AppCompatActivity {
    private TabLayout tab_layout;

    private ViewPager view_pager;

    /**
     * The titles are paired with fragmentList by index, so the order here must match the order in
     * which the fragments are added.
     */
    String[] tabTitles = new String[]{"我的剪辑","我的录制"};

    private List<Fragment> fragmentList;

    private ImageView iv_back;

    private TextView tv_editer;

    private DiyDao diyDao;

    /**
     * Edit-mode flag for the visible tab only; it is not remembered per tab, and switching pages
     * resets it.
     */
    private Boolean editer = false;

    private Disposable busDisposable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_diy);
        tab_layout = (TabLayout) findViewById(R.id.tab_layout);
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_editer = (TextView) findViewById(R.id.tv_editer);

        fragmentList = new ArrayList<>();
        fragmentList.add(new MyCutFragment());
        fragmentList.add(new MyReadFragment());

        view_pager.setAdapter(new RingFragmentAdapter(getSupportFragmentManager(),fragmentList,tabTitles));

        // The "item" extra picks the starting tab and defaults to 0; it is applied after
        // setupWithViewPager so the tab strip and the pager agree.
        int item = getIntent().getIntExtra("item", 0);

        tab_layout.setupWithViewPager(view_pager);                //让tab_layout和viewpager控件联动

        TabLayoutUtils.setIndicatorMargin(tab_layout,60,60);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //默认显示的内容
        view_pager.setCurrentItem(item);
        // Changing page resets the label and flag locally but sends no DiyEvent, so receivers are
        // not told that edit mode ended.
        view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tv_editer.setText("编辑");
                editer = false;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tv_editer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentItem = view_pager.getCurrentItem();

                diyDao = new DiyDao(MyDiyActivity.this);
                // DiyDao is keyed by the tab index as text, for example tab 1 queries "1". A null
                // or empty list makes the tap do nothing.
                List<SaveRingEntity> ringEntities = diyDao.getList(currentItem + "");

                if(ringEntities == null || ringEntities.size() == 0){
                    return;
                }

                // The label is set from the old flag before it is flipped: off becomes "完成" and
                // the flag true; on becomes "编辑" and the flag false.
                tv_editer.setText(editer?"编辑":"完成");
                editer = !editer;

                // The event carries the tab index so receivers can tell which tab's edit state
                // changed.
                DiyEvent diyEvent = new DiyEvent(currentItem,editer);
                RxBus.getInstance().send(diyEvent);

                LogReportManager.getInstance().reportLog("click_edit_button");
            }
        });

        // Any MyDiyActivity object sent through RxBus resets edit mode; the Disposable captured in
        // onSubscribe is the only handle for ending this subscription.
        RxBus.getInstance().toObservable(MyDiyActivity.class).subscribe(new Observer<MyDiyActivity>() {
            @Override
            public void onSubscribe(Disposable d) {
                busDisposable = d;
            }

            @Override
            public void onNext(MyDiyActivity myDiyActivity) {
                tv_editer.setText("编辑");
                editer = false;
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Disposing stops the RxBus callback from touching tv_editer after the activity is gone.
        if (busDisposable != null) {
            busDisposable.dispose();
        }
        super.onDestroy();
    }
}
