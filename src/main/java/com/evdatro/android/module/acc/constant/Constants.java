/*
 * Holds the string keys shared across the account module. The top-level constants name stored
 * values: the owner record, plus the user id, mobile, member and name keys that the profile store
 * writes. Nested interfaces group extra-key names and password scene tags. Only the string values
 * matter at run time, so two constants sharing a value would collide, and sender and receiver must
 * use the same constant. Interface fields are implicitly public, static and final, so the nested
 * groups need no modifiers.
 */
package com.evdatro.android.module.acc.constant;

public class Constants {
    public static final String ACCESS_UID = "access_uid";
    public static final String ACCESS_KEY = "access_key";
    public static final String ACCESS_TOKEN = "access_token";
    public static final String ACCESS_V2_TOKEN = "access_v2_token";
    public static final String ACCESS_EXP = "access_exp";
    /**
     * StoreProfileRepoImpl writes the uid here in storeUser and storeUserProfile, but writes the
     * resolved member id in updateUser, so readers get whichever of those ran last.
     */
    public static final String ACCESS_USER_ID = "access_user_id";
    /**
     * Stored from the profile nickname in storeUserProfile.
     */
    public static final String ACCESS_USER_NAME = "access_user_name";
    /**
     * Written by storeUser from the check response's mobile number, even when that number is
     * empty.
     */
    public static final String ACCESS_USER_MOBILE = "access_user_mobile";
    /**
     * Rewritten by every saveUser call from the user's member id. After any store or update call
     * it therefore matches the member id in the saved owner record.
     */
    public static final String ACCESS_USER_MEMBER = "access_user_member";
    public static final String ACCESS_CURRENCY = "access_currency";
    public static final String AUTH_TOKEN = "auth_token";
    
    public static final String STATUS_VERIFIED = "status_verified";

    /**
     * Preference key holding the whole User serialized as JSON by saveUser. Logout overwrites it
     * with an empty string, which readUserFromStore treats as no user.
     */
    public static final String KEY_OWNER = "owner";

    /**
     * Names used as extra keys when passing values between screens; an entry is identified by the
     * string value, not by the constant name.
     */
    public interface IntentParams {

        String INTENT_ORDER_NUMBER = "intent_order_number";
        String INTENT_START_TIME = "intent_start_time";
        String INTENT_END_TIME = "intent_end_time";
        String INTENT_DETAIL_TYPE = "intent_detail_type";
        String INTENT_ID = "intent_id";
        String INTENT_FORGET_PWD_TAG = "intent_forget_pwd_tag";
        String INTENT_SDK_ENTER_TAG = "intent_sdk_enter_tag";
        String INTENT_PHONE_OTP_TICKET = "intent_phone_otp_ticket";
        String INTENT_PHONE_OTP_TAG = "intent_phone_otp_tag";
        String INTENT_PWD_TYPE = "intent_pwd_type";
        String INTENT_PWD_STEP = "intent_pwd_step";
        String INTENT_PWD_TICKET = "intent_pwd_ticket";
        String INTENT_IDENTIFY_SINGLE = "intent_identify_single";
        String  INTENT_SET_MEMO = "intent_set_memo";
        String  INTENT_FROM_ME = "intent_from_me";
        String  INTENT_INFO = "intent_info";
        String  INTENT_EID_TAG = "intent_eid_tag";
        String  INTENT_CASH_ORDERS_SHOW_DONE = "intent_cash_orders_show_done";
        String INTENT_CASH_ORDERS_IS_DETAIL = "intent_cash_orders_is_detail";
        String INTENT_CASH_GLOBAL_ID = "intent_globalId";
        String INTENT_SHOW_HINT = "intent_show_hint";
        String INTENT_BALANCE = "intent_balance";
        String INTENT_CASH_ORDERS_TYPE = "intent_cash_orders_type";
        String INTENT_CASH_PCCT = "intent_pcct";
        String INTENT_SET_FORGET_PWD_BACK_FINISH = "intent_set_forget_pwd_back_finish";
        String INTENT_FACIAL_FINISHED = "intent_facial_finished";

        String INTENT_IDENTIFY_OCR_BEAN = "intent_identify_ocr_bean";
        String INTENT_IDENTIFY_VERIFY_BEAN = "intent_identify_verify_bean";
        String INTENT_IDENTIFY_TO_AGREE = "intent_identify_toagree";
        String INTENT_IDENTIFY_PSW_SET = "intent_identify_psw_set";
        String INTENT_IDENTIFY_VERIFY_STATUS = "intent_identify_verify_status";

