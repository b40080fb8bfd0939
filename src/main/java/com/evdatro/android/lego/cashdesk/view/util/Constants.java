/*
 * Shared string keys for intent extras and the card-organization codes that payment-method code
 * compares against.
 */
package com.evdatro.android.lego.cashdesk.view.util;

public class Constants {


    /**
     * Extra names used when passing web page data into an intent.
     */
    public interface IntentParams {
        String INTENT_WEB_URL = "intent_web_url";
        String INTENT_WEB_CONTENT = "intent_web_content";
        String INTENT_WEB_QUIT_MSG = "intent_web_quit_msg";
        String INTENT_WEB_3DS = "intent_web_3ds";
    }

    /**
     * 银行机构类型
     */
    public interface PayMethodCardOrg {
        /**
         * Only codes "1", "2" and "3" select their own icon in PaymentMethodUtil. Every other code
         * falls through to the generic handling.
         */
        String PAY_METHOD_CARD_ORG_ONLINE_OTHER = "0";
        String PAY_METHOD_CARD_ORG_ONLINE_VISA = "1";
        String PAY_METHOD_CARD_ORG_ONLINE_MASTER = "2";
        String PAY_METHOD_CARD_ORG_ONLINE_AMERICAN_EXPRESS = "3";
        String PAY_METHOD_CARD_ORG_ONLINE_UNIONPAY = "4";
        String PAY_METHOD_CARD_ORG_ONLINE_DINERS_CLUB = "5";
        String PAY_METHOD_CARD_ORG_ONLINE_JCB = "6";
        String PAY_METHOD_CARD_ORG_ONLINE_DISCOVER = "7";
        String PAY_METHOD_CARD_ORG_ONLINE_RUPAY = "8";
        String PAY_METHOD_CARD_ORG_ONLINE_UATP = "9";


    }
}
