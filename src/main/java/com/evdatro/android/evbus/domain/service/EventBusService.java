/*
 * Asynchronous in-process event bus. publish() appends non-null events to a LinkedBlockingDeque
 * with no capacity set, and a single consumer thread, started by the constructor, takes them in
 * order. That thread hands each event to every registered subscription whose event class accepts
 * it. Dispatch and unsubscribe lock on the subscription queue, while subscribe and publish lock on
 * the service. shutdown() sets the stopped flag and interrupts the consumer, after which publish
 * drops events.
 */
package com.evdatro.android.evbus.domain.service;

import com.evdatro.android.evbus.domain.value.Subscription;
import com.evdatro.android.evbus.domain.value.SubscriptionID;
import com.evdatro.android.evbus.domain.value.SubscriptionMode;

import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingDeque;

public final class EventBusService {
    private final BlockingDeque<Object> events = new LinkedBlockingDeque<>();
    private final Queue<Subscription<Object>> subscriptions = new ConcurrentLinkedQueue<>();
    private volatile boolean stopped = false;

    /**
     * Consumer thread dispatches queued events until shutdown() interrupts it.
     */
    private final Thread consumerThread = new Thread(() -> {
        try {
            while (true) {
                // take() blocks until an event is queued; an interrupt from shutdown() while
                // waiting throws InterruptedException and ends the loop.
                Object event = events.take();

                // Holding the subscriptions lock for the whole pass keeps unsubscribe() from
                // removing entries mid-dispatch; listeners run on this thread while the lock is
                // held.
                synchronized (subscriptions) {
                    Iterator<Subscription<Object>> iterator = subscriptions.iterator();
                    while (iterator.hasNext()) {
                        Subscription<Object> subscription = iterator.next();
                        // Matching uses isInstance, so a subscription for a supertype also
                        // receives subclass events, and one event can reach several listeners.
                        if (subscription.eventClass.value.isInstance(event)) {
                            try {
                                subscription.eventListener.onEvent(event);
                            } catch (Throwable e) {
                                // A throwing listener is only logged, so later subscriptions still
                                // receive the event and the consumer keeps running.
                                e.printStackTrace();
                            } finally {
                                /**
                                 * Once cased subscription would be removed 
                                 * to prevent the accumulation of invalid subscribers
                                 */
                                if (SubscriptionMode.Once.equals(subscription.subscriptionMode)) {
                                    iterator.remove();
                                }
                            }
                        }
                    }
                }
            }
        } catch (InterruptedException ignore) {
            // Possibly shutting down
        }
    }, "EVBus-" + hashCode());

    public EventBusService() {
        consumerThread.start();
    }

    public void shutdown() {
        stopped = true;
        consumerThread.interrupt();
    }

    public synchronized <T> void publish(T t) {
        if (t != null) {
            if (stopped || consumerThread.isInterrupted()) {
                /*
                 * Consumer thread is stopped, don't send any objects
                 */
            } else {
                synchronized (events) {
                    events.add(t);
                }
            }
        }
    }

    public synchronized void subscribe(Subscription<?> subscription) {
        if (subscription == null) {
            return;
        }
        // Duplicates are decided by subscriptionID alone, so a second subscription with the same
        // ID is silently ignored even if its listener differs.
        for (Subscription<?> current : subscriptions) {
            /**
             * Repeated subscription is not allowed.
             */
            if (current.subscriptionID.equals(subscription.subscriptionID)) {
                return;
            }
        }
        subscriptions.add((Subscription<Object>) subscription);
    }

    public void unsubscribe(SubscriptionID subscriptionID) {
        if (subscriptionID != null) {
            synchronized (subscriptions) {
                Iterator<Subscription<Object>> it = subscriptions.iterator();
                while (it.hasNext()) {
                    Subscription<Object> subscription = it.next();
                    // Only the first entry with the ID is removed, which is enough because
                    // subscribe() never admits two with the same ID.
                    if (subscription.subscriptionID.equals(subscriptionID)) {
                        it.remove();
                        return;
                    }
                }
            }
        }
    }
}
