/*
 * Same callbacks as OnDispatchPCSStatusViewListener, plus onTogglePayCodeArea. Its boolean
 * parameter, expend, carries the state the pay-code area should switch to.
 */
package com.evdatro.android.paycode.view.widget;

import com.evdatro.android.paycode.domain.value.NewPayMethodItem;

public interface OnPCSStatusViewListener {

    void onBarPreViewClick();

    void onCodePreViewClick();

    void onTryCheckStatus();

    void onOpenCodeClick();

    void onTogglePayCodeArea(boolean expend);

    void onMoreClick();

    void onShowPayMethodDialog();

    void onOpenPaymentManagePage();

    void onSelectDefaultMethod(NewPayMethodItem methodItem);

    void onRequestPayCodeRefresh();

    void onShowDisableCodeDialog();

}
