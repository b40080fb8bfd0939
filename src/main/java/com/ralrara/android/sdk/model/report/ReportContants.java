/*
 * Holds only public static final String fields, with no methods or state, used as event
 * categories, actions, labels, page positions, page values, icon positions and partner channels.
 * Because these are compile-time constants, javac copies each value into the code that reads it,
 * so a changed value takes effect only after that code is recompiled. Several names share one
 * value, so code that compares strings cannot tell those names apart.
 */
package com.ralrara.android.sdk.model.report;

/**
 * <p>埋点常量类</p>
 *
 */
@Deprecated
public class ReportContants {

    //评价点击类型值
    public static final String SELECT_CONTENT = "select_content";
    /**
     * Like SELECT_CONTENT these are lowercase with underscores, while PAGE_DISPLAY has capitals
     * and a space; each value is used exactly as written, case and spaces included.
     */
    public static final String TYPE_CONTENT = "type_content";
    public static final String SHOW_CONTENT = "show_content";
    /**
     * 页面展示
     */
    public static final String PAGE_DISPLAY = "Page Display";
    /**
     * 页面展示值：注册
     */
    public static final String PAGE_POSITION_REGISTER = "register";
    /**
     * 页面展示值：注册身份信息
     */
    public static final String PAGE_VALUE_TYPE_IN_EID = "type_in_eid";
    /**
     * 页面展示值：报错，公民信息错误
     */
    public static final String PAGE_VALUE_TYPE_IN_EID_ERROR = "type_in_eid_error";
    /**
     * icon位置：注册下一步
     */
    public static final String ICON_POSITION_REGISTER_NEXT = "register_next";
    /**
     * icon位置：同意
     */
    public static final String ICON_POSITION_AGREE = "agree";
    /**
     * icon位置：点赞
     */
    public static final String ICON_POSITION_AOLLOW_ICON = "aollow_icon";
    /**
     * icon位置：点踩
     */
    public static final String ICON_POSITION_DENY_ICON = "deny_icon";

    /***********************************************************************************************/
    /*****************************************PayBy*************************************************/
    /***********************************************************************************************/

    public static final String EVENTCATEGORY_PB_BOTTOM_TAB = "pb_bottom_tab";
    /**
     * Holds the same string as PAGE_POSTION_PARTNER_CHANNEL further down.
     */
    public static final String PARTNER_CHANNEL_PAYBY = "payby";
    public static final String PARTNER_CHANNEL_TOTOK = "totok_pay";
    /**
     * Same value as ICON_POSITION_ME.
     */
    public static final String EVENT_LABEL_ME = "me";
    public static final String EVENT_LABEL_MOBILE_NUM = "mobile_num";

    //    =================For Pay by TOTOK================================
    // 页面位置的值
    public static final String PAGE_POSITION_TOTOK_ICON = "totok_icon";
    public static final String PAGE_POSITION_TOP_UP_HOME_PAGE = "top_up_home_page";
    /**
     * Same value as EVENT_LABEL_SCAN.
     */
    public static final String PAGE_POSITION_SCAN = "scan";
    public static final String PAGE_POSTION_BOTTOM_TAB = "bottom_tab";
    //    页面价值
    public static final String PAGE_VALUE_ID_VERIFICATION_START = "id_verification_start";
    /**
     * Same string as PAGE_POSITION_ID_VERIFICATION_OTP, just as PAGE_VALUE_ID_VERIFICATION_START
     * matches PAGE_POSITION_ID_VERIFICATION_START, so the string alone does not show which group a
     * value came from.
     */
    public static final String PAGE_VALUE_ID_VERIFICATION_OTP = "id_verification_otp";
    /**
     * Separate from the submitted, submit_completed and submit_failed page values below; an
     * equality check on one does not match the others.
     */
    public static final String PAGE_VALUE_ID_VERIFICATION_SUBMIT = "id_verification_submit";

