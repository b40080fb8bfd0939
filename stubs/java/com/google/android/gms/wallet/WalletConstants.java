// Stand-in for Google Pay (play-services-wallet, which Maven Central does not serve): only the
// members the payment module calls. Like a device without Google Pay, it is never ready to pay
// and every payment request fails.
package com.google.android.gms.wallet;

public final class WalletConstants {
    public static final int ENVIRONMENT_PRODUCTION = 1;
    public static final int ENVIRONMENT_TEST = 3;

    private WalletConstants() {
    }
}
