package com.evdatro.android.webview.view.value.loc;

/**
 * Location handed to a page; isEnable false (and no coordinates) when location is off or denied.
 */
public class BestLocation {
    public final String latitude;
    public final String longitude;
    public boolean isEnable = true;

    public BestLocation(String latitude, String longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
