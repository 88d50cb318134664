/*
 * Shows the user's ring list and a default-ring label. initView inflates a list view and an empty
 * view into fl_content and reads the stored phone number. getCrbtList then runs the GetCrbtList
 * use case with the phone type and shows either the reversed list or the empty view. The label
 * comes from the first entry after reversing, except for phone type 2, where getSystemRing asks
 * WebJsAPI instead. RingEvent messages on RxBus later overwrite the label. Both subscriptions are
 * disposed in onDestroy, and initView must run before getCrbtList because the views and phone are
 * set there.
 */
package com.prinedor.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.adapter.CrbtAdapter;
import com.prinedor.data.api.WebJsAPI;
import com.prinedor.data.entity.MobBizOperateResultEntity;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.data.entity.RingListDataEntity;
import com.prinedor.event.RingEvent;
import com.prinedor.event.RxBus;
import com.prinedor.holder.mine.VIPContentHolder;
import com.prinedor.usecase.GetCrbtList;
import com.prinedor.util.LogUtil;
import com.prinedor.util.PhoneNumberCheck;
import com.prinedor.util.SPUtils;
import com.prinedor.util.UIUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

public class MyRingActivity extends AppCompatActivity {

    /**
     * A new dialog is created on each getCrbtList call and dismissed on error, on an empty result,
     * or after the list is filled.
     */
    ProgressDialog progressDialog = null;
    private CrbtAdapter crbtAdapter;
    private RecyclerView lv_crbt_list;
    private Handler handler;
    private String phone;
    View noRingView;
    View crbtView;
    private VIPContentHolder vipContentHolder;
    private FrameLayout fl_content;
    private TextView tv_default_ring;

    /**
     * Holds only the subscription from the latest getSystemRing call; it is disposed in onDestroy.
     */
    public Disposable mDisposable;

    private Disposable ringEventDisposable;

    private void getCrbtList() {
        LogUtil.e("mine===>" + "getCrbtList");
        // Cancelable, so the user can dismiss the spinner with back while the request keeps
        // running.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(true);
        progressDialog.setMessage(getString(R.string.loading_data));
        progressDialog.show();
        new GetCrbtList().execute(new DisposableObserver<RingListDataEntity>() {
            @Override
            public void onComplete() {
                LogUtil.e("mine===>getCrbtList onComplete=");
            }

            @Override
            public void onError(Throwable e) {
                progressDialog.dismiss();
                // View changes are posted through UIUtils.runOnMainThread because the observer's
                // thread is chosen inside GetCrbtList, not here.
                UIUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        crbtView.setVisibility(View.GONE);
                        noRingView.setVisibility(View.VISIBLE);
                    }
                });

            }

            @Override
            public void onNext(final RingListDataEntity result) {
                LogUtil.e("mine===>getCrbtList onNext value=" + result);
                UIUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        List<RingEntity> ringEntities = result.getList();
                        // An empty result shows the empty view and returns before any adapter is
                        // created, so lv_crbt_list stays without an adapter.
                        if (ringEntities.size() == 0) {
                            crbtView.setVisibility(View.GONE);
                            noRingView.setVisibility(View.VISIBLE);
                            progressDialog.dismiss();
                            return;
                        }
                        // The reverse happens in place, so index 0 below is the last item the use
                        // case returned; with items A, B, C the label shows C.
                        Collections.reverse(ringEntities);
                        crbtAdapter = new CrbtAdapter(ringEntities, MyRingActivity.this);
                        lv_crbt_list.setAdapter(crbtAdapter);
                        // For phone type 2 the label is filled asynchronously by getSystemRing;
                        // every other type uses the first reversed entry at once.
                        if(PhoneNumberCheck.getInstance().getPhoneType(phone) == 2){
                            getSystemRing();
                        }else{
                            RingEntity ringEntity = ringEntities.get(0);
                            tv_default_ring.setText(ringEntity.getName());

                        }
                        // The dialog closes here even when getSystemRing is still pending, so the
                        // label can change after the spinner is gone.
                        progressDialog.dismiss();
                    }
                });
            }
        }, GetCrbtList.Params.params(PhoneNumberCheck.getInstance().getPhoneType(phone)));

    }

    private ImageView iv_back;

    //初始化控件
    private void initView() {
        // Both views are inflated without a parent and stacked in fl_content. noRingView starts
        // GONE, so the list view shows until a result says otherwise.
        crbtView = View.inflate(this, R.layout.holder_crbt_view, null);
        noRingView = View.inflate(this, R.layout.holder_notring, null);
        noRingView.setVisibility(View.GONE);
        fl_content = (FrameLayout) findViewById(R.id.fl_content);
        iv_back = (ImageView) findViewById(R.id.iv_back);


        vipContentHolder = new VIPContentHolder(crbtView);

        tv_default_ring = (TextView) crbtView.findViewById(R.id.tv_default_ring);
        fl_content.addView(crbtView);
        fl_content.addView(noRingView);
        // The phone is read once here; both the GetCrbtList parameter and the getSystemRing
        // request depend on it.
        phone = SPUtils.getPhone("");
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The divider is added once at setup; the adapter is attached later, when getCrbtList
        // succeeds.
        lv_crbt_list = (RecyclerView) crbtView.findViewById(R.id.lv_crbt_list1);
        lv_crbt_list.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    /**
     * 查询系统彩铃
     */
    public void getSystemRing(){
        // Wraps the callback-based WebJsAPI request in an Observable. The request starts on an io
        // thread, the callback result is pushed through emitter.onNext, and the observer handles
        // it on the main thread.
        Observable.create(new ObservableOnSubscribe<MobBizOperateResultEntity>() {
            @Override
            public void subscribe(final ObservableEmitter<MobBizOperateResultEntity> emitter) throws Exception {
                WebJsAPI.getInstance(MyRingActivity.this.getApplication()).requestDefaultCrbtList(phone, new WebJsAPI.WebJsCallBack() {
                    @Override
                    public void onResult(MobBizOperateResultEntity resultEntity) {
                        emitter.onNext(resultEntity);
                    }
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MobBizOperateResultEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(MobBizOperateResultEntity resultEntity) {
                        // A null result, null data or empty ring list leaves the label unchanged;
                        // otherwise the first ring's name is shown.
                        if (resultEntity != null) {
                            MobBizOperateResultEntity.Data data = resultEntity.getData();
                            if (data != null && !data.getRingEntities().isEmpty()) {
                                RingEntity ringEntity = data.getRingEntities().get(0);
                                String name=ringEntity.getName();
                                tv_default_ring.setText(name);
                            }
                        }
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
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_crbt);
        initView();
        getCrbtList();
        // Any RingEvent on RxBus replaces the label with its name; the Disposable is stored so
        // onDestroy can end the subscription.
        RxBus.getInstance().toObservable(RingEvent.class).subscribe(new Observer<RingEvent>() {
            @Override
            public void onSubscribe(Disposable d) {
                ringEventDisposable = d;
            }

            @Override
            public void onNext(RingEvent ringEvent) {
                tv_default_ring.setText(ringEvent.getName());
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
        super.onDestroy();
        // Null checks are needed because mDisposable is only set if getSystemRing ran, which
        // happens only for phone type 2 with a non-empty list.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        if (ringEventDisposable != null) {
            ringEventDisposable.dispose();
        }
    }
}
