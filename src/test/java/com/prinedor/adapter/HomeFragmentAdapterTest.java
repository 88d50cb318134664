package com.prinedor.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.prinedor.data.entity.PartEntity;
import com.prinedor.ui.fragment.RankRingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentAdapterTest {

    @Test
    public void homeTabHasOneRankRingPagePerPart() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<PartEntity> parts = new ArrayList<>();
        String[][] given = {{"1124", "最新"}, {"1658", "闹铃"}, {"2001", "短信"}};
        for (String[] g : given) {
            PartEntity part = new PartEntity();
            part.setPid(g[0]);
            part.setName(g[1]);
            parts.add(part);
        }

        HomeFragmentAdapter adapter = new HomeFragmentAdapter(activity.getSupportFragmentManager(), parts);

        assertEquals(3, adapter.getCount());
        for (int i = 0; i < given.length; i++) {
            Fragment page = adapter.getItem(i);
            assertTrue(page instanceof RankRingFragment);
            assertEquals(given[i][0], page.getArguments().getString("pid"));
            assertEquals(given[i][1], page.getArguments().getString("name"));
        }
    }
}
