/*
 * Holds the wallet module's string constants. These are web addresses for bank card and pay-later
 * pages, one per environment, plus grouped keys for account types, screen parameters and password
 * scenes.
 */
package com.evdatro.android.payment.wallet.domain.values;

public class Constants {
    /**
     * These address fields are public static but not final, so any code can reassign them, and
     * readers see the current value rather than a compiled-in constant.
     */
    public static String WALLET_CARD_DEBUG = "https://sim-cards.staging.example/bankcard/main";//银行卡配置url
    public static String WALLET_CARD_RELEASE = "https://cards.wallet.example/bankcard/main";


    public static String PAYLATER_URL_RELEASE = "https://m.wallet.example/paylater/index.html#/";
    public static String PAYLATER_URL_DEBUG = "https://sim-m.staging.example/paylater/index.html#/";
    public static String PAYLATER_URL_UAT = "https://uat-m.staging.example/paylater/#/";


    /**
     * Fields in a nested interface are implicitly public static final, unlike the address fields
     * above.
     */
    public interface AccountType {
        String ACCOUNT_BASIC = "BASIC";
        String ACCCOUNT_STATUS_OPEN = "OPEN";
        String ACCOUNT_PROFILE_CARD = "PROFILE_CARD";
        String ACCOUNT_BASIC_GP = "BASIC_GP";
    }

    public interface IntentParams {
        String INTENT_ORDER_NO = "intent_order_no";
        String INTENT_BILL_ID = "intent_bill_id";
        String INTENT_BILL_ID_OUT = "intent_bill_id_out";
        String INTENT_BALANCE = "intent_balance";
        String INTENT_BILL_ROLE = "intent_bill_role";
        String INTENT_CURRENCY_CODE = "intent_currency_code";
    }

    public interface PwdScene {
        String PWD_SCENE_SET = "pwd_scene_set";
        String PWD_SCENE_RESET = "pwd_scene_reset";
        String PWD_SCENE_MODIFY = "pwd_scene_modify";
    }
}
