/*
 * Plain pair of mini app id and package version, with no parcel support.
 */
package com.evdatro.android.applet.domain.value;

public class DownloadRequest {

    public String miniAppId;
    public int packageVersion;
}
