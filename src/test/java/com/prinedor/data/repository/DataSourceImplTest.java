package com.prinedor.data.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prinedor.data.entity.RingListDataEntity;
import com.prinedor.exception.NetworkException;
import com.prinedor.exception.ResponseException;
import com.prinedor.start.StartApp;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.observers.TestObserver;

/**
 * DataSourceImpl against a tiny local server: signing of the query, the code/msg envelope and
 * HTTP failures.
 */
@RunWith(RobolectricTestRunner.class)
public class DataSourceImplTest {

    private HttpServer server;
    private volatile int status;
    private volatile String body;
    private volatile String query;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            query = ex.getRequestURI().getRawQuery();
            byte[] out = body.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(status, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        StartApp.pointHostsAt("http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void reply(int code, String json) {
        status = code;
        body = json;
    }

    @Test
    public void ringListIsSignedParsedAndServedFromCacheWhenTheServerFails() throws Exception {
        reply(200, "{\"code\":1,\"msg\":\"\",\"data\":{\"list_name\":\"hot\",\"list\":[{\"ringid\":\"r1\",\"name\":\"A\"}],"
                + "\"list_count\":1,\"total_count\":7}}");
        RingListDataEntity page = DataSourceImpl.getInstance().getRingList("Pid9", 0, 20, "").blockingFirst();
        assertEquals(7, page.getTotal_count());
        assertEquals("r1", page.getList().get(0).getRingid());
        assertEquals(1, page.getList().get(0).getSource());

        // keys in case-insensitive order, hash last = md5(values in that order + salt)
        List<String> keys = new ArrayList<>();
        StringBuilder signed = new StringBuilder();
        String hash = null;
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            String value = URLDecoder.decode(kv[1], "UTF-8");
            if (kv[0].equals("hash")) {
                hash = value;
            } else {
                assertTrue(keys.isEmpty() || keys.get(keys.size() - 1).compareToIgnoreCase(kv[0]) < 0);
                keys.add(kv[0]);
                signed.append(value);
            }
        }
        assertTrue(keys.contains("service") && keys.contains("timespan") && keys.contains("pid"));
        assertTrue(query.endsWith("hash=" + hash));
        byte[] md5 = MessageDigest.getInstance("MD5").digest((signed + "API_SALT_PLACEHOLDER").getBytes(StandardCharsets.UTF_8));
        assertTrue(String.format("%032x", new BigInteger(1, md5)).equalsIgnoreCase(hash));

        reply(500, "");
        RingListDataEntity cached = DataSourceImpl.getInstance().getRingList("Pid9", 0, 20, "").blockingFirst();
        assertEquals("hot", cached.getList_name());
    }

    @Test
    public void onlyCodeOneSucceeds() {
        reply(200, "{\"code\":1,\"msg\":\"ok\"}");
        assertEquals(1, DataSourceImpl.getInstance().CheckVcode("13800000000", "1234").blockingFirst().getCode());

        reply(200, "{\"code\":0,\"msg\":\"验证码错误\"}");
        TestObserver<?> refused = DataSourceImpl.getInstance().CheckVcode("13800000000", "0000").test();
        refused.assertError(e -> e instanceof ResponseException && e.getMessage().equals("验证码错误"));

        reply(503, "{\"code\":1}");
        DataSourceImpl.getInstance().CheckVcode("13800000000", "1234").test().assertError(NetworkException.class);
    }
}
