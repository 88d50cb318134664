/*
 * Edits the user's nickname: the current name comes from the "nickname" intent extra and is placed
 * in the input with the cursor at its end, and the keyboard is toggled on. Saving validates the
 * text and sends it through SetUserInfoData. On success it updates the cached user entity and
 * posts an OpenEvent with operate type 7 before closing.
 */
package com.prinedor.ui.activity;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.prinedor.R;
import com.prinedor.data.entity.UserInfoEntity;
import com.prinedor.event.OpenEvent;
import com.prinedor.manager.UserManager;
import com.prinedor.ui.widget.PageContainer;
import com.prinedor.usecase.SetUserInfoData;
import com.prinedor.util.UIUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.observers.DisposableObserver;

import org.greenrobot.eventbus.EventBus;

public class UpdateUserInfoActivity extends BaseLoadDataActivity {
    private EditText et_name_input;

    @Override
    protected View createContentView() {
        View contentView = View.inflate(this, R.layout.activity_update_useinfo, null);
        String nickName = getIntent().getStringExtra("nickname");
        et_name_input = findView(contentView, R.id.et_name_input);
        et_name_input.setText(nickName);
        // Setting the selection to the string's length puts the cursor after the last character,
        // e.g. index 4 for a four-character name.
        et_name_input.setSelection(nickName.length());
        et_name_input.setFocusable(true);
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's state, so it opens the keyboard when the keyboard
        // is hidden at this point.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        et_name_input.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of getCompoundDrawables is the right-hand drawable, which acts as the
                // clear button.
                Drawable drawable = et_name_input.getCompoundDrawables()[2];
                //如果右边没有图片，不再处理
                if (drawable == null)
                    return false;
                //如果不是抬起事件，不再处理
                if (event.getAction() != MotionEvent.ACTION_UP)
                    return false;
                // A tap counts as hitting the clear icon when its x lies past the icon's left
                // edge, which is the width minus the right padding minus the icon width. For
                // example, 600 − 20 − 40 = 540, so any x above 540 clears the text.
                if (event.getX() > et_name_input.getWidth()
                        - et_name_input.getPaddingRight()
                        - drawable.getIntrinsicWidth()) {
                    et_name_input.setText("");
                }
                // Returning false leaves the touch to the EditText, so focus and cursor placement
                // still work, including after a clear.
                return false;
            }
        });
        return contentView;
    }

    @Override
    protected void initData() {
        showPageByState(PageContainer.PageState.SUCCESS);
        titleText.setText("修改昵称");
        titleText.setTextColor(getResources().getColor(R.color.white));
        titleText.setVisibility(View.VISIBLE);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setImageResource(R.drawable.nav_btn_white_back);
        rightText.setText("保存");
        rightText.setVisibility(View.VISIBLE);
        rightText.setTextColor(getResources().getColor(R.color.white));
        rootLayout.setBackgroundColor(getResources().getColor(R.color.mine_tab_color));
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String name = et_name_input.getText().toString();
                // Trimming here rejects names made only of spaces as empty.
                if (TextUtils.isEmpty(name.trim())) {
                    UIUtils.showToast("没有昵称,我们怎么认识呢");
                    et_name_input.requestFocus();
                    return;
                }
                // The limit counts the untrimmed text, so leading or trailing spaces count toward
                // the 12 characters even though the trimmed value is what gets saved. For example,
                // 12 letters plus a trailing space is rejected.
                if (name.length() > 12) {
                    UIUtils.showToast("最多不能超过12个字哦");
                    return;
                }

                new SetUserInfoData().execute(new DisposableObserver<UserInfoEntity>() {
                    @Override
                    public void onNext(UserInfoEntity userInfoEntity) {
                        UIUtils.showToast("修改成功");
                        // The cached user entity gets the trimmed name only after the request
                        // succeeds, so a failure leaves the old nickname in place.
                        UserManager.getInstance().getUserEntity(true).setNickname(name.trim());
                        OpenEvent openEvent = new OpenEvent();
                        openEvent.setOperateType(7);
                        EventBus.getDefault().post(openEvent);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        UIUtils.showToast("修改失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                }, SetUserInfoData.params(et_name_input.getText().toString().trim(), 0, ""));
            }
        });
    }




    @Override
    protected void onRefresh(PtrFrameLayout frame) {
    }

    @Override
    protected void onPageReload() {
    }

}
