/*
 * Groups string constants for the mobile top-up screens into nested interfaces: intent extra keys,
 * bill roles, cash desk result codes, KYC states and order states.
 */
package com.evdatro.android.mobtopup.view.contants;

public class MobileTopUpContans {

    public interface IntentParams {
        /**
         * INTENT_ORDER_NO is the key the result activity uses for the order number; its other
         * extras use literal keys.
         */
        String INTENT_ORDER_NO = "intent_order_no";
        String INTENT_BILL_ID = "intent_bill_id";
    }

    public interface BillRole {
        String ROLE_BUYER = "buyer";    //购买方
        String ROLE_PAYER = "payer";    //付款方
        String ROLE_PAYEE = "payee";    //收款方
    }

    public interface CashDeskResult {
        /**
         * RESULT_COMPLETE is the union of the success codes SUCCESS, PAID and APPLY and the
         * failure code FAIL.
         */
        String[] RESULT_COMPLETE = new String[]{"SUCCESS", "FAIL", "PAID", "APPLY"};
        String[] RESULT_SUCCESS = new String[]{"SUCCESS", "PAID", "APPLY"};
        String[] RESULT_FAIL = new String[]{"FAIL"};
    }

    public interface MobileTopUpQuota {

    }

    public static final String ACCESS_CURRENCY = "access_currency";

    public interface KycStatus {
        String KYC_STATUS_E_KYC = "E_KYC";
        String KYC_STATUS_FULL_KYC = "FULL_KYC";
        String KYC_STATUS_BAUTH = "BAUTH";
        String KYC_STATUS_PAUTH = "PAUTH";
        String KYC_STATUS_FINISH = "KYC_FINISH";
        String KYC_STATUS_EXPIRED_KYC = "EXPIRED_KYC";
        String KYC_STATUS_VIP_KYC = "VIP_KYC";
        String KYC_STATUS_RISK = "RISK";
    }

    /**
     * The result screen treats DEPOSIT_ING as in progress, DEPOSIT_SUCCESS, SETTLED_ING and
     * TRADE_FINISH as success, and DEPOSIT_FAIL, the three cancel states and TRADE_FAILED as
     * failure.
     */
    public interface MobileTopUpOrderStatus {
        String ORDER_STATUS_WAIT_PAY = "WAIT_PAY";
        String ORDER_STATUS_DEPOSIT_ING = "DEPOSIT_ING";
        String ORDER_STATUS_DEPOSIT_SUCCESS = "DEPOSIT_SUCCESS";
        String ORDER_STATUS_DEPOSIT_FAIL = "DEPOSIT_FAIL";
        String ORDER_STATUS_CANCEL_ING = "CANCEL_ING";
        String ORDER_STATUS_CANCEL_SUCCESS = "CANCEL_SUCCESS";
        String ORDER_STATUS_CANCEL_FAIL = "CANCEL_FAIL";
        String ORDER_STATUS_TRADE_FINISH = "TRADE_FINISH";
        String ORDER_STATUS_TRADE_FAILED = "TRADE_FAILED";
        String ORDER_STATUS_PAY_SUCCESS = "PAY_SUCCESS";
        String ORDER_STATUS_SETTLED_ING = "SETTLED_ING";
    }
}
