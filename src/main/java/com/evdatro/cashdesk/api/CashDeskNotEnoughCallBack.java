/*
 * Single-method callback passed to CashdeskApi.startCashdesk; onNotEnough is handed a HundunError.
 */
package com.evdatro.cashdesk.api;

import com.evdatro.android.hundun.HundunError;

public interface CashDeskNotEnoughCallBack {

    void onNotEnough(HundunError err);
}
