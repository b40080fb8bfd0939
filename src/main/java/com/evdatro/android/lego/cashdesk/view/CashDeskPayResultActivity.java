package com.evdatro.android.lego.cashdesk.view;

/**
 * The pay result screen that startCashDeskPayResult opens. Declares no members, so all behaviour
 * comes from BaseCashDeskPayResultActivity.
 */
public class CashDeskPayResultActivity extends BaseCashDeskPayResultActivity {

}
