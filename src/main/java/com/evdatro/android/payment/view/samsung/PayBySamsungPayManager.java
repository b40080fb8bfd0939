/*
 * Wraps the Samsung Pay SDK as a process-wide singleton that checks device readiness and runs an
 * in-app payment with a custom sheet. The SamsungPay and PaymentManager objects are created lazily
 * from the application context, with partner info built from the app's product id string resource
 * and the in-app payment service type. isSupport queries the status and stores true under
 * "SamsungPay" in SPUtils for the usable states. startInAppPayWithCustomSheet queries the status
 * again: on ready it builds the sheet and starts the transaction, and on setup or update errors it
 * shows a dialog over the top activity. The transaction listener turns the returned credential
 * JSON into a PaymentToken and CardDetails for the LoadPaymentDataCallback.
 */
package com.evdatro.android.payment.view.samsung;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.evdatro.android.hundun.dto.HundunAmount;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.payment.api.callback.CheckPaymentCallback;
import com.evdatro.android.payment.api.callback.LoadPaymentDataCallback;
import com.evdatro.android.payment.api.value.CardDetails;
import com.evdatro.android.payment.api.value.PaymentToken;
import com.evdatro.android.payment.view.R;
import com.evdatro.android.widget.dialog.base.DialogViewBuilder;
import com.evdatro.android.widget.dialog.base.DialogViewStyle;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.wheelview.CheckFastClickListener;
import com.evdatro.lego.android.base.utils.ActivityUtils;
import com.evdatro.lego.android.base.utils.SPUtils;
import com.evdatro.lego.android.base.utils.Utils;
import com.samsung.android.sdk.samsungpay.v2.PartnerInfo;
import com.samsung.android.sdk.samsungpay.v2.SamsungPay;
import com.samsung.android.sdk.samsungpay.v2.SpaySdk;
import com.samsung.android.sdk.samsungpay.v2.StatusListener;
import com.samsung.android.sdk.samsungpay.v2.payment.CardInfo;
import com.samsung.android.sdk.samsungpay.v2.payment.CustomSheetPaymentInfo;
import com.samsung.android.sdk.samsungpay.v2.payment.PaymentManager;
import com.samsung.android.sdk.samsungpay.v2.payment.sheet.AmountBoxControl;
import com.samsung.android.sdk.samsungpay.v2.payment.sheet.CustomSheet;
import com.samsung.android.sdk.samsungpay.v2.payment.sheet.SheetControl;

import java.util.ArrayList;

import org.json.JSONObject;

public class PayBySamsungPayManager {


    public static final String PRODUCT_ITEM_ID = "productItemId";
    public static final String PRODUCT_FUEL_ID = "productFuelId";
    public static final String PRODUCT_TAX_ID = "productTaxId";
    public static final String PRODUCT_SHIPPING_ID = "productShippingId";
    /**
     * The same id is used when the amount box is created and when it is looked up again in
     * onCardInfoUpdated; the two must match or the lookup returns no control.
     */
    public static final String AMOUNT_CONTROL_ID = "amountControlId";
    /**
     * This is the log tag for every message in this class, and it is also used by
     * handlePaymentSuccess in PaymentApiImpl.
     */
    public static final String TAG = "LIB_PAYMENT";

    /**
     * This is created on first use by getPaymentManager and then reused for all transactions and
     * sheet updates.
     */
    private PaymentManager mPaymentManager;
    /**
     * This is created on first use by getSamsungPay; it is shared by the status checks and by the
     * update and activate dialogs.
     */
    private SamsungPay mSamsungPay;

    /**
     * The field is volatile so that the double-checked locking in getInstance publishes a fully
     * constructed object to other threads.
     */
    public volatile static PayBySamsungPayManager instance = null;

