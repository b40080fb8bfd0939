/*
 * Command kinds. GSHCommand parcels them by ordinal, so the order of the constants matters.
 */
package com.evdatro.android.hundun.dto.gsh;

public enum GSHCommandEnum {
    Route,
    Event,
    Web,
    MiniApp,
    BotimApplet
}
