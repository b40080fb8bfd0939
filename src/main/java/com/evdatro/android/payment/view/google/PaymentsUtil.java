/*
 * Each public request builder returns a fresh JSONObject put together from the private helpers.
 * baseRequest sets the API version, baseCardPaymentMethod sets the accepted auth methods and card
 * networks, and paymentDataRequest adds a tokenization spec and the transaction info. The two
 * payment data builders differ only in the tokenization they pass in. Each public builder turns a
 * JSONException into a null return, so callers check for null before handing a request to the
 * PaymentsClient.
 */
package com.evdatro.android.payment.view.google;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.Wallet;
import com.evdatro.android.hundun.dto.HundunAmount;
import com.evdatro.android.payment.api.value.GatewayName;
import com.evdatro.android.payment.api.value.MerchantId;
import com.evdatro.android.payment.api.value.PublicKey;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.RoundingMode;
import java.util.Map;

/**
 * Builds the Google Pay API requests (version 2.0) of the wallet from Constants: the card
 * networks and auth methods it accepts, and how the payment token is made (through a payment
 * gateway, or encrypted directly with a public key).
 */
public class PaymentsUtil {

    /**
     * Picks the test environment when the app's flags have FLAG_DEBUGGABLE set, and the production
     * environment otherwise.
     */
    public static PaymentsClient createPaymentsClient(Context context) {
        Wallet.WalletOptions walletOptions = new Wallet.WalletOptions.Builder()
                .setEnvironment((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? Constants.PAYMENTS_ENVIRONMENT_TEST : Constants.PAYMENTS_ENVIRONMENT_PROD)
                .build();
        return Wallet.getPaymentsClient(context, walletOptions);
    }

    /**
     * Whether the user can pay with a card the wallet accepts; null when it cannot be built.
     */
    public static JSONObject getIsReadyToPayRequest() {
        try {
            JSONObject request = baseRequest();
            // Only the card method is listed here, with no tokenization spec.
            request.put("allowedPaymentMethods", new JSONArray().put(baseCardPaymentMethod()));
            return request;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * A payment whose token the gateway gatewayName makes for the merchant merchantId.
     */
    public static JSONObject getGatewayPaymentDataRequest(HundunAmount amount, GatewayName gatewayName, MerchantId merchantId) {
        // gatewayName and merchantId are dereferenced directly, so both must be non-null; only
        // JSONException is caught.
        try {
            JSONObject parameters = new JSONObject()
                    .put("gateway", gatewayName.value)
                    .put("gatewayMerchantId", merchantId.value);
            return paymentDataRequest(amount, tokenizationSpecification("PAYMENT_GATEWAY", parameters));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * A payment whose token Google Pay encrypts with publicKey (ECv2).
     */
    public static JSONObject getDirectPaymentDataRequest(HundunAmount amount, PublicKey publicKey) {
        try {
            JSONObject parameters = new JSONObject();
            // The fixed direct parameters are copied first. publicKey is put afterwards, so it
            // replaces any publicKey entry the constants hold, and a null key leaves only the
            // constants.
            for (Map.Entry<String, String> entry : Constants.DIRECT_TOKENIZATION_PARAMETERS.entrySet()) {
                parameters.put(entry.getKey(), entry.getValue());
            }
            if (publicKey != null) {
                parameters.put("publicKey", publicKey.value);
            }
            return paymentDataRequest(amount, tokenizationSpecification("DIRECT", parameters));
        } catch (JSONException e) {
            return null;
        }
    }

    private static JSONObject paymentDataRequest(HundunAmount amount, JSONObject tokenization) throws JSONException {
        // baseCardPaymentMethod builds a new object on each call, so adding the tokenization here
        // does not change any other request.
        JSONObject cardPaymentMethod = baseCardPaymentMethod().put("tokenizationSpecification", tokenization);
        // totalPrice is rounded to two places half-even and written without an exponent: 10.125
        // gives "10.12", 10.135 gives "10.14", and 5 gives "5.00". A null currency falls back to
        // Constants.CURRENCY_CODE.
        JSONObject transactionInfo = new JSONObject()
                .put("totalPrice", amount.amount.setScale(2, RoundingMode.HALF_EVEN).toPlainString())
                .put("totalPriceStatus", "FINAL")
                .put("countryCode", Constants.COUNTRY_CODE)
                .put("currencyCode", amount.currency != null ? amount.currency : Constants.CURRENCY_CODE);
        return baseRequest()
                .put("allowedPaymentMethods", new JSONArray().put(cardPaymentMethod))
                .put("transactionInfo", transactionInfo);
    }

    private static JSONObject tokenizationSpecification(String type, JSONObject parameters) throws JSONException {
        return new JSONObject().put("type", type).put("parameters", parameters);
    }

    private static JSONObject baseRequest() throws JSONException {
        return new JSONObject().put("apiVersion", 2).put("apiVersionMinor", 0);
    }

    private static JSONObject baseCardPaymentMethod() throws JSONException {
        JSONObject parameters = new JSONObject()
                .put("allowedAuthMethods", new JSONArray(Constants.SUPPORTED_METHODS))
                .put("allowedCardNetworks", new JSONArray(Constants.SUPPORTED_NETWORKS));
        return new JSONObject().put("type", "CARD").put("parameters", parameters);
    }
}
