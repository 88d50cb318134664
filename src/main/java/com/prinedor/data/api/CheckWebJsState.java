/*
 * Gates a screen action on the state of the shared WebJsAPI instance, calling the subclass's
 * onReady when the web data is usable and onAbort when loading fails or the user gives up.
 * checkInitState reads the initialization state. While work is pending it shows a progress dialog
 * and subscribes an init observer; after a failure it shows a retry prompt. checkLoadState reads
 * the load state and, while loading, subscribes a load observer that calls it again, with
 * loadCheckCount ending the repeats. The dismissed flag and the reused loadingDialog carry state
 * across these callbacks.
 */
package com.prinedor.data.api;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.prinedor.R;
import com.prinedor.dialog.PromptDialog;
import com.prinedor.util.LogUtil;
import com.prinedor.util.UIUtils;

public abstract class CheckWebJsState {
  
  /**
   * Counts checkLoadState calls on this object; it is only ever incremented, so a later wait on
   * the same object starts from the earlier count.
   */
  int loadCheckCount = 0;
  ProgressDialog loadingDialog;
  /**
   * Set by the progress dialog's dismiss listener, so any dismissal sets it, including the cancel
   * in onComplete or from the prompt's left button; nothing here resets it.
   */
  boolean dismissed = false;
  
  
  protected  abstract void onReady();
  protected abstract void onAbort();
  
