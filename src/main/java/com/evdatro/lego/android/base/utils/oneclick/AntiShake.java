package com.evdatro.lego.android.base.utils.oneclick;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Drops repeated taps: check returns true (ignore) when the same key was accepted less than its
 * window ago. Each key keeps its own OneClick.
 */
public class AntiShake {

    private static final Map<String, OneClick> CLICKS = new ConcurrentHashMap<>();

    /**
     * With OneClick's default window of one second.
     */
    public static boolean check(Object o) {
        return clickOf(o).check();
    }

    /**
     * With a window of time milliseconds.
     */
    public static boolean check(Object o, int time) {
        OneClick oneClick = clickOf(o);
        oneClick.setTime(time);
        return oneClick.check();
    }

    private static OneClick clickOf(Object o) {
        String flag = o == null ? "" : o.toString();
        return CLICKS.computeIfAbsent(flag, OneClick::new);
    }
}
