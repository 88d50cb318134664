package com.prinedor.presenter;

import android.content.Context;

import com.prinedor.data.api.WebJsAPI;
import com.prinedor.data.entity.MobBizOperateResultEntity;
import com.prinedor.exception.DefaultErrorBundle;
import com.prinedor.iview.IOpenBizView;
import com.prinedor.usecase.OpenCrbt;
import com.prinedor.util.LogUtil;
import com.prinedor.util.UIUtils;

import io.reactivex.observers.DisposableObserver;

/**
 * 开通业务：登录、绑定、校验用户状态同OpenDialogPresenter，另外按号码类型和开通类型开通业务，结果回调给IOpenBizView
 */
public class OpenBizPresenter extends OpenDialogPresenter {

    /**
     * 振铃（铃音盒）开通类型，其余类型开通会员
     */
    private static final int OPEN_TYPE_RING = 35;
    /**
     * 移动号码订购结果的类型，结果文字为 "code|message"
     */
    private static final int TYPE_MOB_PAY = 34;

    private IOpenBizView openBizView;
    private OpenCrbt openCrbt;

    public OpenBizPresenter(IOpenBizView view, Context context, String pageName) {
        super(view, context);
        this.openBizView = view;
        this.pageName = pageName;
    }

    /**
     * 开通业务：振铃走铃音盒订购，移动号码走门户订购，其他号码由服务器开通彩铃
     */
    public void openBiz(final String phone, int phoneType, final int openType) {
        LogUtil.e("====>openBiz phone=" + phone + " phoneType=" + phoneType + " openType=" + openType);
        if (openType == OPEN_TYPE_RING) {
            WebJsAPI.getInstance(null).requestToPayRinging(phone, new WebJsAPI.WebJsCallBack() {
                @Override
                public void onResult(final MobBizOperateResultEntity result) {
                    UIUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (result.getCode() == 1) {
                                openBizView.openRingSuccess(phone, openType);
                            } else {
                                openBizView.openRingFail(result.getMessage(), openType);
                            }
                        }
                    });
                }
            });
        } else if (phoneType == 2) {
            WebJsAPI.getInstance(null).requestToPay(phone, pageName, new WebJsAPI.WebJsCallBack() {
                @Override
                public void onResult(final MobBizOperateResultEntity result) {
                    UIUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (result.getCode() == 1) {
                                openBizView.showOpenSuccessMsg(phone, TYPE_MOB_PAY);
                            } else if (result.getCode() == -1) {
                                openBizView.showOpenningMsg(result.getMessage(), TYPE_MOB_PAY);
                            } else {
                                openBizView.showOpenFailMsg(result.getCode() + "|" + result.getMessage(), TYPE_MOB_PAY);
                            }
                        }
                    });
                }
            });
        } else {
            if (openCrbt == null) {
                openCrbt = new OpenCrbt();
            }
            openCrbt.execute(new DisposableObserver<Object>() {
                @Override
                public void onNext(Object value) {
                    LogUtil.e("====>openCrbt onNext value=" + value);
                }

                @Override
                public void onComplete() {
                    openBizView.openCrbtSuccess(phone, openType);
                }

                @Override
                public void onError(Throwable e) {
                    openBizView.openCrbtFail(new DefaultErrorBundle((Exception) e).getErrorMessage(), openType);
                }
            }, OpenCrbt.Params.params(phone, "", OpenCrbt.TYPE_OPEN_CRBT, openType));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (openCrbt != null) {
            openCrbt.dispose();
        }
    }
}
