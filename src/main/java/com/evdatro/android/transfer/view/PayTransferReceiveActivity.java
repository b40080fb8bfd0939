/*
 * Drives one received transfer through three server calls that share one pattern: show the loading
 * dialog, run the HundunSDK call through ThreadUtils.executeByIo, then close the dialog in
 * onSuccess and branch on the ApiResult. initData reads the order number and notify parameter from
 * the intent and starts the query, and the two buttons start a receipt or a reject. A successful
 * query, reject or direct receipt is drawn by showOrder, which redraws the page from the returned
 * order status. Outcomes go to the static TransferManager.transferCallback, which finish notifies
 * once more and then clears.
 */
package com.evdatro.android.transfer.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.transfer.FriendTransferOrderStatus;
import com.evdatro.android.hundun.dto.transfer.FriendTransferReceiveRequest;
import com.evdatro.android.hundun.dto.transfer.FriendTransferReceiveResp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.transfer.domain.entity.status.ReturnStatus;
import com.evdatro.android.transfer.domain.entity.transfer.TransferMoney;
import com.evdatro.android.transfer.domain.value.Constants;
import com.evdatro.android.transfer.domain.value.TransferResult;
import com.evdatro.android.transfer.view.utils.TransferUtils;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.lego.android.base.utils.ThreadUtils;

import java.util.ArrayList;

/**
 * The payee's page of a transfer from a friend (TransferManager.startTransferReceivePage): shows
 * the transfer and, while it waits to be received, lets the payee receive or reject it. A receipt
 * the server intercepts goes on in ReceiveLimitActivity. Outcomes (received, rejected, refunded to
 * the payer, failure) go to TransferManager.transferCallback.
 */
