/*
 * Enum of help-center page addresses, one for debug builds and one for release builds, each
 * returned by getUrl.
 */
package com.evdatro.android.mobtopup.domain.value.quota;

public enum HelpCenterUrl {
    HELP_CENTER_URL_DEBUG("https://sim-m.staging-host.example/platform/wallet/faqs/helpCenter"),
    HELP_CENTER_URL_RELEASE("https://m.wallet-host.example/platform/wallet/faqs/helpCenter");


    private String url;

    HelpCenterUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
