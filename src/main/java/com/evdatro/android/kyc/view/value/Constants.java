/*
 * Shared keys and codes for the KYC screens: event names, Intent extra keys, KYC status and
 * next-step codes, result statuses, a temp image folder, permission and activity request codes,
 * and password-reset flow names. Everything here is a compile-time constant except one static
 * Context field. Each value is matched by its exact string or int wherever it is used, so changing
 * a value changes what it matches.
 */
package com.evdatro.android.kyc.view.value;

import android.content.Context;

public class Constants {

    /**
     * Event keys for page completion, confirmation, OTP, back and page swap; sender and listener
     * must use the same string for an event to be recognised.
     */
    public static final String KYC_PAGE_COMPLETE_EVENT = "kyc_page_complete_event";
    public static final String KYC_PAGE_CONFIRM_EVENT = "kyc_page_confirm_event";
    public static final String KYC_PAGE_OTP_EVENT = "kyc_page_otp_event";
    public static final String KYC_PAGE_BACK_EVENT = "kyc_page_back_event";
    public static final String KYC_SWAP_PAGE_EVENT = "kyc_swap_page_event";
    /**
     * The value differs from the constant name: KYC_SUBMIT_EID holds "verify_submit_eid", and that
     * value is what gets matched.
     */
    public static final String KYC_SUBMIT_EID = "verify_submit_eid";
    public static final String VERIFY_EID_BACK = "verify_eid_back";

    public static final String VERIFY_PHONE_BACK = "verify_phone_back";

    /**
     * Class-level field shared by all users of Constants; this class never assigns it, so it stays
     * null until code elsewhere sets it.
     */
    public static Context mContext;

    /**
     * Keys for Intent extras; the putting side and the reading side must use the same constant, or
     * the extra reads back as absent.
     */
    public interface IntentParams {
        String INTENT_RECEIVE_NAME = "intent_receive_name";
        String INTENT_RECEIVE_CODE = "intent_receive_code";
        String INTENT_RECEIVE_AMOUNT = "intent_receive_amount";
        String INTENT_RECEIVE_MEMO = "intent_receive_memo";
        String INTENT_IDENTIFY_SINGLE = "intent_identify_single";
        String INTENT_IDENTIFY_PSW_SET = "intent_identify_psw_set";
        String INTENT_IDENTIFY_OCR_BEAN = "intent_identify_ocr_bean";
        String INTENT_IDENTIFY_VERIFY_BEAN = "intent_identify_verify_bean";
        String INTENT_IDENTIFY_VERIFY_LIVE_BEAN = "intent_identify_verify_live_bean";
        String INTENT_IDENTIFY_VERIFY_STATUS = "intent_identify_verify_status";
        String INTENT_PUSH_TAG = "intent_push_tag";
        String INTENT_MEMBER_STATUS = "intent_member_status";
        String INTENT_KYC_NATIONALITY = "intent_kyc_nationality";
        String INTENT_KYC_NEED_UPDATE = "intent_kyc_need_update";
        String INTENT_FACIAL_FINISHED = "intent_facial_finished";
        String INTENT_FACIAL_ERROR = "intent_facial_error";
        String INTENT_SDK_ENTER_TAG = "intent_sdk_enter_tag";
        String INTENT_PHONE_OTP_TAG = "intent_phone_otp_tag";
        String INTENT_PHONE_OTP_TICKET = "intent_phone_otp_ticket";
        String INTENT_FORGET_PWD_TAG = "intent_forget_pwd_tag";
        String INTENT_PWD_TYPE = "intent_pwd_type";
        String INTENT_COUNTRY_SELECT = "intent_country_select";
        String INTENT_EID_TAG = "intent_eid_tag";
    }

    /**
     * Status strings matched by value, which drops the prefix of the constant name:
     * KYC_STATUS_FINISH holds "KYC_FINISH".
     */
    public interface KycStatus {
        String KYC_STATUS_FINISH = "KYC_FINISH";
        String KYC_STATUS_EXPIRED_KYC = "EXPIRED_KYC";
        String KYC_STATUS_E_KYC = "E_KYC";
        String KYC_STATUS_VIP_KYC = "VIP_KYC";
        String KYC_STATUS_FULL_KYC = "FULL_KYC";
    }

