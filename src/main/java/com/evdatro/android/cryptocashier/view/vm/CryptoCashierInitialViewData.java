/*
 * Mutable snapshot of the initial cashier screen: its view state, a loading flag, order
 * information, the risk query response and an error message.
 */
package com.evdatro.android.cryptocashier.view.vm;

import com.evdatro.android.hundun.dto.crypto.cashier.CryptoCashierInitialResult;
import com.evdatro.android.hundun.dto.crypto.cashier.CryptoCashierQueryRiskResp;

public class CryptoCashierInitialViewData {
    public CryptoCashierInitialViewState viewState;
    public boolean isLoading;
    public CryptoCashierInitialResult orderInfoPart;
    public CryptoCashierQueryRiskResp fastAuthPart;
    public String errorMessage;
}
