package com.prinedor.usecase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.data.entity.RingListDataEntity;
import com.prinedor.data.entity.UserEntity;
import com.prinedor.exception.ResponseException;
import com.prinedor.stub.server.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.observers.TestObserver;

/**
 * The remote jobs (ring list, search, SMS-code login, like) through the use cases and the app's
 * DataSourceImpl, against the server stand-in started here.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerUseCasesTest {

    private static final ByteArrayOutputStream console = new ByteArrayOutputStream();
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer(new File("stubs/server-data"));
        server.console = new PrintStream(console, true, "UTF-8");
        String base = "http://127.0.0.1:" + server.start(0);
        System.setProperty("prinedor.api.url", base + "/service/phone.htm?");
        System.setProperty("prinedor.log.url", base + "/l/addLog.htm?");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void ringListPagesByStartAndRecords() {
        RingListDataEntity first = new GetRingListData().buildUseCaseObservable(GetRingListData.Params.params("201", 0, 4)).blockingFirst();
        RingListDataEntity last = new GetRingListData().buildUseCaseObservable(GetRingListData.Params.params("201", 8, 4)).blockingFirst();
        assertEquals(4, first.getList_count());
        assertEquals(10, first.getTotal_count());
        assertEquals(2, last.getList_count());
        assertEquals("热歌榜", first.getList_name());
        Set<String> ids = new HashSet<>();
        for (RingEntity ring : first.getList()) {
            ids.add(ring.getRingid());
        }
        for (RingEntity ring : last.getList()) {
            assertTrue(ids.add(ring.getRingid()));
        }
    }

    @Test
    public void searchFiltersByKeywordAndCarrierLibrary() {
        RingListDataEntity unicom = search("blue", "4");
        RingListDataEntity telecom = search("blue", "2");
        assertEquals(2, unicom.getTotal_count());
        assertEquals(5, telecom.getTotal_count());
        for (RingEntity ring : unicom.getList()) {
            assertEquals("Blue Band", ring.getSonger());
        }
        assertEquals(0, search("没有这首歌", "4").getTotal_count());
    }

    private RingListDataEntity search(String key, String library) {
        return new SearchRingListData().buildUseCaseObservable(SearchRingListData.Params.params(key, 0, library)).blockingFirst();
    }

    @Test
    public void loginTakesOnlyThePrintedSmsCode() throws Exception {
        String phone = "13800000000";
        new GetVcode().buildUseCaseObservable(GetVcode.Params.params(phone, 6, 0, "")).blockingFirst();
        Matcher m = Pattern.compile("SMS code for " + phone + ": (\\d+)").matcher(console.toString("UTF-8"));
        assertTrue(m.find());

        TestObserver<?> wrong = new CheckVcode().buildUseCaseObservable(CheckVcode.params(phone, "0000")).test();
        wrong.awaitTerminalEvent();
        wrong.assertError(ResponseException.class);

        assertEquals(1, new CheckVcode().buildUseCaseObservable(CheckVcode.params(phone, m.group(1))).blockingFirst().getCode());
        UserEntity user = new Login().buildUseCaseObservable(Login.Params.params("2", phone, 1, "")).blockingFirst();
        assertEquals(phone, user.getMobile());
        assertFalse(user.getUid().isEmpty());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void likedRingReadsBackInTheLikeList() {
        String ringid = "600000000007";
        new setSingleLikeData().buildUseCaseObservable(setSingleLikeData.params(ringid, "", 1)).blockingFirst();
        DataEntity<RingEntity> liked = (DataEntity<RingEntity>) new GetUserLikeRingData()
                .buildUseCaseObservable(GetUserLikeRingData.Params.params("", 1)).blockingFirst();
        assertEquals(ringid, liked.getList().get(0).getRingid());
        assertEquals(1, liked.getList().get(0).getIslike());
    }
}
