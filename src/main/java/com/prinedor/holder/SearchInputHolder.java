/*
 * Search bar made of an EditText, a clear icon and a cancel view. The keyboard search action or
 * Enter logs the text and shows the delete icon. Non-empty text goes to onSearchViewClicked; empty
 * text shows a prompt toast and keeps focus. A text watcher hides the clear icon when the field is
 * empty and shows it otherwise. Tapping the clear icon notifies onClearViewClicked, empties the
 * field and hides the soft keyboard. setSearchKey fills the field from outside.
 */
package com.prinedor.holder;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.manager.LogReportManager;
import com.prinedor.util.UIUtils;

/**
 * @ClassName: SearchInputHolder
 * @Description: 搜索框的封装
 */
public class SearchInputHolder extends BaseHolder {

    private EditText et_search_keyword;
    private ImageView iv_search_delete;
    private TextView tv_cancel;
    private OnSearchViewClickListener mOnSearchViewClickListener;

    public SearchInputHolder(View itemView,
                             OnSearchViewClickListener onSearchViewClickListener) {
        super(itemView);

        this.mOnSearchViewClickListener = onSearchViewClickListener;
    }

    @Override
    protected void initViews() {

        et_search_keyword = getViewById(R.id.et_search_keyword);
        iv_search_delete = getViewById(R.id.iv_search_delete);
        tv_cancel = getViewById(R.id.tv_cancel);
        // Hidden until text is typed or a search runs.
        iv_search_delete.setVisibility(View.GONE);
        iv_search_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSearchViewClickListener != null) {
                    mOnSearchViewClickListener.onClearViewClicked();
                }

                // Setting empty text fires afterTextChanged, which hides the clear icon again.
                et_search_keyword.setText("");

                UIUtils.hideSoftInput(getContentView().getContext());
            }
        });

        et_search_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Enter counts only on key-down, so one physical press triggers a single search
                // instead of two.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH) || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    String key = et_search_keyword.getText().toString();
                    LogReportManager.getInstance().reportLog("click_to_search", "搜索页", key);
                    // This search_delete drawable is replaced by search_icon_del1 on the next text
                    // change.
                    iv_search_delete.setBackground(getContext().getResources().getDrawable(R.drawable.search_delete));
                    iv_search_delete.setVisibility(View.VISIBLE);

                    // The log above is sent before this check, so empty searches are reported too.
                    if (TextUtils.isEmpty(key)) {
                        UIUtils.showToast(R.string.search_input_empty_prompt);
                        et_search_keyword.requestFocus();
                        return true;
                    }

                    if (mOnSearchViewClickListener != null) {
                        mOnSearchViewClickListener.onSearchViewClicked(key);
                    }

                }
                // Returns true for every action, so the editor action is always consumed.
                return true;
            }
        });

        et_search_keyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    iv_search_delete.setVisibility(View.GONE);
                } else {
                    iv_search_delete.setBackground(getContext().getResources().getDrawable(R.drawable.search_icon_del1));
                    iv_search_delete.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 更新搜索框的内容，并把光标移到末尾
     */
    public void setSearchKey(String key) {
        et_search_keyword.setText(key);
        // key must be non-null; the cursor goes to the end, so "rock" leaves it at index 4.
        et_search_keyword.setSelection(key.length());
    }

    @Override
    protected void refreshView() {

    }

    public interface OnSearchViewClickListener {
        void onSearchViewClicked(String text);

        void onClearViewClicked();
    }
}
