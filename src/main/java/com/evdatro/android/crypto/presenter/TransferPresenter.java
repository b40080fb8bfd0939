/*
 * Runs the transfer screens' server calls on a BackendExecutor task and reports each outcome back
 * through a view callback. Each public method follows one pattern: it queues the view's
 * showLoading on UIExecutor, runs a blocking API call inside a BackendExecutor task, then queues
 * one UI task that fires the success or error callback and finally dismissLoading. The presenter
 * has no fields, so every call takes its view as an argument and calls share no state here. The
 * nested interfaces split the callbacks by screen, and all of them inherit the loading pair from
 * TransferView.
 */
package com.evdatro.android.crypto.presenter;

import com.google.gson.Gson;
import com.evdatro.android.crypto.domain.value.transfer.RecentContacts;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunResult;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.api.CryptoApi;
import com.evdatro.android.hundun.api.UniversalApi;
import com.evdatro.android.hundun.dto.CommonRequest;
import com.evdatro.android.hundun.dto.crypto.CryptoPositionHoldingCurrent;
import com.evdatro.android.hundun.dto.crypto.ListTradeLimitResp;
import com.evdatro.android.hundun.dto.crypto.transfer.TransferApplyParam;
import com.evdatro.android.hundun.dto.crypto.transfer.TransferApplyResult;
import com.evdatro.android.hundun.dto.crypto.transfer.TransferHistoryList;
import com.evdatro.android.hundun.dto.crypto.transfer.TransferOrderInfo;
import com.evdatro.android.hundun.dto.crypto.transfer.TransferPrepareResult;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;

import java.util.Collections;

public class TransferPresenter {
    /**
     * Base contract for every screen interface below; each presenter method brackets its request
     * with these two calls.
     */
    public interface TransferView {
        void showLoading();

        void dismissLoading();
    }

    public interface CryptoTransferView extends TransferView {
        void onPrepareSuccess(TransferPrepareResult prepareResult);

        void onPrepareFail(HundunError error);

        void onGetRecentListSuccess(RecentContacts recentContacts);

        void onGetRecentListFail(HundunError error);
    }

    public interface CryptoTransferMobileView extends TransferView {
        void onQueryWalletSuccess(CryptoPositionHoldingCurrent cryptoPositionHoldingCurrent);

        void onQueryWalletFail(HundunError error);

        void onApplyTransferSuccess(TransferApplyResult applyResult);

        void onApplyTransferFail(HundunError error);

        void onConfirmTransferSuccess(TransferOrderInfo orderInfo);

        void onConfirmTransferFail(HundunError error);
    }

    public interface CryptoTransferDetailView extends TransferView {
        void onQueryDetailSuccess(TransferOrderInfo orderInfo);

        void onQueryDetailFail(HundunError error);
    }

    public interface CryptoTransferHistoryView extends TransferView {
        void onQueryHistorySuccess(TransferHistoryList historyList);

        void onQueryHistoryFail(HundunError error);
    }

    public interface CryptoTradeLimitView extends TransferView {
        void onQueryAssetCodeListSuccess(ListTradeLimitResp limitResp);

        void onQueryAssetCodeListFail(HundunError error);
    }

    /**
     * Looks up the transfer preparation for a mobile number via coinsPrepareTransfer; the
     * ApiResult is built on the backend task and read only inside a task submitted to UIExecutor,
     * so the view is touched only from UIExecutor tasks.
     */
    public void prepareTransfer(String mobile, CryptoTransferView view) {
        UIExecutor.submit(view::showLoading);
        BackendExecutor.submit(() -> {
            ApiResult<TransferPrepareResult> result = CryptoApi.inst.coinsPrepareTransfer(mobile);
            UIExecutor.submit(() -> {
                result.onSuccess(network -> {
                    view.onPrepareSuccess(network);
                });
                result.onError(error -> {
                    view.onPrepareFail(error);
                });
                // Placed after both callbacks in the same UI task, so loading ends on success and
                // on error alike.
                view.dismissLoading();
            });
        });
    }

