package com.evdatro.android.hundun.observer;

import com.evdatro.android.hundun.dto.identify.IdentifyMethod;

/**
 * Told which identify method the native flow asks for next.
 */
public interface IdentifyObserver {
    void observable(IdentifyMethod identifyMethod);
}
