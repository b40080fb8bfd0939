/*
 * Shared constants for the cash gift feature: intent extra keys, red packet history and split
 * types, receive error codes, an activity request code, uid type keys and groups of cashier result
 * statuses.
 */
package com.evdatro.android.cashgift.value;

public class Constants {
    /**
     * String forms of the booleans, matched with equals against string flags on server beans, such
     * as isReceived in CashGiftManager.
     */
    public static final String TRUE = "true";
    public static final String FALSE = "false";

    public interface IntentParams {
        String INTENT_TRANSFER_NOTIFYPARAM = "intent_transfer_notifyparam";// 转账参数
        String INTENT_OUT_TRADE_NO = "intent_out_trade_no";
        String INTENT_SENT_OUT_TRADE_NO = "intent_sent_out_trade_no";
        String INTENT_GROUP_ID = "intent_group_id";
        String INTENT_GROUP_MEMBER = "intent_group_member";
        String INTENT_RECEIVE_BEAN = "intent_receive_bean";
        String INTENT_RED_CHECK_BEAN = "intent_red_pkg_check_bean";
    }


    public interface RedPkgHistoryType {
        /**
         * History types are ints: receive is 1 and send is 2.
         */
        int RED_PKG_HISTORY_TYPE_SEND = 2;
        int RED_PKG_HISTORY_TYPE_RECEIVE = 1;
    }

    public interface RedPkgType {
        String TYPE_AVERAGE = "AVERAGE";
        String TYPE_LUCKY = "LUCKY";
    }

    public interface RedPkgReceiveErrorCode {
        String ALREADY_RUSH = "67023";
        String RUSH_PACKAGE_ERROR = "67022";
        String RED_PKG_RUSH_ALL = "67019";
        String RED_PKG_REFUND = "67020";
        String RED_PKG_RISK = "67033";
    }

    public interface ActRequestCode {
        int REQUEST_CODE_TRADE_DETAIL = 1002;
    }


    public interface BotimUidType {
        String UID_TYPE = "uidType";
        String PHONE_TYPE = "phoneType";
    }


    public static final String ACCESS_USER_ID_TYPE = "access_user_id_type";

    public interface CashDeskResult {

        /**
         * RESULT_COMPLETE holds exactly the entries of RESULT_SUCCESS plus RESULT_FAIL, so a
         * status added to either group must also be added here to keep the three lists consistent.
         */
        String[] RESULT_COMPLETE=new String[]{"SUCCESS", "FAIL", "PAID","APPLY"};
        String[] RESULT_SUCCESS=new String[]{ "SUCCESS","PAID","APPLY" };
        String[] RESULT_FAIL=new String[]{ "FAIL"};
    }
}
