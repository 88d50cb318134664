package com.torvira.api;

import static org.junit.Assert.assertEquals;

import com.torvira.api.bean.IndexContent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The old API's replies parsed by RingFunctions into the beans. */
@RunWith(RobolectricTestRunner.class)
public class RingFunctionsTest {
    @Test
    public void indexContentDropsTheHotTabAndSortsByOrder() throws Exception {
        IndexContent content = RingFunctions.getIndexContent(new JSONObject("{\"code\":1,\"data\":{\"list\":["
                + "{\"type\":2,\"order\":3,\"name\":\"榜单\"},"
                + "{\"type\":9,\"order\":1,\"name\":\"最热\"},"
                + "{\"type\":4,\"order\":0,\"name\":\"最新\",\"info\":\"-1\"},"
                + "{\"type\":1,\"order\":2,\"name\":\"专题\"}]}}"));
        assertEquals(3, content.getIndexInfoList().size());
        assertEquals("最新", content.getIndexInfoList().get(0).getName());
        assertEquals("-1", content.getIndexInfoList().get(0).getInfo());
        assertEquals(1, content.getIndexInfoList().get(1).getType());
        assertEquals("榜单", content.getIndexInfoList().get(2).getName());
    }
}