    //    点击事件
    public static final String CLICK = "click";
    //    eID身份识别的页面
    public static final String PAGE_POSITION_ID_VERIFICATION_EID = "id_verification_eid";
    //    人脸识别的页面
    public static final String PAGE_POSITION_ID_VERIFICATION_FACIAL = "id_verification_facial";
    public static final String PAGE_POSITION_ID_VERIFICATION_OTP = "id_verification_otp";
    /**
     * Item Icon
     */
    public static final String ITEM = "item";
    /**
     * The stored value is "select_cameras"; comparisons must use that exact string, not one built
     * from the constant's name.
     */
    public static final String ICON_POSITION_SELECT_CAMERA = "select_cameras";
    public static final String ICON_POSITION_SELECT_PHOTOS = "select_photos";
    public static final String ICON_POSITION_SELECT_CANCEL = "select_cancel";
    public static final String ICON_POSITION_SELECT_OK = "select_ok";
    /**
     * The stored value is spelled "select_enter_manully", and matching code must use that exact
     * spelling.
     */
    public static final String ICON_POSITION_SELECT_ENTER_MANUALLY = "select_enter_manully";
    public static final String ICON_POSITION_ID_NUMBER = "id_number";
    /**
     * 登陆第一步点击next  输入state页面
     */
    public static final String PAGE_POSITION_ID_VERIFICATION_START = "id_verification_start";
    /**
     * A prefix test on "top_up" would also match PAGE_POSITION_TOP_UP_HOME_PAGE, whose value
     * begins with the same text.
     */
    public static final String PAGE_POSITION_TOP_UP = "top_up";
    /**
     * 登陆流程  输入state页面 点击next
     */
    public static final String ICON_POSITION_NEXT = "next";
    /**
     * Distinct from ICON_POSITION_NOTICES_TRY_AGAIN, whose value is "notices_try_again".
     */
    public static final String ICON_POSITION_TRY_AGAIN = "try_again";
    public static final String PAGE_VALUE_ID_VERIFICATION_SUBMITTED = "id_verification_submitted";
    /**
     * 登陆流程 上传front  eid图片
     */
    public static final String ICON_POSITION_UPLOAD_FRONT_OF_EID = "upload_front_of_eid";
    /**
     * 登陆流程 上传back  eid图片
     */
    public static final String ICON_POSITION_UPLOAD_BACK_OF_EID = "upload_back_of_eid";
    /**
     * 登陆流程 展示拍照结果
     */
    public static final String ICON_POSITION_SUBMIT_EID_PIC = "submit_eid_pic";
    /**
     * 登陆流程  输入otp页面 点击next
     */
    public static final String ICON_POSITION_OTP_CODE = "otp_code";
    /**
     * Distinct from ICON_POSITION_EID_SUBMIT and ICON_POSITION_SUBMIT_EID_PIC, which both contain
     * "submit" with extra text.
     */
    public static final String ICON_POSITION_SUBMIT = "submit";
    /**
     * 登陆流程  eid验证提交成功
     */
    public static final String PAGE_VALUE_ID_VERIFICATION_SUBMIT_COMPLETED = "id_verification_submit_completed";
    /**
     * 登陆流程  eid验证提交 失败
     */
    public static final String PAGE_VALUE_ID_VERIFICATION_SUBMIT_FAILED = "id_verification_submit_failed";
    /**
     * 登陆流程  eid验证提交 失败,通知用户重新进行验证
     */
    public static final String PAGE_VALUE_ID_VERIFICATION_FAILED = "id_verification_failed";

    /**
     * "pay" is also the value of EVENT_LABEL_PYY and EVENTACTION_PAY, "discover" that of
     * EVENTACTION_DISCOVER, and "wallet" that of EVENT_LABEL_WALLET.
     */
    public static final String ICON_POSITION_PAY = "pay";
    public static final String ICON_POSITION_SEND = "send";
    public static final String ICON_POSITION_ME = "me";
    public static final String ICON_POSITION_MY_QRCODE = "my_qrcode";
    public static final String ICON_POSITION_DISCOVER = "discover";
    public static final String ICON_POSITION_WALLET = "wallet";

    /**
     * 获取验证码
     **/
    public static final String ICON_POSITION_TOTOK_PHONE = "totok_phone";
    public static final String ICON_POSITION_TOTOK_PHONE_NEXT = "totok_phone_next";

    /**
     * OTP界面
     */
    public static final String ICON_POSITION_TOTOK_PHONE_OTP = "totok_phone_otp";
    public static final String ICON_POSITION_EID_SUBMIT = "eid_submit";

    public static final String ICON_POSITION_FULL_NAME = "full_name";
    public static final String ICON_POSITION_EXPIRE_DATE = "expire_date";
    /**
     * Plain "ok" and "cancel", unlike ICON_POSITION_SELECT_OK and ICON_POSITION_SELECT_CANCEL,
     * which carry a select_ prefix.
     */
    public static final String ICON_POSITION_OK = "ok";
    public static final String ICON_POSITION_CANCEL = "cancel";
    public static final String ICON_POSITION_NOTICES_TRY_AGAIN = "notices_try_again";
    /**
     * The value is spelled "id_verification_successed" and must be matched exactly.
     */
    public static final String PAGE_VALUE_ID_VERIFICATION_SUCCESSED = "id_verification_successed";
    /**
     * eid 验证提交
     */
    public static final String PAGE_VALUE_EID_CONFIRMD = "eid_confirmd";
    /**
     * eid 已被使用
     */
    public static final String PAGE_VALUE_EID_USED = "eid_used";

    /**
     * 人脸识别
     */
    public static final String PAGE_VALUE_FACIAL_RECOGNITION_START = "facial_recognition_start";
    public static final String PAGE_VALUE_POSITION_FACE = "position_face";
    public static final String PAGE_VALUE_SHAKE_HEAD = "shake_head";
    public static final String PAGE_VALUE_BLINK_EYES = "blink_eyes";
    public static final String PAGE_VALUE_VERIFYING_PAGE = "verifying_page";
    public static final String PAGE_VALUE_LOOKUP = "lookup";
    public static final String PAGE_VALUE_RECOGNITION_FAILED = "recognition_failed";
    public static final String PAGE_VALUE_RECOGNITION_FAILED_NOTICES = "recognition_failed_notices";

