package com.evdatro.android.fullsdk.domain.value;

/**
 * A new app version offered to the user: where to download it.
 */
public class UpgradeBean {
    public String downloadUrl;
}
