/*
 * Keeps a View and dismisses its processing dialog in onDestroy; this class issues no network
 * requests.
 */
package com.evdatro.android.kyc.presenter;

public class IdentifyEidPresent {
    private View view;

    public IdentifyEidPresent(View view) {
        this.view = view;
    }

    public interface View {

        void showProcessingDialog();

        void dismissProcessingDialog();


        void onRequestVerifyIdnSuccess();
    }

    public void onDestroy() {
        view.dismissProcessingDialog();
    }
}
