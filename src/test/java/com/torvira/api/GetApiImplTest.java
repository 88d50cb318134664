package com.torvira.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prinedor.stub.server.StubServer;
import com.torvira.api.bean.IndexContent;
import com.torvira.api.bean.RingUrl;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The old API (signed GET through Caller, parsed by RingFunctions into the beans) against the
 * server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GetApiImplTest {
    private static StubServer server;
    private static String base;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer(new File("stubs/server-data"));
        base = "http://127.0.0.1:" + server.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private GetApi api() {
        GetApi api = new GetApiImpl();
        api.ApiInitialization(base + "/ringsetclientv3/phone.htm?", 40001041, "key", "imei@imsi", "", 8, 1, 40);
        return api;
    }

    @Test
    public void fileUrlListOfARingGivesItsFile() {
        RingUrl found = api().getFileUrlList("600000000001", 2);
        assertEquals(1, found.getCode());
        assertEquals(1, found.getList().size());
        assertTrue(found.getList().get(0).getUrl().endsWith("ring1.mp3"));
    }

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
