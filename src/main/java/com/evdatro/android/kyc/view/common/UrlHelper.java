package com.evdatro.android.kyc.view.common;

import com.evdatro.android.env.Env;
import com.evdatro.android.env.domain.value.ServerEnv;

/**
 * Web pages the KYC screens open, per server environment: the account limits page (its two %s
 * take the platform and the verified flag), the user agreement and the privacy policy.
 */
public class UrlHelper {

    public static String getQuotaUlr() {
        return host() + "/kyc/quota?platform=%s&verified=%s";
    }

    public static String getUserAgreementUrl() {
        return host() + "/agreement/user";
    }

    public static String getPrivacyAgreementUrl() {
        return host() + "/agreement/privacy";
    }

    private static String host() {
        ServerEnv serverEnv = Env.findCurrentServerEnv().rightValue().getOrElse(() -> ServerEnv.PRODUCT);
        if (serverEnv.equals(ServerEnv.SIM)) {
            return "https://sim.wallet-host.example";
        } else if (serverEnv.equals(ServerEnv.UAT)) {
            return "https://uat.wallet-host.example";
        }
        return "https://www.wallet-host.example";
    }
}