  /**
   * 重新初始化本地数据
   */
  private void showReInitDialog(final ProgressDialog dialog, final WebJsInitObserver observer,
      final boolean reInit, Context context) {
    LogUtil.e("====>showReInitDialog ");
    // The right button retries by subscribing the given observer again, calling reInit first when
    // reInit is true; the left button cancels the progress dialog and calls onAbort.
    PromptDialog.Builder builder = new PromptDialog.Builder(context);
    builder.setContent(R.string.re_init_prompt);
    builder.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {

      @Override
      public void onRightButtonClicked(View dialogView) {

        if (reInit) {
          WebJsAPI api = WebJsAPI.getInstance(null);
          api.reInit();
          api.subscribeWebJsInitObserver(observer);
        } else {
          WebJsAPI.getInstance(null).subscribeWebJsInitObserver(observer);
        }

      }
    });
    builder.setLeftButtonClickListener(new PromptDialog.LeftButtonClickListener() {

      @Override
      public void onLeftButtonClicked(View dialogView) {

        if (dialog.isShowing()) {
          dialog.cancel();
        }
        onAbort();

      }
    });
    // With cancelling turned off, the user must choose either retry or abort.
    builder.setCancleble(false);
    PromptDialog initPromptDialog = builder.build();
    initPromptDialog.show();
  };
  
  public void checkInitState(final Context context, final boolean reInit) {
    LogUtil.e("====>checkInitState ");
    final ProgressDialog progressDialog = new ProgressDialog(context);
    progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

      @Override
      public void onDismiss(DialogInterface dialogInterface) {

        LogUtil.e("====>checkInitState onDismiss ");
        dismissed =true;
      }
    });
    progressDialog.setMessage("数据正在初始化……");

    WebJsAPI webJsAPI = WebJsAPI.getInstance(null);
    int initState = webJsAPI.getWebViewInitState();
    switch (initState) {
      // initializing or re-initializing
      case WebJsAPI.WEBVIEW_INIT_ING:
      case WebJsAPI.WEBVIEW_RE_INIT_ING:
        LogUtil.e("====>checkInitState webViewInitState= WEBVIEW_INIT_ING|WEBVIEW_RE_INIT_ING");
        progressDialog.show();
        // While init is pending, completion closes the dialog and proceeds, and an error offers a
        // retry. Both return early once dismissed is true, so a dialog closed another way stops
        // further callbacks.
        WebJsInitObserver observer = new WebJsInitObserver("checkInitState WEBVIEW_INIT_ING") {

          @Override
          public void onComplete() {

            super.onComplete();
            LogUtil.e("====>checkInitState onComplete webViewInitState= WEBVIEW_INIT_ING|WEBVIEW_RE_INIT_ING isCancle="+dismissed);
            
            if(dismissed){
              return ;
            }
            progressDialog.cancel();
            onReady();

          }

          @Override
          public void onError(Throwable e) {

            super.onError(e);
            if(dismissed){
              return ;
            }
            LogUtil.e("====>checkInitState onErrors webViewInitState= WEBVIEW_INIT_ING|WEBVIEW_RE_INIT_ING");
            // Passes itself as the observer, so a retry reuses these same callbacks and the
            // caller's reInit choice.
            showReInitDialog(progressDialog, this, reInit, context);

          }
        } ;
        webJsAPI.subscribeWebJsInitObserver(observer);
        break;
      // initialization failed
      case WebJsAPI.WEBVIEW_INIT_FAIL:
        LogUtil.e("====>checkInitState webViewInitState= WEBVIEW_INIT_FAIL");
        progressDialog.show();
        // After a failed init the retry prompt is shown at once. This observer is subscribed only
        // when the user picks retry; it never triggers reInit, and it does not check dismissed.
        WebJsInitObserver observer2 = new WebJsInitObserver("checkInitState WEBVIEW_INIT_FAIL") {

          @Override
          public void onComplete() {

            super.onComplete();
            progressDialog.cancel();
            onReady();

          }

          @Override
          public void onError(Throwable e) {

            super.onError(e);
            showReInitDialog(progressDialog, this, false, context);

          }
        } ;
        showReInitDialog(progressDialog, observer2, false, context);
        break;
      default:
        LogUtil.e("====>checkInitState webViewInitState=WEBVIEW_INIT_SUCCESS");
        // Any other init state counts as success and proceeds without a dialog.
        onReady();

        break;
    }
  }

  
  public void checkLoadState(final Context context) {
    LogUtil.e("====>checkLoadState ");
    // Trace: each pass while loading adds one. Passes 1 to 5 check again on completion; when pass
    // 6 completes the count is 6, so the wait ends with a toast and onAbort.
    loadCheckCount++;

    WebJsAPI webJsAPI = WebJsAPI.getInstance(null);
    int loadState = webJsAPI.getWebViewLoadState();
    switch (loadState) {
      // Any state except WEBVIEW_LOADING closes the loading dialog if it is open and proceeds.
      default:
        if (loadingDialog != null && loadingDialog.isShowing()) {
          loadingDialog.cancel();
        }
        LogUtil.e("====>checkLoadState webViewLoadState webViewInitState=WEBVIEW_LOAD_COMPLETE");
        onReady();
        break;
      // still loading
      case WebJsAPI.WEBVIEW_LOADING:
        LogUtil.e("====>checkLoadState webViewLoadState= WEBVIEW_LOADING checkLoadStateCount+"
            + loadCheckCount);
        // The loading dialog is created once per object and reused; it cannot be cancelled by the
        // user while waiting.
        if (loadingDialog == null) {
          loadingDialog = new ProgressDialog(context);
          loadingDialog.setMessage(UIUtils.getString(R.string.loading_data));
          loadingDialog.setCancelable(false);
          loadingDialog.show();
        } else if (!loadingDialog.isShowing()) {
          loadingDialog.show();
        }
        // A new observer is subscribed on every loading pass.
        webJsAPI.subscribeWebJsLoadStateObserver(new WebJsLoadStateObserver() {

          @Override
          public void onComplete() {

            super.onComplete();
            if (loadCheckCount <= 5) {
              checkLoadState(context);
            } else {
              if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.cancel();
              }
              UIUtils.showToast("数据获取失败，请稍后重试");
              onAbort();
            }
          }

          @Override
          public void onError(Throwable e) {

            super.onError(e);
            // An error ends the wait at once, without consulting the retry count.
            if (loadingDialog != null && loadingDialog.isShowing()) {
              loadingDialog.cancel();
            }
            onAbort();
            UIUtils.showToast("数据获取失败，请稍后重试");
          }
        });
        break;
    }
  
  
  }
}