    private PayBySamsungPayManager() {
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static PayBySamsungPayManager getInstance() {
        if (instance == null) {
            synchronized (PayBySamsungPayManager.class) {
                if (instance == null) {
                    instance = new PayBySamsungPayManager();
                }
            }
        }
        return instance;
    }

    /**
     * The callback may be null, as in preloadPayment; the stored flag is written either way.
     */
    public void isSupport(CheckPaymentCallback callback) {
        getSamsungPay().getSamsungPayStatus(new StatusListener() {
            @Override
            public void onSuccess(int status, Bundle bundle) {
                // The flag starts false, so any status not matched below reports unsupported.
                boolean isSupport = false;
                switch (status) {
                    case SamsungPay.SPAY_NOT_SUPPORTED: {
                        isSupport = false;
                        Log.d(TAG, "getSamsungPayStatus: SPAY_NOT_SUPPORTED");
                    }
                    break;
                    // Ready means payment can start now; the flag is stored so isPaymentSupport
                    // returns true without querying the SDK again.
                    case SamsungPay.SPAY_READY: {
                        isSupport = true;
                        SPUtils.getInstance().put("SamsungPay", true);
                        Log.d(TAG, "getSamsungPayStatus: SPAY_READY");
                    }
                    break;
                    case SamsungPay.SPAY_NOT_READY: {
                        // When the status is not ready, the bundle's error reason tells whether
                        // the user can still recover by updating or finishing setup.
                        int extra = bundle.getInt(SamsungPay.EXTRA_ERROR_REASON);
                        switch (extra) {
                            // An outdated Samsung Pay app still counts as supported, because
                            // startInAppPayWithCustomSheet can offer an update dialog for this
                            // case.
                            case SamsungPay.ERROR_SPAY_APP_NEED_TO_UPDATE: {
                                Log.d(TAG, "getSamsungPayStatus: ERROR_SPAY_APP_NEED_TO_UPDATE");
                                isSupport = true;
                                SPUtils.getInstance().put("SamsungPay", true);
                                Log.d(TAG, "getSamsungPayStatus: ERROR_SPAY_SETUP_NOT_COMPLETED");
                            }
                            break;
                            // Incomplete setup also counts as supported, because the payment flow
                            // offers an activation dialog for it.
                            case SamsungPay.ERROR_SPAY_SETUP_NOT_COMPLETED: {
                                isSupport = true;
                                SPUtils.getInstance().put("SamsungPay", true);
                                Log.d(TAG, "getSamsungPayStatus: ERROR_SPAY_SETUP_NOT_COMPLETED");
                            }
                            break;
                            // Any other reason means the device cannot use Samsung Pay now, and
                            // the flag is left untouched.
                            default: {
                                isSupport = false;
                                Log.e(TAG, "Samsung PAY is not ready, extra reason: " + extra);
                            }
                            break;
                        }
                    }
                    break;
                    default: {
                        isSupport = false;
                    }
                    break;
                }
                // The result is reported only after the switch, so every branch gives exactly one
                // callback.
                if (callback != null) {
                    callback.onCheckResult(isSupport);
                }
            }

            // If the status query itself fails, the result is reported as false and the stored
            // flag is not changed.
            @Override
            public void onFail(int status, Bundle bundle) {
                Log.d(TAG, "getSamsungPayStatus status = " + status);
                if (callback != null) {
                    callback.onCheckResult(false);
                }
            }
        });
    }


    /**
     * The status is re-checked here and not read from SPUtils, so each payment attempt acts on the
     * device's current state.
     */
    public void startInAppPayWithCustomSheet(HundunAmount amount, String orderNo, LoadPaymentDataCallback callback) {
        getSamsungPay().getSamsungPayStatus(new StatusListener() {

            @Override
            public void onSuccess(int status, Bundle bundle) {
                // Only the ready status starts a transaction; the other outcomes log or show a
                // dialog and never call the callback.
                switch (status) {
                    case SamsungPay.SPAY_NOT_SUPPORTED:
                        Log.d(TAG, "getSamsungPayStatus: SPAY_NOT_SUPPORTED");
                        break;
                    case SamsungPay.SPAY_READY:
                        Log.d(TAG, "getSamsungPayStatus: SPAY_READY");
                        readySamsungPay(amount, orderNo, callback);
                        break;
                    // For example, if the error reason is ERROR_SPAY_SETUP_NOT_COMPLETED, the user
                    // sees the activation dialog and no payment starts in this call.
                    case SamsungPay.SPAY_NOT_READY:
                        int extra = bundle.getInt(SamsungPay.EXTRA_ERROR_REASON);
                        switch (extra) {
                            case SamsungPay.ERROR_SPAY_SETUP_NOT_COMPLETED:
                                Log.d(TAG, "getSamsungPayStatus: ERROR_SPAY_SETUP_NOT_COMPLETED");
                                showSamsungActivateDialog();
                                break;
                            case SamsungPay.ERROR_SPAY_APP_NEED_TO_UPDATE:
                                Log.d(TAG, "getSamsungPayStatus: ERROR_SPAY_APP_NEED_TO_UPDATE");
                                showSamsungUpdateDialog();
                                break;
                            // Unknown reasons are only logged, so the caller receives no result
                            // for this attempt.
                            default:
                                Log.e(TAG, "Samsung PAY is not ready, extra reason: " + extra);
                                break;
                        }
                        break;
                    default:
                        break;
                }
            }

            // A failed status query is only logged, and the callback is not invoked.
            @Override
            public void onFail(int status, Bundle bundle) {
                Log.d(TAG, "getSamsungPayStatus status = " + status);
            }
        });
    }

    /**
     * The dialog needs a foreground Activity; without one the prompt is skipped.
     */
    private void showSamsungUpdateDialog() {
        if (ActivityUtils.getTopActivity() == null) {
            return;
        }
        // Texts come from StringResource by key, with the English default as the fallback when a
        // key has no value.
        DialogViewBuilder builder = new DialogViewBuilder.Builder().setMessage(StringResource.getStringByKey("payment_samsung_update_tip", "Your Samsung Pay version is too old, please update your Samsung Pay and try again later.")).setRightListener(new CheckFastClickListener() {
            @Override
            public void onCheckClick(View view) {
                // The right button sends the user to the Samsung Pay update page through the
                // shared SamsungPay instance.
                getSamsungPay().goToUpdatePage();
            }
        }).setLeft(StringResource.getStringByKey("wallet_fab_cancel", "Cancel")).setDialogViewStyle(DialogViewStyle.DEFAULT).setRight(StringResource.getStringByKey("text_update", "Update")).setCancelable(true).build();
        // The top activity is read again here, so the dialog attaches to whatever Activity is on
        // top when it is shown.
        DialogUtils.showDialog(ActivityUtils.getTopActivity(), builder);

    }

    /**
     * This mirrors the update dialog, but its button starts Samsung Pay activation instead.
     */
    private void showSamsungActivateDialog() {
        if (ActivityUtils.getTopActivity() == null) {
            return;
        }
        DialogViewBuilder builder = new DialogViewBuilder.Builder().setMessage(StringResource.getStringByKey("payment_samsung_activate_tip", "Your Samsung Pay account is inactive on this device, please activate your Samsung Pay account and try again later.")).setRightListener(new CheckFastClickListener() {
            @Override
            public void onCheckClick(View view) {
                // Activation is delegated to the SDK; the user must start the payment again
                // afterwards.
                getSamsungPay().activateSamsungPay();
            }
        }).setLeft(StringResource.getStringByKey("wallet_fab_cancel", "Cancel")).setDialogViewStyle(DialogViewStyle.DEFAULT).setRight(StringResource.getStringByKey("remittance_main_activate", "Activate")).setCancelable(true).build();
        DialogUtils.showDialog(ActivityUtils.getTopActivity(), builder);

    }

    /**
     * Only called after a ready status; it opens the Samsung Pay sheet and wires its events to the
     * callback.
     */
    private void readySamsungPay(HundunAmount amount, String orderNo, LoadPaymentDataCallback callback) {
        // The sheet info is built fresh for each call from the amount and order number, so values
        // from an earlier payment are not reused.
        getPaymentManager().startInAppPayWithCustomSheet(makeCustomSheetPaymentInfo(amount, orderNo), new PaymentManager.CustomSheetTransactionInfoListener() {
            /**
             * Called when the user selects a card; refreshes the total amount on the sheet.
             *
             * @param cardInfo     Information of selected card.
             * @param customSheet  Custom sheet to render when asking user to make payment.
             */
            @Override
            public void onCardInfoUpdated(CardInfo cardInfo, CustomSheet customSheet) {
                //***** UPDATE AMOUNT ******
                // Get the AmountBoxControl from sheet and update it.
                AmountBoxControl amountBoxControl = (AmountBoxControl) customSheet.getSheetControl(AMOUNT_CONTROL_ID);
                // The total is reset to the original amount whatever card is chosen; for example,
                // 12.50 stays 12.5 after every card change.
                amountBoxControl.setAmountTotal(amount.amount.doubleValue(), "_price_only_");
                // Update the amountBoxControl in the sheet
                customSheet.updateControl(amountBoxControl);
                // Update the sheet on Payment Sheet
                try {
                    // A failed sheet update is printed and swallowed, so a card change never
                    // aborts the transaction.
                    getPaymentManager().updateSheet(customSheet);
                } catch (IllegalStateException | NullPointerException e) {
                    e.printStackTrace();
                }
            }

            /**
             * Called when payment is succeeded.
             *
             * @param res              Information of the payment result.
             * @param paymentCredential JSON string holding the payment credential data.
             * @param userdata         a bundle from the partner app.
             */
            @Override
            public void onSuccess(CustomSheetPaymentInfo res, String paymentCredential, Bundle userdata) {
                // A success without a credential is reported as a failure, so the caller never
                // receives a null token.
                if (paymentCredential == null) {
                    //payment success,but paymentToken is null
                    if (callback != null) {
                        callback.onLoadPaymentDataFail(new Exception("payment success,but paymentToken is null"));
                    }
                } else {
                    try {
                        // The credential is parsed only to read the last four digits, and the raw
                        // credential string itself becomes the PaymentToken.
                        JSONObject jsonObject = new JSONObject(paymentCredential);
                        if (callback != null) {
                            // A missing "payment_last4_fpan" key throws JSONException, which the
                            // catch below turns into a failure callback.
                            callback.onLoadPaymentDataSuccess(PaymentToken.with(paymentCredential),CardDetails.with(jsonObject.getString("payment_last4_fpan")));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onLoadPaymentDataFail(e);
                        }
                    }

                }
            }

            /**
             * Called when there is an error during the payment process.
             * @param errorCode        error code that represents fail reason.
             * @param errorData        a detailed information of the error.
             */
            @Override
            public void onFailure(int errorCode, Bundle errorData) {
                Log.e(TAG, "Transaction : onFailure : " + errorCode);
                if (callback != null) {
                    // The error message stays null when errorData is null or lacks the
                    // "errorReasonMessage" key.
                    String extra_errorReasonMessage = null;
                    if (errorData != null) {
                        extra_errorReasonMessage = errorData.getString("errorReasonMessage");
                    }
                    // The failure is passed on as a plain Exception, so the numeric errorCode is
                    // only visible in the log above.
                    callback.onLoadPaymentDataFail(new Exception(extra_errorReasonMessage));
                }
            }
        });
    }

    /**
     * The application context is used for the SDK objects, so they do not hold on to any Activity.
     */
    private Context getApplicationContext() {
        return Utils.getApp().getApplicationContext();
    }

    /**
     * The partner id comes from the app's gradle_product_id string resource; the Samsung Pay SDK
     * uses it to identify the app.
     */
    public SamsungPay getSamsungPay() {
        if (mSamsungPay == null) {
            Bundle consumerData = new Bundle();
            // The service type marks the partner as an in-app payment client, which is the same
            // value getPaymentManager uses.
            consumerData.putString(SpaySdk.PARTNER_SERVICE_TYPE, SpaySdk.ServiceType.INAPP_PAYMENT.toString());
            PartnerInfo partnerInfo = new PartnerInfo(
                    getApplicationContext().getString(R.string.gradle_product_id),
                    consumerData);
            mSamsungPay = new SamsungPay(getApplicationContext(), partnerInfo);
        }
        return mSamsungPay;
    }

    /**
     * This is built like getSamsungPay, with an extra testMode flag added to its consumer data.
     */
    public PaymentManager getPaymentManager() {
        if (mPaymentManager == null) {
            Bundle consumerData = new Bundle();
            consumerData.putString(SpaySdk.PARTNER_SERVICE_TYPE, SpaySdk.ServiceType.INAPP_PAYMENT.toString());
            // Test mode follows the build: the FLAG_DEBUGGABLE bit is set in debuggable builds,
            // which gives true here, and is clear in release builds, which gives false.
            consumerData.putBoolean("testMode", (getApplicationContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            PartnerInfo partnerInfo = new PartnerInfo(
                    getApplicationContext().getString(R.string.gradle_product_id),
                    consumerData);
            mPaymentManager = new PaymentManager(getApplicationContext(), partnerInfo);
        }
        return mPaymentManager;
    }

    /**
     * @return the custom sheet payment info for the given amount and order.
     */
    public CustomSheetPaymentInfo makeCustomSheetPaymentInfo(HundunAmount amount, String orderNo) {
        // The address is hidden, the cardholder name is enabled, and the allowed brands and the
        // amount-only sheet are set from the helpers below.
        CustomSheetPaymentInfo customSheetPaymentInfo = new CustomSheetPaymentInfo.Builder().setMerchantName("Acme Wallet")
                .setOrderNumber(orderNo)
                .setAddressInPaymentSheet(CustomSheetPaymentInfo.AddressInPaymentSheet.DO_NOT_SHOW)
                .setAllowedCardBrands(getBrandList())
                .setCardHolderNameEnabled(true)
                // Set custom sheet
                .setCustomSheet(makeUpCustomSheet(amount))
                .setExtraPaymentInfo(getExtraPaymentInfo())
                .build();
        return customSheetPaymentInfo;
    }

    /**
     * Only these four networks are offered on the sheet; cards of other brands cannot be chosen.
     */
    private ArrayList<SpaySdk.Brand> getBrandList() {
        ArrayList<SpaySdk.Brand> brandList = new ArrayList<>();
        brandList.add(SpaySdk.Brand.VISA);
        brandList.add(SpaySdk.Brand.MASTERCARD);
        brandList.add(SpaySdk.Brand.AMERICANEXPRESS);
        brandList.add(SpaySdk.Brand.DISCOVER);
        return brandList;
    }

    /**
     * The box shows only a total in the amount's currency; its id is what onCardInfoUpdated uses
     * to fetch it again.
     */
    private SheetControl makeAmountControl(HundunAmount amount) {
        // [AmountBox Construction]
        AmountBoxControl amountBoxControl = new AmountBoxControl(AMOUNT_CONTROL_ID, amount.currency);
        // setAmountTotal() for TOTAL ONLY
        amountBoxControl.setAmountTotal(amount.amount.doubleValue(), "_price_only_");
        return amountBoxControl;
    }

    /**
     * The sheet holds one control, the amount box, which is why the lookup by AMOUNT_CONTROL_ID is
     * enough to update it.
     */
    private CustomSheet makeUpCustomSheet(HundunAmount amount) {
        CustomSheet sheet = new CustomSheet();
        // Add Amount Control
        sheet.addControl(makeAmountControl(amount));
        return sheet;
    }

    /**
     * The two boolean options are passed through to the SDK unchanged as extra payment info.
     */
    private Bundle getExtraPaymentInfo() {
        Bundle extraPaymentInfo = new Bundle();
        extraPaymentInfo.putBoolean("requireCpf", true);
        extraPaymentInfo.putBoolean("acceptComboCard", true);
        return extraPaymentInfo;
    }
}
