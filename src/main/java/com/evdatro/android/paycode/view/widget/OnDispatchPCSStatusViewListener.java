/*
 * Callbacks a pay-code status view raises: the two preview taps, a status retry, opening the code,
 * the more menu, the payment-method actions, refresh, and the disable-code dialog.
 */
package com.evdatro.android.paycode.view.widget;

import com.evdatro.android.paycode.domain.value.NewPayMethodItem;

public interface OnDispatchPCSStatusViewListener {

    void onBarPreViewClick();

    void onCodePreViewClick();

    void onTryCheckStatus();

    void onOpenCodeClick();

    void onMoreClick();

    void onShowPayMethodDialog();

    void onOpenPaymentManagePage();

    void onSelectDefaultMethod(NewPayMethodItem methodItem);

    void onRequestPayCodeRefresh();

    void onShowDisableCodeDialog();

}
