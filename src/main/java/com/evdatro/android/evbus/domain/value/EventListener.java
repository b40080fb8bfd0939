package com.evdatro.android.evbus.domain.value;

/**
 * Called on the bus's consumer thread with each event of the watched class.
 */
public interface EventListener<T> {
    void onEvent(T event);
}
