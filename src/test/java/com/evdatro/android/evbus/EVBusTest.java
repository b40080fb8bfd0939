/*
 * Checks the event bus singleton through its public calls. Watchers registered with watchForever
 * or watchOnce are expected to receive published events of their type, including subtypes, in
 * publish order. Delivery may happen off the test thread, so each test waits on a latch and reads
 * CopyOnWriteArrayList lists.
 */
package com.evdatro.android.evbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class EVBusTest {

    static class Ping {
        final String text;

        Ping(String text) {
            this.text = text;
        }
    }

    /**
     * A subclass of Ping, so publishing it checks that a watcher of Ping also gets subtype events.
     */
    static class LoudPing extends Ping {
        LoudPing(String text) {
            super(text);
        }
    }

    @Test
    public void deliversEventsInOrderAndDropsAOnceSubscriberAfterItsFirstEvent() throws InterruptedException {
        EVBus bus = EVBus.getInstance();
        List<String> forever = new CopyOnWriteArrayList<>();
        List<String> once = new CopyOnWriteArrayList<>();
        // Counts the three deliveries to the forever watcher; awaiting it bounds the wait at five
        // seconds instead of sleeping for a guessed time.
        CountDownLatch three = new CountDownLatch(3);
        bus.watchOnce(Ping.class).trigger(p -> once.add(p.text));
        bus.watchForever(Ping.class).trigger(p -> {
            forever.add(p.text);
            three.countDown();
        });

        bus.publish(new Ping("a"));
        bus.publish(new LoudPing("b"));
        bus.publish(new Ping("c"));

        assertTrue(three.await(5, TimeUnit.SECONDS));
        // The forever watcher must see a, b, c in publish order, with the LoudPing included.
        assertEquals(List.of("a", "b", "c"), forever);
        // The once watcher keeps only "a": after its first event it gets no more.
        assertEquals(List.of("a"), once);
    }

    @Test
    public void stopWatchEndsDelivery() throws InterruptedException {
        EVBus bus = EVBus.getInstance();
        List<Ping> got = new CopyOnWriteArrayList<>();
        CountDownLatch marker = new CountDownLatch(1);
        // trigger returns the watch that stopWatch takes; stopping it before anything is published
        // means got must stay empty.
        bus.stopWatch(bus.watchForever(Ping.class).trigger(got::add));
        // A second watcher whose firing shows that "x" has been dispatched, so the empty check
        // below is made after delivery rather than before it.
        bus.watchOnce(Ping.class).trigger(p -> marker.countDown());

        bus.publish(new Ping("x"));

        assertTrue(marker.await(5, TimeUnit.SECONDS));
        assertTrue(got.isEmpty());
    }
}
