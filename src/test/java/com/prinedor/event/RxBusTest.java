package com.prinedor.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import io.reactivex.observers.TestObserver;

import org.junit.Test;

public class RxBusTest {

    @Test
    public void sendReachesOnlySubscribersOfThatType() {
        TestObserver<DiyEvent> diy = RxBus.getInstance().toObservable(DiyEvent.class).test();
        TestObserver<VideoEvent> video = RxBus.getInstance().toObservable(VideoEvent.class).test();

        DiyEvent event = new DiyEvent(1, true);
        RxBus.getInstance().send(event);

        diy.assertValueCount(1);
        assertSame(event, diy.values().get(0));
        assertEquals(0, video.valueCount());
        diy.dispose();
        video.dispose();
    }
}