    /**
     * Through ICON_POSITION_TOP_UP_DATA_BUNDLE_PRODUCT the values use spaces instead of
     * underscores, for example "transaction details". The first two hold only "done" and
     * "confirm", with no top-up prefix.
     */
    public static final String ICON_POSITION_TOP_UP_DONE = "done";
    public static final String ICON_POSITION_TOP_UP_CONFIRM = "confirm";
    public static final String ICON_POSITION_TOP_UP_TRANSACTION_DETAILS = "transaction details";
    public static final String ICON_POSITION_TOP_UP_NOTICE_BOARD = "notice board";
    public static final String ICON_POSITION_TOP_UP_CLOSE_NOTICE_BOARD = "close notice board";
    public static final String ICON_POSITION_TOP_UP_BANNER_LONG = "banner long";
    public static final String ICON_POSITION_TOP_UP_BANNER_SHORT_LEFT = "banner short left";
    public static final String ICON_POSITION_TOP_UP_BANNER_SHORT_RIGHT = "banner short right";
    public static final String ICON_POSITION_TOP_UP_SELECT_OPERATOR_AND_PLAN = "select operator and plan";
    public static final String ICON_POSITION_TOP_UP_RECHARGE_PRODUCT = "recharge product";
    public static final String ICON_POSITION_TOP_UP_DATA_BUNDLE_PRODUCT = "data bundle product";

    //Global Top UP Menu
    public static final String ICON_POSITION_TOP_UP_COPY_MY_NUMBER = "copy_my_number";
    /**
     * Uses an underscore, while ICON_POSITION_TOP_UP_ADDRESS_BOOK on the next line uses a space.
     */
    public static final String ICON_POSITION_TOP_UP_ENTER_NO = "enter_no";
    public static final String ICON_POSITION_TOP_UP_ADDRESS_BOOK = "address book";
    /**
     * A format pattern, not a finished value: String.format(ICON_POSITION_TOP_UP_AED, 50) yields
     * "50aed", and used without formatting it stays "%saed".
     */
    public static final String ICON_POSITION_TOP_UP_AED = "%saed";
    public static final String ICON_POSITION_TOP_UP_PAYMENT_METHOD_PAY_WITH_BANK_CARD = "payment_method_pay_with_bank_card";
    /**
     * Not a prefix match for ICON_POSITION_TOP_UP_RECHARGE_PRODUCT; the values differ in full.
     */
    public static final String ICON_POSITION_TOP_UP_RECHARGE = "recharge";
    //    Bottom Menu
    public static final String ICON_POSITION_TOP_UP_MOBILE_TOP_UP_QUOTA = "mobile_top_up_quota";
    public static final String ICON_POSITION_TOP_UP_HISTORY = "history";
    public static final String ICON_POSITION_TOP_UP_DATA_BUNDLE = "data bundle";
    /**
     * The stored value is "help cener" and must be matched exactly.
     */
    public static final String ICON_POSITION_TOP_UP_HELP_CENER = "help cener";
    /**
     * Capitalized "None", unlike every other value here, so a case-sensitive comparison with
     * "none" fails.
     */
    public static final String ICON_POSITION_TOP_UP_NONE = "None";

    /**
     * Repeats the value of EVENTCATEGORY_PB_BOTTOM_TAB, so either name yields "pb_bottom_tab".
     */
    public static final String EVENT_CATEGORY_PB_BOTTOM_TAB = "pb_bottom_tab";
    public static final String EVENT_CATEGORY_HOME_PAGE = "pb_home_page";
    public static final String EVENT_CATEGORY_REGISTER = "pb_register";

    public static final String EVENT_LABEL_ADD_MONEY = "add_money";
    /**
     * Holds "pay", as do ICON_POSITION_PAY and EVENTACTION_PAY.
     */
    public static final String EVENT_LABEL_PYY = "pay";
    public static final String EVENT_LABEL_COLLECT_MONEY = "collect_money";
    public static final String EVENT_LABEL_SCAN = "scan";
    public static final String EVENT_LABEL_TRANSFER = "transfer";
    public static final String EVENT_LABEL_WALLET = "wallet";
    /**
     * Holds "totok_pay", the same value as PARTNER_CHANNEL_TOTOK, even though its name says
     * position.
     */
    public static final String PAGE_POSTION_PARTNER_CHANNEL = "totok_pay";

    /**
     * These two repeat the values of ICON_POSITION_DISCOVER and ICON_POSITION_PAY.
     */
    public static final String EVENTACTION_DISCOVER = "discover";
    public static final String EVENTACTION_PAY = "pay";


}
