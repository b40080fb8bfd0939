/*
 * Binds an ApplicationService to a withdraw progress view that can show and dismiss a loading
 * state; the constructor stores both in final fields.
 */
package com.evdatro.android.crypto.presenter;

import com.evdatro.android.crypto.domain.service.ApplicationService;

public class WithdrawProgressPresenter {

    private final ApplicationService module;
    private final WithdrawProgressView view;

    public WithdrawProgressPresenter(ApplicationService module, WithdrawProgressView view) {
        this.module = module;
        this.view = view;
    }

    public interface WithdrawProgressView {

        void showLoading();

        void dismissLoading();
    }

}