    /**
     * Sends the filled TransferApplyParam to coinsApplyTransfer and follows the same loading,
     * call, callback and dismiss sequence as prepareTransfer.
     */
    public void applyTransfer(TransferApplyParam applyParam, CryptoTransferMobileView view) {
        UIExecutor.submit(view::showLoading);
        BackendExecutor.submit(() -> {
            ApiResult<TransferApplyResult> result = CryptoApi.inst.coinsApplyTransfer(applyParam);
            UIExecutor.submit(() -> {
                result.onSuccess(network -> {
                    view.onApplyTransferSuccess(network);
                });
                result.onError(error -> {
                    view.onApplyTransferFail(error);
                });
                view.dismissLoading();
            });
        });
    }

    /**
     * Confirms a transfer with the identify ticket string via coinsConfirmTransfer; success yields
     * a TransferOrderInfo, the same type queryTransferDetail delivers.
     */
    public void confirmTransfer(String identifyTicket, CryptoTransferMobileView view) {
        UIExecutor.submit(view::showLoading);
        BackendExecutor.submit(() -> {
            ApiResult<TransferOrderInfo> result = CryptoApi.inst.coinsConfirmTransfer(identifyTicket);
            UIExecutor.submit(() -> {
                result.onSuccess(network -> {
                    view.onConfirmTransferSuccess(network);
                });
                result.onError(error -> {
                    view.onConfirmTransferFail(error);
                });
                view.dismissLoading();
            });
        });
    }

    public void queryTransferDetail(String transferId, CryptoTransferDetailView view) {
        UIExecutor.submit(view::showLoading);
        BackendExecutor.submit(() -> {
            ApiResult<TransferOrderInfo> result = CryptoApi.inst.coinsGetTransferOrder(transferId);
            UIExecutor.submit(() -> {
                result.onSuccess(network -> {
                    view.onQueryDetailSuccess(network);
                });
                result.onError(error -> {
                    view.onQueryDetailFail(error);
                });
                view.dismissLoading();
            });
        });
    }

    /**
     * Unlike the other methods, this one goes through the generic UniversalApi endpoint, which
     * returns raw JSON in a HundunResult instead of a typed ApiResult.
     */
    public void getRecentContacts(CryptoTransferView view) {
        UIExecutor.submit(view::showLoading);
        BackendExecutor.submit(() -> {
            // The request body is the scene map {scenes: C_TRANSFER} plus the endpoint path,
            // serialized by Gson into one JSON string before it is sent.
            CommonRequest commonRequest = new CommonRequest(
                    Collections.singletonMap("scenes", "C_TRANSFER"),
                    "/personal/common/transferRecent");
            HundunResult<HundunError, String> result = UniversalApi.inst.CommonRequest(new Gson().toJson(commonRequest));
            UIExecutor.submit(() -> {
                // The right side holds the JSON text on success; it is parsed into RecentContacts
                // here, on the UI task rather than on the backend task.
                result.rightValue().foreach(e -> {
                    RecentContacts recentContacts = new Gson().fromJson(e, RecentContacts.class);
                    view.onGetRecentListSuccess(recentContacts);
                });
                // The left side carries the HundunError, which is passed straight to the failure
                // callback.
                result.leftValue().foreach(view::onGetRecentListFail);
                view.dismissLoading();
            });
        });
    }

    /**
     * Loads the trade limit list through HundunSDK.cryptoApi rather than CryptoApi.inst, with the
     * same calls that WithdrawSubmitPresenter.queryAssetCodeList makes.
     */
    public void queryAssetCodeList(CryptoTradeLimitView view) {
        UIExecutor.submit(view::showLoading);
        BackendExecutor.submit(() -> {
            ApiResult<ListTradeLimitResp> result = HundunSDK.cryptoApi.listTradeLimit();
            UIExecutor.submit(() -> {
                if (view != null) {
                    result.onSuccess(view::onQueryAssetCodeListSuccess);
                    result.onError(error -> view.onQueryAssetCodeListFail(error));
                    view.dismissLoading();
                }
            });
        });
    }

    /**
     * Reads the current crypto holdings for the mobile transfer screen with the same
     * holdingCurrent call that WalletPresenter and WithdrawNetworkPresenter use.
     */
    public void queryCryptoWallet(CryptoTransferMobileView view) {
        UIExecutor.submit(() -> view.showLoading());
        BackendExecutor.submit(() -> {
            ApiResult<CryptoPositionHoldingCurrent> result = HundunSDK.cryptoApi.holdingCurrent();
            UIExecutor.submit(() -> {
                result.onSuccess(view::onQueryWalletSuccess);
                result.onError(view::onQueryWalletFail);
                view.dismissLoading();
            });
        });
    }
}
