/*
 * Picks the quota page URL template for the current server environment. The returned string still
 * has two %s slots, for platform and the verified flag, which the caller fills with String.format.
 */
package com.evdatro.android.payment.wallet.view.util;

import com.evdatro.android.env.Env;
import com.evdatro.android.env.domain.value.ServerEnv;

public class UrlHelper {

    private static String QUOTA_URL_TEST = "https://sim.wallet-host.example/kyc/quota?platform=%s&verified=%s";
    private static String QUOTA_URL_UAT = "https://uat.wallet-host.example/kyc/quota?platform=%s&verified=%s";
    private static String QUOTA_URL_RELEASE = "https://www.wallet-host.example/kyc/quota?platform=%s&verified=%s";


    public static String getQuotaUlr() {
        ServerEnv serverEnv = Env.findCurrentServerEnv().rightValue().unsafeGet();
        // SIM and UAT each map to their own host, and every other environment gets the release
        // URL.
        if (serverEnv.equals(ServerEnv.SIM)) {
            return QUOTA_URL_TEST;
        } else if (serverEnv.equals(ServerEnv.UAT)) {
            return QUOTA_URL_UAT;
        }
        return QUOTA_URL_RELEASE;
    }
}
