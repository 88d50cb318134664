package com.ixvitro.activities;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ixvitro.views.listviews.RingListView;
import com.prinedor.stub.server.StubServer;
import com.torvira.api.GetApiImpl;
import com.torvira.api.bean.Ring;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The old app against the server stand-in: MainActivity logs in and its home tab ("最新") lists the
 * first page of the data file's rings.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void homeTabListsTheRingsOfTheDataFile() throws Exception {
        StubServer server = new StubServer(new File("stubs/server-data"));
        String api = "http://127.0.0.1:" + server.start(0) + "/ringsetclientv3/phone.htm?";
        System.setProperty("prinedor.old.api", api);
        GetApiImpl.url = api; // the API statics outlive an earlier test in this sandbox
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            List<String> shown = new ArrayList<>();
            for (int i = 0; i < 300 && shown.isEmpty(); i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
                RingListView list = find(activity.getWindow().getDecorView());
                List<?> rings = list == null ? null : list.getAdapterList();
                for (Object ring : rings == null ? new ArrayList<>() : rings) {
                    shown.add(((Ring.RingInfo) ring).getTrack());
                }
            }

            List<String> expected = new ArrayList<>();
            JSONArray rings = new JSONObject(new String(Files.readAllBytes(new File("stubs/server-data/data.json").toPath()),
                    StandardCharsets.UTF_8)).getJSONArray("rings");
            for (int i = 0; i < rings.length() && expected.size() < 20; i++) {
                if (rings.getJSONObject(i).getInt("type") == 1) {
                    expected.add(rings.getJSONObject(i).getString("name"));
                }
            }
            assertEquals(expected, shown);
        } finally {
            server.stop();
        }
    }

    private static RingListView find(View view) {
        if (view instanceof RingListView) {
            return (RingListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RingListView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
