/*
 * Loads the detail of one crypto payment order or one refund order by id through a generic request
 * helper and hands the parsed object to a view. Both methods show loading on UIExecutor, then on
 * BackendExecutor send a request whose single parameter is the id to a fixed endpoint. Back on
 * UIExecutor they either report the error or parse the JSON string with Gson into the detail type.
 * On success they call the success callback, and either way they dismiss loading.
 */
package com.evdatro.android.crypto.presenter;

import com.google.gson.Gson;
import com.evdatro.android.crypto.domain.value.payment.CryptoHistoryPaymentInfoDetail;
import com.evdatro.android.crypto.domain.value.refund.CryptoHistoryRefundInfoDetail;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunResult;
import com.evdatro.android.hundun.api.UniversalApi;
import com.evdatro.android.hundun.dto.CommonRequest;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;

import java.util.Collections;
import java.util.Map;

public class CryptoRefundPresenter {

    /**
     * Loading hooks shared by both detail views; each query calls showLoading first and
     * dismissLoading after its result callback.
     */
    public interface BaseCryptoView {
        void showLoading();

        void dismissLoading();
    }

    public interface CryptoPaymentDetailView extends BaseCryptoView {
        void onQueryDetailSuccess(CryptoHistoryPaymentInfoDetail value);

        void onQueryDetailFail(HundunError error);
    }


    public interface CryptoRefundDetailView extends BaseCryptoView {
        void onQueryDetailSuccess(CryptoHistoryRefundInfoDetail value);

        void onQueryDetailFail(HundunError error);
    }


    public void queryPaymentDetail(String orderId, CryptoPaymentDetailView view) {
        UIExecutor.submit(view::showLoading);
        BackendExecutor.submit(() -> {
            // The body is an immutable one-entry map, so the server receives only the order id.
            CommonRequest<Map<String, String>> request = new CommonRequest<>(Collections.singletonMap("id", orderId), "/customerFrontend/coins/getAcquireOrder");
            HundunResult<HundunError, String> result = UniversalApi.inst.CommonRequest(request);
            result.leftValue().foreach(__ -> {
                UIExecutor.submit(() -> {
                    view.onQueryDetailFail(__);
                    view.dismissLoading();
                });
            });
            result.rightValue().foreach(res -> {
                UIExecutor.submit(() -> {
                    // A new Gson parses on the UI executor; Gson.fromJson returns null for a null
                    // or empty string, so onQueryDetailSuccess can receive null.
                    Gson gson = new Gson();
                    CryptoHistoryPaymentInfoDetail paymentResp = gson.fromJson(res, CryptoHistoryPaymentInfoDetail.class);
                    view.onQueryDetailSuccess(paymentResp);
                    view.dismissLoading();
                });
            });
        });
    }

    public void queryRefundDetail(String orderId, CryptoRefundDetailView view) {
        UIExecutor.submit(view::showLoading);
        BackendExecutor.submit(() -> {
            // Same flow as queryPaymentDetail, differing only in endpoint, result type and view
            // type.
            CommonRequest<Map<String, String>> request = new CommonRequest<>(Collections.singletonMap("id", orderId), "/customerFrontend/coins/getRefundOrder");
            HundunResult<HundunError, String> result = UniversalApi.inst.CommonRequest(request);
            result.leftValue().foreach(__ -> {
                UIExecutor.submit(() -> {
                    view.onQueryDetailFail(__);
                    view.dismissLoading();
                });
            });
            result.rightValue().foreach(res -> {
                UIExecutor.submit(() -> {
                    Gson gson = new Gson();
                    CryptoHistoryRefundInfoDetail paymentResp = gson.fromJson(res, CryptoHistoryRefundInfoDetail.class);
                    view.onQueryDetailSuccess(paymentResp);
                    view.dismissLoading();
                });
            });
        });
    }
}