    /**
     * Codes naming the next KYC step; several values differ from their names, e.g. STEP_FILLEID
     * holds "FILL_UP_EID" and STEP_INVITE holds "INVITE_CODE".
     */
    public interface KycNextStep {

        String STEP_SIGN = "SIGN";             //验证推荐码 电子合同签约页
        String STEP_OTP = "OTP";               //短信验证
        String STEP_OCR = "OCR";               //ocr验证，海外身份证，护照
        String STEP_ICA = "ICA";               //ica
        String STEP_AUDIT = "AUDIT";           //审核状态
        String STEP_UPDATE = "UPDATE";         //受理失败
        String STEP_DOWN = "DOWN";             //维护中
        String STEP_SIGN_PROTOCOL = "SIGN_PROTOCOL";
        String STEP_PASSPORT_OCR = "PASSPORT_OCR";
        String STEP_CONFIRM_PASSPORT = "CONFIRM_PASSPORT";
        String STEP_PASSPORT_ADDRESS = "PASSPORT_ADDRESS";
        String STEP_FILLEID = "FILL_UP_EID";
        String STEP_INVITE = "INVITE_CODE";
        String STEP_LIVEPIC = "LIVEPIC";
        String STEP_EID_EXPIRY="EID_EXPIRY";
    }

    public interface ResultStatus {
        String STATUS_SUCCESS = "SUCCESS";
        String STATUS_EXPIRE = "EXPIRE";
        String STATUS_MANUAL = "MANUAL";
    }

    /**
     * The folder ends with a slash, so a file name can be appended directly: "/tmp/" + "a.jpg"
     * gives "/tmp/a.jpg".
     */
    public interface FilePath{
        String FILE_PATH_CAMERA_IMG_FOLDER = "/tmp/";
    }

    /**
     * Permission request codes written as binary literals; they are compared as plain ints.
     */
    public interface PermissionCode {
        int PERMISSION_WEB_CAMER = 0b1100101;
        int PERMISSION_WEB_PHOTO = 0b1100110;
        int PERMISSION_WEB_VIDEO = 0b1100111;
        int PERMISSION_WEB_ALL = 0b1101001;
    }

    /**
     * Request codes passed when an activity is started for a result and compared again when that
     * result comes back.
     */
    public interface ActRequestCode {
        int REQUEST_CODE_RESET_PWD = 1001;
        int REQUEST_CODE_TRADE_DETAIL = 1002;
        int REQUEST_CODE_FORGET = 1003;
        int REQUEST_CODE_FORGET_VERIFY = 1004;
        int REQUEST_CODE_IMAGE_FILES = 1005;
        int REQUEST_CODE_VIDEO_FILES = 1006;
        int REQUEST_CODE_TAKE_PICTURE = 1007;
        int REQUEST_CODE_SELECT_COUNTRY = 1008;
        int REQUEST_CODE_VERIFY = 1009;
        int REQUEST_CODE_SETTING = 1010;
        int REQUEST_CODE_FACIAL = 1011;
        int REQUEST_CODE_FORGET_FINGER = 1012;
        int REQUEST_CODE_FORGET_FACE = 1013;
        int REQUEST_CODE_PASSPORT_IMG_FILE = 1014;
        int REQUEST_CODE_PASSPORT_TAKE_PIC = 1015;
        int REQUEST_CODE_PASSPORT_MAP = 1016;
        int REQUEST_CODE_PASSPORT_ADDRESS = 1017;
        int REQUEST_CODE_CASHDESK_WEB = 1009;
    }

    /**
     * Names of the password-reset flow variants, matched as exact strings.
     */
    public interface ForgetPwdFlow {
        String NORMAL = "NORMAL";
        String SIMPLE = "SIMPLE";
        String COMPLEX = "COMPLEX";
    }
}