public class PayTransferReceiveActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Order number from the intent; the query, receive and reject requests name the order with it,
     * and toResult reports it as tradeNo.
     */
    private String mOutTradeNo;
    /**
     * Sent with receive and reject and copied into every TransferResult as notifyParams; the query
     * request does not carry it.
     */
    private String mNotifyParam;

    private TextView mTvAmount;
    private TextView mTvMemo;
    private TextView mTvStatus;
    /**
     * Holds the receive and reject buttons; showOrder makes it visible only while the status is
     * PAY_SUCCESS.
     */
    private View mActions;

    @Override
    protected int setResLayoutId() {
        return R.layout.transfer_receive_aty;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvAmount = findViewById(R.id.transfer_receive_amount);
        mTvMemo = findViewById(R.id.transfer_receive_memo);
        mTvStatus = findViewById(R.id.transfer_receive_status);
        mActions = findViewById(R.id.transfer_receive_actions);
        // Both buttons share onClick, which tells them apart by view id.
        findViewById(R.id.transfer_receive_confirm).setOnClickListener(this);
        findViewById(R.id.transfer_receive_reject).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Both extras are read before transferQuery, since the query request is built from
        // mOutTradeNo.
        mOutTradeNo = getIntent().getStringExtra(Constants.IntentParams.INTENT_TRANSFER_OURTRADENO);
        mNotifyParam = getIntent().getStringExtra(Constants.IntentParams.INTENT_TRANSFER_NOTIFYPARAM);
        transferQuery();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.transfer_receive_confirm) {
            // The request object is kept so that, if the server intercepts the receipt, this same
            // request goes on to ReceiveLimitActivity.
            transferReceipt(FriendTransferReceiveRequest.receive(mOutTradeNo, mNotifyParam));
        } else if (v.getId() == R.id.transfer_receive_reject) {
            transferReject();
        }
    }

    private void transferQuery() {
        // finishLoading is the first step of onSuccess, so the dialog closes on both the success
        // and the error branch.
        LoadingDialog.showLoading(this, null, false);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<FriendTransferReceiveResp>>() {
            @Override
            public ApiResult<FriendTransferReceiveResp> doInBackground() throws Throwable {
                return HundunSDK.friendTransferApi.transferQuery(FriendTransferReceiveRequest.query(mOutTradeNo));
            }

            @Override
            public void onSuccess(ApiResult<FriendTransferReceiveResp> result) {
                LoadingDialog.finishLoading();
                result.onSuccess(resp -> {
                    showOrder(resp);
                    // A transfer that went back to the payer is reported as soon as it is seen.
                    if (resp.orderStatus == FriendTransferOrderStatus.TRADE_REFUND && TransferManager.transferCallback != null) {
                        TransferManager.transferCallback.onTransferRefund(toResult(resp));
                    }
                });
                // A failed load passes close = true: with nothing to show, the page finishes once
                // the error dialog is dismissed.
                result.onError(error -> showFailure(error, true));
            }
        });
    }

    private void transferReceipt(FriendTransferReceiveRequest request) {
        LoadingDialog.showLoading(this, null, false);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<FriendTransferReceiveResp>>() {
            @Override
            public ApiResult<FriendTransferReceiveResp> doInBackground() throws Throwable {
                return HundunSDK.friendTransferApi.transferReceipt(request);
            }

            @Override
            public void onSuccess(ApiResult<FriendTransferReceiveResp> result) {
                LoadingDialog.finishLoading();
                result.onSuccess(resp -> {
                    // returnStatus is matched against the enum constant's name; any other value,
                    // null included, is treated as received.
                    if (ReturnStatus.intercept.name().equals(resp.returnStatus)) {
                        ReceiveLimitActivity.startReceiveLimitActivity(PayTransferReceiveActivity.this, resp.iconUrl, resp.returnMsg,
                                resp.returnTitle, new ArrayList<>(resp.contents), request);
                        // Of the three callbacks only a successful receipt on the limit page comes
                        // back here; toKyc and cancel leave this page unchanged.
                        ReceiveLimitActivity.setActionCallback(new ReceiveLimitActivity.ActionCallback() {
                            @Override
                            public void toKyc() {
                            }

                            @Override
                            public void cancel() {
                            }

                            @Override
                            public void onTransferReceiptSuccess(FriendTransferReceiveResp receiveResp) {
                                // A receipt completed on the limit page is drawn and reported
                                // exactly like a direct one.
                                onReceived(receiveResp);
                            }
                        });
                    } else {
                        onReceived(resp);
                    }
                });
                // A failed receipt keeps the page open (close = false), so the payee can tap
                // receive or reject again.
                result.onError(error -> showFailure(error, false));
            }
        });
    }

    private void transferReject() {
        LoadingDialog.showLoading(this, null, false);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<FriendTransferReceiveResp>>() {
            @Override
            public ApiResult<FriendTransferReceiveResp> doInBackground() throws Throwable {
                // Each reject carries a fresh trade number from TransferUtils.createTradeNo next
                // to the order number and notify parameter.
                return HundunSDK.friendTransferApi.transferReject(
                        FriendTransferReceiveRequest.receiveReject(mOutTradeNo, mNotifyParam, TransferUtils.createTradeNo()));
            }

            @Override
            public void onSuccess(ApiResult<FriendTransferReceiveResp> result) {
                LoadingDialog.finishLoading();
                result.onSuccess(resp -> {
                    // The returned order is drawn, so the buttons hide once the status is no
                    // longer PAY_SUCCESS.
                    showOrder(resp);
                    if (TransferManager.transferCallback != null) {
                        TransferManager.transferCallback.onTransferRejected(toResult(resp));
                    }
                });
                result.onError(error -> showFailure(error, false));
            }
        });
    }

    /**
     * Shared end of both receipt paths: draw the order, then report success with toResult.
     */
    private void onReceived(FriendTransferReceiveResp resp) {
        showOrder(resp);
        if (TransferManager.transferCallback != null) {
            TransferManager.transferCallback.onTransferSuccess(toResult(resp));
        }
    }

    /**
     * Amount, memo and state of the transfer; the receive and reject buttons show only while it
     * waits for the payee.
     */
    private void showOrder(FriendTransferReceiveResp resp) {
        // Shown as currency code, a space and the plain amount: code "USD" and amount 12.50 give
        // "USD 12.50". A null tradeAmount leaves the previous text.
        if (resp.tradeAmount != null) {
            mTvAmount.setText(resp.tradeAmount.currencyCode + " " + resp.tradeAmount.amount.toPlainString());
        }
        // A null or empty memo clears the field.
        mTvMemo.setText(TextUtils.isEmpty(resp.memo) ? "" : resp.memo);
        FriendTransferOrderStatus status = resp.orderStatus;
        // Visibility and status text follow the same status value; a status outside the five
        // below, or null, blanks the text and hides the buttons.
        mActions.setVisibility(status == FriendTransferOrderStatus.PAY_SUCCESS ? View.VISIBLE : View.GONE);
        if (status == FriendTransferOrderStatus.PAY_SUCCESS) {
            mTvStatus.setText(getString(R.string.transfer_pending));
        } else if (status == FriendTransferOrderStatus.TRADE_FINISH) {
            mTvStatus.setText(getString(R.string.transfer_received));
        } else if (status == FriendTransferOrderStatus.TRADE_REFUND) {
            mTvStatus.setText(getString(R.string.transfer_receive_refunded));
        } else if (status == FriendTransferOrderStatus.DECLINED) {
            mTvStatus.setText(getString(R.string.transfer_receive_rejected));
        } else if (status == FriendTransferOrderStatus.RECEIVE_PROCESSING) {
            mTvStatus.setText(getString(R.string.transfer_receive_processing));
        } else {
            mTvStatus.setText("");
        }
    }

    private TransferResult toResult(FriendTransferReceiveResp resp) {
        // tradeNo and notifyParams come from the intent, not the response; without tradeAmount the
        // money object is attached with its fields unset.
        TransferResult result = new TransferResult();
        TransferMoney money = new TransferMoney();
        if (resp.tradeAmount != null) {
            money.amount = resp.tradeAmount.amount.toPlainString();
            money.current = resp.tradeAmount.currencyCode;
        }
        result.amount = money;
        result.tradeNo = mOutTradeNo;
        result.remark = resp.memo;
        result.notifyParams = mNotifyParam;
        return result;
    }

    /**
     * Shows the error; the transfer's caller hears of it. A transfer that could not be loaded
     * closes the page when the dialog is dismissed.
     */
    private void showFailure(HundunError error, boolean close) {
        // A missing code or message is sent as an empty string.
        if (TransferManager.transferCallback != null) {
            TransferManager.transferCallback.onTransferFailure(
                    ModelError.with(error.code.getOrElse(""), error.message.getOrElse("")));
        }
        // The dialog appears after the callback is told, whatever close is.
        DialogUtils.showDialog(this, error.show(), v -> {
            if (close) {
                finish();
            }
        });
    }

    /**
     * Reports leaving the page once and clears the callback.
     */
    @Override
    public void finish() {
        // The null check makes a second finish only call super; clearing the callback also keeps
        // results of calls still running from being reported.
        if (TransferManager.transferCallback != null) {
            TransferManager.transferCallback.onTransferPageBack();
            TransferManager.transferCallback = null;
        }
        super.finish();
    }
}
