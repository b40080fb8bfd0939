/*
 * A cash desk screen that inherits all of its behavior and only switches the presenter to gateway
 * tokenization.
 */
package com.evdatro.android.lego.cashdesk.view;

import com.evdatro.android.cashdesk.domain.value.TokenizationModel;

public class CashDeskActivity extends BaseCashDeskActivity {
    @Override
    public void initPresenter() {
        super.initPresenter();
        // Called after super.initPresenter, so mPresenter already exists when the model is set.
        mPresenter.setTokenizationModel(TokenizationModel.Gateway);
    }

    @Override
    protected void initControl() {
        super.initControl();
    }

    @Override
    protected void showCashdeskView(boolean startNow) {
        super.showCashdeskView(startNow);
    }
}
