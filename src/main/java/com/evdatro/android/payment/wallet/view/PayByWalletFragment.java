/*
 * Hosts the wallet tab and forwards its lifecycle to a WalletViewController that is created in
 * initView. Showing the tab again restarts the animation and refreshes wallet and UPI data.
 * Showing or resuming also reapplies a light, fullscreen-layout status bar.
 */
package com.evdatro.android.payment.wallet.view;

import android.os.Bundle;
import android.view.View;

import com.evdatro.android.base.BaseFragment;

/**
 * 钱包
 */
public class PayByWalletFragment extends BaseFragment {
    private WalletViewController controller;
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_wallet;
    }

    @Override
    protected void initView(View view, Bundle saveInstanceState) {
        controller = new WalletViewController(mContext);
        controller.initView();
    }

    @Override
    protected void initData() {
        controller.initData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Runs only when the fragment becomes visible again. Hiding it triggers nothing.
            controller.startLottieAnimation();
            controller.queryData();
            controller.queryUpiStatus();
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        controller.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The controller is released together with the fragment's view.
        controller.onDestroy();
    }

}
