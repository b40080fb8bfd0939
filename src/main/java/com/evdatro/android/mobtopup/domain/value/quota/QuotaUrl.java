/*
 * Enum of quota page addresses for three environments (test, UAT and release), each in a verified
 * and an unverified form. Each verified address is its unverified counterpart with the
 * verified=true query parameter added.
 */
package com.evdatro.android.mobtopup.domain.value.quota;

public enum QuotaUrl {

    QUOTA_TEST_VERIFY_URL("https://sim-m.staging-host.example/topUp/quota?verified=true"),
    QUOTA_UAT_VERIFY_URL("https://uat-m.staging-host.example/topUp/quota?verified=true"),
    QUOTA_RELEASE_VERIFY_URL("https://m.wallet-host.example/topUp/quota?verified=true"),
    QUOTA_TEST_UNVERIFY_URL("https://sim-m.staging-host.example/topUp/quota"),
    QUOTA_UAT_UNVERIFY_URL("https://uat-m.staging-host.example/topUp/quota"),
    QUOTA_RELEASE_UNVERIFY_URL("https://m.wallet-host.example/topUp/quota"),
    /**
     * The trailing comma before the semicolon is legal Java and lets a constant be added without
     * editing the line above it.
     */
    ;

    QuotaUrl(String url) {
        this.url = url;
    }

    private String url;

    public String getUrl() {
        return url;
    }
}
