package com.prinedor.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prinedor.holder.BaseHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DefaultAdapterTest {

    @Test
    public void footerAsksForTheNextPageOncePerListSizeAndIsNotARow() {
        final Context ctx = RuntimeEnvironment.getApplication();
        List<String> rows = new ArrayList<>(Arrays.asList("a", "b"));
        DefaultAdapter<String> adapter = new DefaultAdapter<String>(rows, ctx) {
            @Override
            protected BaseHolder<String> getHolder() {
                return new BaseHolder<String>(new TextView(ctx)) {
                    @Override
                    protected void initViews() {
                    }

                    @Override
                    protected void refreshView() {
                        ((TextView) contentView).setText(data);
                    }
                };
            }
        };
        final int[] asked = {0};
        adapter.setLoadMoreListener(holder -> asked[0]++);
        ListView parent = new ListView(ctx);

        assertEquals(3, adapter.getCount());
        assertFalse(adapter.isEnabled(2));
        assertEquals("b", ((TextView) adapter.getView(1, null, parent)).getText().toString());
        View footer = adapter.getView(2, null, parent);
        adapter.getView(2, footer, parent);
        assertEquals(1, asked[0]);

        rows.add("c");
        adapter.updateData(rows);
        adapter.getView(3, footer, parent);
        assertEquals(2, asked[0]);
    }
}
