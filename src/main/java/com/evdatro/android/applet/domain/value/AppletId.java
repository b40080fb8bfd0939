/*
 * Immutable wrapper around a mini app id string, built only through the static with factory.
 */
package com.evdatro.android.applet.domain.value;

public final class AppletId {
    public final String miniAppId;

    private AppletId(String miniAppId) {
        this.miniAppId = miniAppId;
    }


    public static AppletId with(String miniAppId) {
        return new AppletId(miniAppId);
    }
}
