/*
 * Reads and changes the user's chosen display currency for crypto amounts and keeps the latest one
 * in a process-wide static. Each get or set shows loading on UIExecutor and does its API work on
 * BackendExecutor. It then reports success or failure on UIExecutor, where it also dismisses
 * loading. A successful read writes the code into GLOBAL_CURRENCY_CRYPTO, which other code can
 * read without a network call.
 */
package com.evdatro.android.crypto.presenter;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunVoid;
import com.evdatro.android.hundun.api.CryptoApi;
import com.evdatro.android.hundun.dto.crypto.CryptoExchangeRate;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;

public class CryptoCurrencyPresenter {

    /**
     * Volatile so a value written on the UI executor is seen by other threads; it keeps its
     * initial code until a get or set succeeds.
     */
    public static volatile String GLOBAL_CURRENCY_CRYPTO = "AED";

    public interface BaseCurrencyView {
        void showLoading();

        void dismissLoading();
    }


    public interface OnGetCurrencyView extends BaseCurrencyView {
        void onGetCurrencySuccess(String targetCurrencyCode);

        void onGetCurrencyFail(HundunError error);
    }

    public interface OnGetExchangeRateView extends BaseCurrencyView {

    }


    public void getDefaultCurrency(OnGetCurrencyView view) {
        UIExecutor.submit(() -> {
            view.showLoading();
        });
        BackendExecutor.submit(() -> {
            // Every getDefaultCurrency call first sends openCurrencySwitch(true) and ignores its
            // result before reading the default.
            CryptoApi.inst.openCurrencySwitch(true);
            ApiResult<CryptoExchangeRate> exchangeRate = CryptoApi.inst.getDefaultCurrency();
            // Success arrives as the right value and an error as the left one; each branch posts
            // its own UI task.
            exchangeRate.rightValue().foreach(__ -> {
                UIExecutor.submit(() -> {
                    view.onGetCurrencySuccess(__.targetCurrencyCode);
                    view.dismissLoading();
                    // The global is written after the view callback, so inside
                    // onGetCurrencySuccess GLOBAL_CURRENCY_CRYPTO still holds the previous code.
                    GLOBAL_CURRENCY_CRYPTO = __.targetCurrencyCode;
                });
            });
            exchangeRate.leftValue().foreach(__ -> {
                UIExecutor.submit(() -> {
                    view.onGetCurrencyFail(__);
                    view.dismissLoading();
                });
            });
        });
    }


    public void setDefaultCurrency(String targetCurrencyCode, OnGetCurrencyView view) {
        UIExecutor.submit(() -> {
            view.showLoading();
        });
        BackendExecutor.submit(() -> {
            // Saves the choice, then reads the default back, so the view and the global get the
            // code the server reports rather than the one requested; if the save fails the read is
            // skipped and only the save error is reported.
            ApiResult<HundunVoid> exchangeRate = CryptoApi.inst.setSelectCurrency(targetCurrencyCode);
            exchangeRate.rightValue().foreach(__ -> {
                ApiResult<CryptoExchangeRate> defaultCurrency = CryptoApi.inst.getDefaultCurrency();
                defaultCurrency.rightValue().foreach(rate -> {
                    UIExecutor.submit(() -> {
                        view.onGetCurrencySuccess(rate.targetCurrencyCode);
                        view.dismissLoading();
                        GLOBAL_CURRENCY_CRYPTO = rate.targetCurrencyCode;
                    });
                });
                defaultCurrency.leftValue().foreach(error -> {
                    UIExecutor.submit(() -> {
                        view.onGetCurrencyFail(error);
                        view.dismissLoading();
                    });
                });
            });
            exchangeRate.leftValue().foreach(__ -> {
                UIExecutor.submit(() -> {
                    view.onGetCurrencyFail(__);
                    view.dismissLoading();
                });
            });
        });
    }

    /**
     * Only sends the switch state; no loading, result or error reaches any view.
     */
    public void ifOpenSwict(boolean open) {
        BackendExecutor.submit(() -> {
            CryptoApi.inst.openCurrencySwitch(open);
        });
    }
}
