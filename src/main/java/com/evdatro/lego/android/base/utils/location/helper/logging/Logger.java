/*
 * Log sink with one method per level, each taking a tag and text; LocationManager writes provider
 * errors through logE.
 */
package com.evdatro.lego.android.base.utils.location.helper.logging;

/**
 * Where the location library logs.
 */
public interface Logger {
    void logD(String tag, String text);

    void logE(String tag, String text);

    void logI(String tag, String text);

    void logV(String tag, String text);

    void logW(String tag, String text);
}
