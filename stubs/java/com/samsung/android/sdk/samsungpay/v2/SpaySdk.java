// Stand-in for the Samsung Pay partner SDK (no served package): only the members the payment
// module calls. There is no Samsung Pay on these machines: the status is always "not supported"
// and every payment fails, as on a device without it.
package com.samsung.android.sdk.samsungpay.v2;

public class SpaySdk {
    public static final String PARTNER_SERVICE_TYPE = "PartnerServiceType";

    public enum ServiceType {
        INAPP_PAYMENT, APP2APP
    }

    public enum Brand {
        VISA, MASTERCARD, AMERICANEXPRESS, DISCOVER
    }
}
