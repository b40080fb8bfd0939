/*
 * Declares a concrete activity that adds nothing to BasePayMoneyTransferActivity's behaviour.
 */
package com.evdatro.android.transfer.view;

public class PayMoneyTransferActivity extends BasePayMoneyTransferActivity {
}
