/*
 * Fetches the current market price and the user's holding for one target coin and passes each
 * result to the View. Each method runs its API call on BackendExecutor, then switches to
 * UIExecutor and calls the matching success or failed callback. The two requests are independent
 * and may finish in either order.
 */
package com.evdatro.android.crypto.presenter;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.crypto.CryptoPositionHoldingInfo;
import com.evdatro.android.hundun.dto.crypto.CryptoQuotesMarketQuotation;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;

public class CryptoTradeViewPresent {

    public interface View {
        void showError(ModelError error);

        void currentPriceSuccess(CryptoQuotesMarketQuotation quotation);

        void currentPriceFailed(HundunError error);

        void holdingSingleSuccess(CryptoPositionHoldingInfo holdingInfo);

        void holdingSingleFailed(HundunError error);
    }

    /**
     * A presenter built with a null view still sends its requests, but the checks below drop every
     * result.
     */
    private View view;

    public CryptoTradeViewPresent(View view) {
        this.view = view;
    }

    public void currentPrice(String targetCcy) {
        BackendExecutor.submit(() -> {
            ApiResult<CryptoQuotesMarketQuotation> result = HundunSDK.cryptoApi.coinsCurrentPrice(targetCcy);
            UIExecutor.submit(() -> {
                // Checked on the UI side after the request has already run, so a null view only
                // skips delivery.
                if (view != null) {
                    result.onSuccess(__ -> {
                        view.currentPriceSuccess(__);
                    });
                    result.onError(__ -> {
                        view.currentPriceFailed(__);
                    });
                }
            });
        });
    }

    /**
     * Same flow as currentPrice for the holding of targetCcy, reporting to holdingSingleSuccess or
     * holdingSingleFailed.
     */
    public void holdingSingle(String targetCcy) {
        BackendExecutor.submit(() -> {
            ApiResult<CryptoPositionHoldingInfo> result = HundunSDK.cryptoApi.holdingSingle(targetCcy);
            UIExecutor.submit(() -> {
                if (view != null) {
                    result.onSuccess(__ -> {
                        view.holdingSingleSuccess(__);
                    });
                    result.onError(__ -> {
                        view.holdingSingleFailed(__);
                    });
                }
            });
        });
    }
}
