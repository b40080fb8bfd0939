/*
 * Constants shared by the E-ATM screens: intent extra keys, status codes, cash order states and
 * types, and nearby-store filter types. The file has no behavior of its own. Changing a value
 * changes what any code comparing or sending that constant sees. For example, the nearby-store
 * types are sent as the request type by the store list screen.
 */
package com.evdatro.android.eatm.view;

public class Constant {

    /**
     * Activity request codes are grouped in a nested interface. Its fields are implicitly public,
     * static and final, so they are constants like the top-level ones.
     */
    public interface ActRequestCode {
        int REQUEST_CODE_TRADE_DETAIL = 1002;
    }

    public static final String PCCT = "pcct";
    public static final String PRE_PCC_FINAL_COUNTER = "pre_pcc_final_counter";
    public static final String PRE_PCC_FINAL_TSC = "pre_pcc_final_tsc";

    public static final String KEY_ALIAS = "key_alias";
    public static final String INTENT_BALANCE = "intent_balance";
    public static final String INTENT_DATA = "intent_data";
    public static final String INTENT_CASH_PCCT = "intent_pcct";
    public static final String INTENT_PWD_STEP = "intent_pwd_step";
    public static final String INTENT_CASH_ORDERS_IS_DETAIL = "intent_cash_orders_is_detail";
    public static final String INTENT_CASH_ORDERS_TYPE = "intent_cash_orders_type";
    public static final String INTENT_CASH_ORDERS_SHOW_DONE = "intent_cash_orders_show_done";
    public static final String INTENT_CASH_GLOBAL_ID = "intent_globalId";
    public static final String INTENT_CASH_OUT_AMOUNT = "intent_cash_out_amount";
    public static final String INTENT_CASH_OUT_CURRENCY = "intent_cash_out_currency";
    public static final String INTENT_CASH_OUT_SET = "intent_cash_out_set";
    public static final String INTENT_CASH_OUT_PAYMENT_FAILED = "intent_cash_orders_payment_failed";

    /**
     * Status flags are the strings "0" and "1", not booleans or ints, so they must be compared
     * with equals.
     */
    public static final String STATUS_FAILURE = "0";
    public static final String STATUS_SUCCESS = "1";
    public static final String PWD_SCENE_SET = "pwd_scene_set";

    /**
     * Cash order states are upper-case strings in a nested interface. Their fields are implicit
     * constants and are matched as exact, case-sensitive text.
     */
    public interface CashOrderStatus {
        String CASH_ORDER_STATUS_CREATED = "CREATED";
        String CASH_ORDER_STATUS_PAYING = "PAYING";
        String CASH_ORDER_STATUS_PROCESSING = "PROCESSING";
        String CASH_ORDER_STATUS_LOADING = "LOADING";
        String CASH_ORDER_STATUS_CONFIRMING = "CONFIRMING";
        String CASH_ORDER_STATUS_SUCCESS = "SUCCESS";
        String CASH_ORDER_STATUS_CLOSED = "CLOSED";
        String CASH_ORDER_STATUS_FINISHED = "FINISHED";
    }

    /**
     * Info status codes are also strings, ranging over "0", "1" and "2".
     */
    public static final String INFO_STATUS_KEY_PAST = "2";
    public static final String INFO_STATUS_OPENED = "1";
    public static final String INFO_STATUS_NOT_OPEN = "0";

    /**
     * Cash order types are lower-case, unlike the upper-case nearby-store types below, so the two
     * sets are not interchangeable.
     */
    public static final String CASH_ORDER_TYPE_CASHOUT = "cashout";
    public static final String CASH_ORDER_TYPE_CASHIN = "cashin";

    /**
     * NearbyStoresActivity puts one of these three into NearbyStoresRequest.type. ALL is the
     * default it starts with.
     */
    public static final String NEARBY_STORE_TYPE_ALL = "ALL";
    public static final String NEARBY_STORE_TYPE_CASHIN = "CASHIN";
    public static final String NEARBY_STORE_TYPE_CASHOUT = "CASHOUT";

    public static final String CASH_OUT_PAY_METHOD = "cash_out_pay_method";
    public static final String CASH_OUT_PCCT = "cash_out_pcct";
}
