/*
 * Binds a contact to a row showing its name, plus a letter header above it when the entry carries
 * a header word.
 */
package com.prinedor.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.entity.ContactsEntity;

public class ContactsItemHolder extends RecyclerViewBaseHolder<ContactsEntity> {

    private TextView cb_contacts_sel;
    private LinearLayout ll_handerWord;
    private TextView tv_pinyin;


    public ContactsItemHolder(View coontentView, Context context) {
        super(coontentView, context);
    }

    @Override
    protected void initViews() {
        cb_contacts_sel = getViewById(R.id.cb_contacts_sel);
        ll_handerWord = getViewById(R.id.ll_handerWord);
        tv_pinyin = getViewById(R.id.tv_pinyin);
    }

    @Override
    protected void refreshView() {
        cb_contacts_sel.setText(data.getName());
        // TextUtils.isEmpty treats null and "" alike, so either one hides the header with GONE,
        // which removes its space from the layout rather than leaving a gap.
        if (!TextUtils.isEmpty(data.getHanderWord())) {
            tv_pinyin.setText(data.getHanderWord());
            ll_handerWord.setVisibility(View.VISIBLE);
        } else
            ll_handerWord.setVisibility(View.GONE);
    }

}