        /**
         * Unlike its neighbours, this value has no intent_ prefix, so the bare string token is
         * what appears on both ends.
         */
        String INTENT_TOKEN = "token";
        String INTENT_TRANSFER_OUT_REJECT_NO = "intent_transfer_out_reject_no";
        String INTENT_TRANSFER_TRANSFERTYPE = "intent_transfer_transfertype";
        String INTENT_TRANSFER_NAME = "intent_transfer_NAME";
        String INTENT_TRANSFER_STATIC_CODE = "intent_transfer_static_code";
        String INTENT_TRANSFER_STATIC_CODE_BEAN = "intent_transfer_static_code_bean";
        String INTENT_TRANSFER_PAYSCENECODE = "intent_transfer_payscenecode";
        String INTENT_TRANSFER_NOTIFYPARAM = "intent_transfer_notifyparam";
        String INTENT_TRANSFER_OURTRADENO = "intent_transfer_ourtradeno";
        String INTENT_TRANSFER_IDENTIFY = "intent_transfer_identify";
        String INTENT_TRANSFER_FROM_ME = "intent_transfer_from_me";
        String INTENT_RECEIVE_BEAN = "intent_receive_bean";
        String INTENT_RECEIVE_CODE = "intent_receive_code";
        String INTENT_RECEIVE_AMOUNT = "intent_receive_amount";
        String INTENT_RECEIVE_NAME = "intent_receive_name";
        String INTENT_RECEIVE_MEMO = "intent_receive_memo";
        String INTENT_QR_CODE_TYPE = "intent_qr_code_type";
        String INTENT_GROUP_ID = "intent_group_id";
        String INTENT_GROUP_MEMBER = "intent_group_member";
        String INTENT_RED_CHECK_BEAN = "intent_red_pkg_check_bean";
        String INTENT_SENT_OUT_TRADE_NO = "intent_sent_out_trade_no";
        String INTENT_DATA = "intent_data";
        String INTENT_CASHDESH_RESULT = "intent_cashdesh_result";
        String INTENT_TITLE = "intent_title";
        /**
         * The value is upper case, so it differs from a lower-case spelling of the same words;
         * pass the constant rather than a typed literal.
         */
        String INTENT_RED_TYPE = "INTENT_RED_TYPE";
        String INTENT_ROUTER_PATH = "intent_router_path";
        String INTENT_OUTORDER_NO = "intent_outorder_no";
        String INTENT_ORDER_NO = "intent_order_no";
        String INTENT_ORDER_DETAIL_NO = "intent_order_detail_no";
        String INTENT_WEB_CONTENT = "intent_web_content";
        String INTENT_WEB_URL = "intent_web_url";
        String INTENT_WEB_QUIT_MSG = "intent_web_quit_msg";
        String INTENT_WEB_SHOW_TITLE = "intent_web_show_title";
        String INTENT_WEB_TO_HOME = "intent_web_to_home";
        String INTENT_OUT_TRADE_NO = "intent_out_trade_no";
        String INTENT_PAYMENT_RESULT = "intent_payment_result";
        String INTENT_PUSH_TAG = "intent_push_tag";
        String INTENT_WEB_3DS = "intent_web_3ds";
        String INTENT_CURRENCY_CODE = "intent_currency_code";
        String INTENT_SET_AMOUNT = "intent_set_amount";
        String INTENT_CASH_OUT_SET = "intent_cash_out_set";
        String INTENT_BILL_ID = "intent_bill_id";
        String INTENT_BILL_ID_OUT = "intent_bill_id_out";
        String INTENT_BILL_ROLE = "intent_bill_role";
        String INTENT_CASH_OUT_AMOUNT = "intent_cash_out_amount";
        String INTENT_CASH_OUT_CURRENCY = "intent_cash_out_currency";
        /**
         * The value reads cash_orders rather than cash_out, so it must be matched through this
         * constant, not derived from the name.
         */
        String INTENT_CASH_OUT_PAYMENT_FAILED = "intent_cash_orders_payment_failed";
        // kyc
        String INTENT_COUNTRY_SELECT="intent_country_select";  // 国家选择
        String INTENT_MEMBER_STATUS = "intent_member_status";   // 当前选择国家的状态
        String INTENT_KYC_NATIONALITY = "intent_kyc_nationality";  // 当前选择国籍的国家状态
        String INTENT_RECURD_FILE_NAME = "intent_recurd_file_name";
        String INTENT_RECURD_FILE_PATH = "intent_recurd_file_path";
        String INTENT_FACIAL_ERROR = "intent_facial_error";


    }

    /**
     * Tags for the set, modify and reset password scenes; the three values are distinct, so a
     * single string comparison tells the scenes apart.
     */
    public interface PwdScene {
        String PWD_SCENE_SET = "pwd_scene_set";
        String PWD_SCENE_MODIFY = "pwd_scene_modify";
        String PWD_SCENE_RESET = "pwd_scene_reset";
    }

}
