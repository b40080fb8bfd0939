package com.evdatro.android.payment.view.google;

import com.google.android.gms.wallet.WalletConstants;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Google Pay API configuration values.
 */

public class Constants {

    // Supported card authentication methods
    public static final List<String> SUPPORTED_METHODS =
            Arrays.asList(
                    "PAN_ONLY",
                    "CRYPTOGRAM_3DS");


    // Supported card networks
    public static final List<String> SUPPORTED_NETWORKS =
            Arrays.asList(
                    "AMEX",
                    "DISCOVER",
                    "JCB",
                    "MASTERCARD",
                    "VISA");

    /**
     * ISO country code. It is also the first entry of the shipping country list, so changing it
     * changes both.
     */
    public static final String COUNTRY_CODE = "AE";

    public static final List<String> SHIPPING_SUPPORTED_COUNTRIES = Arrays.asList(COUNTRY_CODE, "GB");


    // ============== Google Pay payment token: Tokenization start==================
    public static  final String PAYMENT_GATEWAY_TOKENIZATION_NAME = "mpgs";

    /**
     * ISO 4217 currency code paired with COUNTRY_CODE.
     */
    public static  final String CURRENCY_CODE = "AED";

    /**
     * Gateway tokenization parameters. The "gateway" value repeats
     * PAYMENT_GATEWAY_TOKENIZATION_NAME, and the two must stay equal.
     */
    public static final HashMap<String, String> PAYMENT_GATEWAY_TOKENIZATION_PARAMETERS =
            new HashMap<String, String>() {
                {
                    put("gateway", "mpgs");
                    put("gatewayMerchantId",  "YOUR_GATEWAY_MERCHANT_ID");
                }
            };


    // Use your own gateway merchant identifier and public key to enable payment tokenization.
    public static  final String DIRECT_TOKENIZATION_PUBLIC_KEY = "BBQpyLgFLGBqnEAeQY1deUHmioQde5fomx3UZucn3Wf8ZyWmMjVzQ8d9URKRUgkFJ942NazeI8QCt3KBTvO1jAc=";

    /**
     * Direct tokenization parameters. The public key must be a key of the kind the protocolVersion
     * "ECv2" names, in the same Base64 form as DIRECT_TOKENIZATION_PUBLIC_KEY.
     */
    public static final HashMap<String, String> DIRECT_TOKENIZATION_PARAMETERS =
            new HashMap<String, String>() {
                {
                    put("protocolVersion", "ECv2");
                    put("publicKey", DIRECT_TOKENIZATION_PUBLIC_KEY);
                }
            };
    // ============== Google Pay payment token: Tokenization end==================


    /**
     * Google Pay test environment.
     *
     * @value #PAYMENTS_ENVIRONMENT_TEST
     */
    public static final int PAYMENTS_ENVIRONMENT_TEST =
            WalletConstants.ENVIRONMENT_TEST;

    /**
     * Google Pay production environment.
     *
     * @value #PAYMENTS_ENVIRONMENT_PROD
     */
    public static final int PAYMENTS_ENVIRONMENT_PROD =
            WalletConstants.ENVIRONMENT_PRODUCTION;

}
