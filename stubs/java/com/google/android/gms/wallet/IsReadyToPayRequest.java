// Stand-in for Google Pay (play-services-wallet, which Maven Central does not serve): only the
// members the payment module calls. Like a device without Google Pay, it is never ready to pay
// and every payment request fails.
package com.google.android.gms.wallet;

public final class IsReadyToPayRequest {
    private final String json;

    private IsReadyToPayRequest(String json) {
        this.json = json;
    }

    public static IsReadyToPayRequest fromJson(String json) {
        return new IsReadyToPayRequest(json);
    }

    public String toJson() {
        return json;
    }
}
