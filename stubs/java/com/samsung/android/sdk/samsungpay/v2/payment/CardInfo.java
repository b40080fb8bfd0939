// Stand-in for the Samsung Pay partner SDK (no served package): only the members the payment
// module calls. There is no Samsung Pay on these machines: the status is always "not supported"
// and every payment fails, as on a device without it.
package com.samsung.android.sdk.samsungpay.v2.payment;

import com.samsung.android.sdk.samsungpay.v2.SpaySdk;

public class CardInfo {
    private final SpaySdk.Brand brand;

    public CardInfo(SpaySdk.Brand brand) {
        this.brand = brand;
    }

    public SpaySdk.Brand getBrand() {
        return brand;
    }
}
