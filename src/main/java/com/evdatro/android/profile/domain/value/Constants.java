/*
 * Shared string and int constants, grouped in nested interfaces whose fields are implicitly public
 * static final, so callers write Constants.KycStatus.KYC_STATUS_RISK and similar.
 */
package com.evdatro.android.profile.domain.value;

public class Constants {

	/**
	 * Keys named for Intent extras; the sending and the receiving screen must use the same key.
	 */
	public interface IntentParams {
		String INTENT_FORGET_PWD_TAG = "intent_forget_pwd_tag";
		String INTENT_SHOW_HINT = "intent_show_hint";
		String INTENT_PHONE_OTP_TAG = "intent_phone_otp_tag";
		String INTENT_PHONE_OTP_TICKET = "intent_phone_otp_ticket";
		String INTENT_PWD_STEP = "intent_pwd_step";
		String INTENT_PWD_TICKET = "intent_pwd_ticket";
	}

	public interface ForgetPwdFlow {
		String SIMPLE = "SIMPLE";
		String NORMAL = "NORMAL";
		String COMPLEX = "COMPLEX";
	}

	/**
	 * Status values kept as plain strings, so comparisons must match these exact texts, such as
	 * "KYC_FINISH" for KYC_STATUS_FINISH.
	 */
	public interface KycStatus {
    	String KYC_STATUS_VIP_KYC = "VIP_KYC";
		String KYC_STATUS_FULL_KYC = "FULL_KYC";
		String KYC_STATUS_E_KYC = "E_KYC";
		String KYC_STATUS_PAUTH = "PAUTH";
		String KYC_STATUS_BAUTH = "BAUTH";
		String KYC_STATUS_RISK = "RISK";
		String KYC_STATUS_FINISH = "KYC_FINISH";
		String KYC_STATUS_EXPIRED_KYC = "EXPIRED_KYC";
	}
	
	public interface CashDeskStep {
    	String CASH_DESK_STEP_AUTH = "auth";
		String CASH_DESK_STEP_VERIFY = "verify";
		String CASH_DESK_STEP_PWD = "pwd";
		String CASH_DESK_STEP_INPUT = "input";
		String CASH_DESK_STEP_CONFIRM = "confirm";
		String CASH_DESK_STEP_RESULT = "result";
		String CASH_DESK_STEP_END = "end";
	}

	/**
	 * Int codes running from 1001 to 1014; a result handler tells the requests apart only by these
	 * numbers.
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

		/**
		 * Holds 1009, the same value as REQUEST_CODE_VERIFY, so a handler comparing codes sees
		 * both as one.
		 */
		int REQUEST_CODE_CASHDESK_WEB = 1009;

		int REQUEST_CODE_FACIAL = 1011;
		int REQUEST_CODE_FORGET_FINGER = 1012;
		int REQUEST_CODE_FORGET_FACE = 1013;
		int REQUEST_SHIPPING_ADDRESS = 1014;
	}

	public interface PwdScene {
		String PWD_SCENE_RESET = "pwd_scene_reset";
		String PWD_SCENE_SET = "pwd_scene_set";
		String PWD_SCENE_MODIFY = "pwd_scene_modify";
	}

	/**
	 * Top-level constant outside the nested groups, referenced as
	 * Constants.SET_PAYMENT_PSD_SUCCESS.
	 */
	public static final String SET_PAYMENT_PSD_SUCCESS = "set_payment_psd_success";

	public interface SmsSendType {
		String SMS_TYPE_GET_BACK_PSD = "GETBACK_PAY_PASSWORD";
		String SMS_TYPE_IDENTIFY_VERIFY = "IDENTITY_VERIFY";
	}


}
