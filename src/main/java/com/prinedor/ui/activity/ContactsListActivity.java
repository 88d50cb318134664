/*
 * Lets the user pick contacts from the device list and returns the selection through RxBus.
 * createContentView reads the contacts, sorts them by pinyin, clears repeated header letters and
 * toggles selection when a row is tapped. The set button wraps the chosen contacts in a new
 * ContactsEntity, sends it on the bus and closes the screen.
 */
package com.prinedor.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.prinedor.R;
import com.prinedor.data.entity.ContactsEntity;
import com.prinedor.event.RxBus;
import com.prinedor.ui.view.listview.BaseRecyclerView;
import com.prinedor.ui.view.listview.ContactsListView;
import com.prinedor.ui.widget.PageContainer;
import com.prinedor.util.RawContactsUtil;
import com.prinedor.util.StatueBarUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ContactsListActivity extends BaseLoadDataActivity implements View.OnClickListener {

    private ImageView iv_left;
    private ContactsListView rl_contacts_list;
    private Button btn_set;
    /**
     * Header letter of the previous contact during the grouping pass; it starts empty so the first
     * contact always keeps its letter unless that letter is itself empty.
     */
    private String first = "";
    /**
     * Contacts chosen so far, in tap order; this is the list sent when the set button is pressed.
     */
    private List<ContactsEntity> list = new ArrayList<>();

    @Override
    protected View createContentView() {
        View view = View.inflate(this, R.layout.activity_contacts, null);
        iv_left = findView(view, R.id.iv_left);
        List<ContactsEntity> contactsData = RawContactsUtil.getContactsData();
        Collections.sort(contactsData, new Comparator<ContactsEntity>() {
            @Override
            public int compare(ContactsEntity contactsEntity, ContactsEntity t1) {
                // Sorting by pinyin puts contacts that share an initial next to each other, which
                // the header pass below relies on.
                return contactsEntity.getPinyin().compareTo(t1.getPinyin());
            }
        });
        // Only the first contact of each initial keeps its header letter
        for (ContactsEntity contacts :
                contactsData) {
            // Each contact is compared with the previous one only; for headers A, A, B the result
            // is A, empty, B.
            if (contacts.getHanderWord().equals(first)) {
                contacts.setHanderWord("");
            } else {
                first = contacts.getHanderWord();
            }
        }
        rl_contacts_list = findView(view, R.id.rl_contacts_list);
        rl_contacts_list.setLayoutManager(new LinearLayoutManager(this));
        rl_contacts_list.setData(contactsData);
        btn_set = findView(view, R.id.btn_set);
        btn_set.setOnClickListener(this);
        iv_left.setOnClickListener(this);
        rl_contacts_list.setOnItemOnClickListener(new BaseRecyclerView.OnItemOnClickListener() {
            @Override
            public void OnItemClick(Object data, int position) {
                if (data instanceof ContactsEntity) {
                    // Selection is held on the row view's selected state, toggled here, and the
                    // list is kept in step with it.
                    View childAt = rl_contacts_list.getLayoutManager().findViewByPosition(position);
                    childAt.setSelected(!childAt.isSelected());
                    if (childAt.isSelected()) {
                        list.add((ContactsEntity) data);
                    } else {
                        // Deselecting removes the contact that was added when the row was
                        // selected.
                        list.remove(data);
                    }
                    // The set button is enabled only while at least one contact is selected.
                    btn_set.setEnabled(list.size() > 0);
                }

            }

        });

        return view;
    }

    @Override
    protected void initData() {
        showPageByState(PageContainer.PageState.SUCCESS);
        titleBar.setVisibility(View.GONE);
        StatueBarUtils.setStatusBar(this, false, false);
    }

    @Override
    protected void onRefresh(PtrFrameLayout frame) {

    }

    @Override
    protected void onPageReload() {

    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.btn_set) {
            // A fresh entity carries the selected list to whichever RxBus subscriber waits for
            // ContactsEntity.
            ContactsEntity entity = new ContactsEntity();
            entity.setList(list);
            RxBus.getInstance().send(entity);
            finish();
        } else if (vId == R.id.iv_left) {
            finish();
        }
    }
}
