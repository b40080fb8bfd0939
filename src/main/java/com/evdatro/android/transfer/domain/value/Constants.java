/*
 * Shared keys and codes for the transfer screens: intent extra names, activity request codes,
 * order and payee status strings, pay scenes, cash-desk results and scan-code business types. The
 * nested interfaces only group related constants, and their fields are implicitly public static
 * final.
 */
package com.evdatro.android.transfer.domain.value;

public class Constants {

    public static final String TRANSFER_PACKET_COVER = "transfer_pkg_cover";

    /**
     * The only currency code defined here.
     */
    public interface CurrencyCode {
        String CURRENCY_AED = "AED";
    }

    /**
     * Activity request codes; they must stay distinct so each result can be matched back to the
     * screen that asked for it.
     */
    public interface ActRequestCode {
        int REQUEST_CODE_CASH_DESK_RESULT = 1001;
        int REQUEST_CODE_TRADE_DETAIL = 1002;
        int REQUEST_CODE_VERIFY = 1009;
    }

    public interface TransferType {
        String TRANSFER_TYPE_COMMON = "COMMON_TRANSFER";
        String TRANSFER_TYPE_SCAN = "SCAN_TRANSFER";
    }

    /**
     * Keys for values passed between screens in intent extras.
     */
    public interface IntentParams {
        String INTENT_TRANSFER_IDENTIFY = "intent_transfer_identify";
        String INTENT_TRANSFER_OURTRADENO = "intent_transfer_ourtradeno";
        String INTENT_TRANSFER_NOTIFYPARAM = "intent_transfer_notifyparam";
        String INTENT_TRANSFER_PAYSCENECODE = "intent_transfer_payscenecode";
        String INTENT_ITC_TAXI_BEAN = "intent_itc_taxi_bean";
        String INTENT_TRANSFER_STATIC_CODE_BEAN = "intent_transfer_static_code_bean";
        String INTENT_PWD_STEP = "intent_pwd_step";
        String INTENT_ITC_TAXI_QRCODE = "intent_itc_taxi_qrcode";
    }

    /**
     * Compare statuses by value, because the constant RECEIVING holds "RECEIVE_PROCESSING", which
     * differs from its name.
     */
    public interface OrderStatus {
        String WAIT_PAY = "WAIT_PAY";
        String PAY_SUCCESS = "PAY_SUCCESS";
        String TRADE_REFUND = "TRADE_REFUND";
        String TRADE_FINISH = "TRADE_FINISH";
        String TRADE_FAILED = "TRADE_FAILED";
        String RECEIVING = "RECEIVE_PROCESSING";
        String DECLINED = "DECLINED";
    }

    public interface PayScene {
        String SCENE_APP = "APP";
        String SCENE_FIXQR = "FIXQR";
    }

    /**
     * A result counts as success if it equals any of the three entries; the arrays themselves can
     * still be changed by callers.
     */
    public interface CashDeskResult {
        String[] RESULT_SUCCESS = {"SUCCESS", "PAID", "APPLY"};
        String[] RESULT_FAIL = {"FAIL",};
    }

    public interface PayeeStatus {
        String PASS = "PASS";
        String EXCEED_LIMIT = "EXCEED_LIMIT";
        String NO_KYC_LIMIT = "NO_KYC_LIMIT";
    }

    /**
     * BIZ_TYPE is a key name, and the numeric constants are values stored under it.
     */
    public interface ScanCodeConstants {
        String BIZ_TYPE = "BIZ_TYPE";
        int BIZ_TYPE_101 = 101;
        int BIZ_TYPE_201 = 201;
        int BIZ_TYPE_202 = 202;
        int BIZ_TYPE_203 = 203;
        int BIZ_TYPE_204 = 204;
        String FT = "ft";
        String T = "t";
    }

    public interface PwdScene {
        String PWD_SCENE_SET = "pwd_scene_set";
    }

    public interface KycStatusSceneCode {
        String KYC_SCENE_TRANSFER = "transfer";
        String KYC_SCENE_TRANSFER_TO_MOBILE = "transfer2Mobile";
    }
}
