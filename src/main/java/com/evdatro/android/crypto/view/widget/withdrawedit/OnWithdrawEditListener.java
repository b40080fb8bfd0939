package com.evdatro.android.crypto.view.widget.withdrawedit;

import com.evdatro.android.hundun.dto.crypto.withdraw.WithdrawSubmitRequest;

/**
 * What WithDrawEditView tells its screen: the filled-in withdrawal to confirm, the "all" amount
 * tap, and whether the selected coin has no network to withdraw on (true) so a placeholder shows
 * in place of the form.
 */
public interface OnWithdrawEditListener {
    void onAllClick();

    void onWithdrawClick(WithdrawSubmitRequest withdrawSubmitRequest);

    void onSwitchLayout(boolean isShow);
}
