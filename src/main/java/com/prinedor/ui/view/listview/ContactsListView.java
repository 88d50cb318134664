/*
 * Recycler list of contacts. It supplies the row layout and wraps each bound holder's view in a
 * ContactsItemHolder, which BaseRecyclerView then fills with the item. Since contacts are not
 * GoodsEntity, a click only reaches the OnItemOnClickListener, with no RxBus event.
 */
package com.prinedor.ui.view.listview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.prinedor.R;
import com.prinedor.adapter.BaseViewHolder;
import com.prinedor.data.entity.ContactsEntity;
import com.prinedor.holder.ContactsItemHolder;
import com.prinedor.holder.RecyclerViewBaseHolder;

public class ContactsListView extends BaseRecyclerView<ContactsEntity>{
    public ContactsListView(Context context) {
        super(context);
    }

    public ContactsListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutById() {
        return R.layout.holder_contacts_item;
    }
    @Override
    protected RecyclerViewBaseHolder<ContactsEntity> wrapHolder(final BaseViewHolder holder) {
        return new ContactsItemHolder(holder.getConvertView(),getContext());
    }
}
