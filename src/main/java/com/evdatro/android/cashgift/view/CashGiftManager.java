/*
 * Entry points that open cash gift screens. The send flow starts its screen directly. The open
 * flow first checks the gift with the backend on a background executor, then posts back to the UI
 * executor to report a failure, open the detail screen or open the receive screen. Both entries
 * store their callback in one static field, so each call replaces the callback of the one before.
 * Every activity is started with FLAG_ACTIVITY_NEW_TASK, so a non-activity context can start it.
 */
package com.evdatro.android.cashgift.view;

import android.content.Context;
import android.content.Intent;

import com.evdatro.android.cashgift.domain.callback.CashGiftCallback;
import com.evdatro.android.cashgift.domain.service.ApplicationService;
import com.evdatro.android.cashgift.domain.value.RedPkgCheckBean;
import com.evdatro.android.cashgift.domain.value.RedPkgCheckRequest;
import com.evdatro.android.cashgift.value.Constants;
import com.evdatro.android.cashgift.value.GroupInfo;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.unbreakable.Result;

public class CashGiftManager {

    /**
     * Holds only the most recent callback, because both entry methods overwrite it. It is public,
     * so code outside this class can read or reset it.
     */
    public static CashGiftCallback cashGiftCallback;

    /**
     * groupInfo must be non-null, because groupId and memberCount are read from it directly.
     */
    public static void startGroupCashGiftSend(Context context, GroupInfo groupInfo, String transferNotifyParam, CashGiftCallback callback) {
        cashGiftCallback = callback;
        Intent intent = new Intent(context, RedPkgSendActivity.class);
        // Android requires this flag when startActivity is called from a context that is not an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Constants.IntentParams.INTENT_TRANSFER_NOTIFYPARAM, transferNotifyParam);
        intent.putExtra(Constants.IntentParams.INTENT_GROUP_ID, groupInfo.groupId);
        intent.putExtra(Constants.IntentParams.INTENT_GROUP_MEMBER, groupInfo.memberCount);
        context.startActivity(intent);
    }

    public static void openGroupCashGift(final Context context, final String outTradeNo, GroupInfo groupInfo, final String transferNotifyParam, CashGiftCallback callback) {
        cashGiftCallback = callback;
        // A new service instance is built for each call.
        final ApplicationService applicationService = ApplicationService.builder().build();
        // The network check runs off the UI thread, and every branch below is posted back through
        // UIExecutor before it touches screens or the callback.
        BackendExecutor.submit(() -> {
            RedPkgCheckRequest redPkgCheckRequest = new RedPkgCheckRequest();
            redPkgCheckRequest.outTradeNo = outTradeNo;
            Result<ModelError, RedPkgCheckBean> result = applicationService.openCashGiftCheck(redPkgCheckRequest);
            // The right side of the Result carries the check bean and the left side carries the
            // error, and each side is handled by its own foreach.
            result.rightValue().foreach(redPkgCheckBean -> UIExecutor.submit(() -> {
                // A gift still in WAIT_PAY status is reported as failure code "1010", and no
                // screen opens.
                if ("WAIT_PAY".equals(redPkgCheckBean.redPkgStatus)) {
                    if (callback != null) {
                        callback.onRdePacketResultFailure(ModelError.with(String.valueOf(1010), "red packet status error"));
                    }
                } else if (Constants.TRUE.equals(redPkgCheckBean.isReceived)) {
                    // For an already-received gift, the detail screen opens first and the callback
                    // is notified after it.
                    startRedPkgDetail(context, outTradeNo, transferNotifyParam);
                    if (callback != null) {
                        callback.onRedPacketHasBeenReceived();
                    }
                } else {
                    // If groupInfo is null, no screen opens and the callback is not called.
                    startRedPkgReceivePage(context, redPkgCheckBean, outTradeNo, groupInfo, transferNotifyParam);
                }
            }));
            result.leftValue().foreach(modelError -> UIExecutor.submit(() -> {
                if (callback != null) {
                    callback.onRdePacketResultFailure(modelError);
                }
            }));
        });
    }


    /**
     * Passes the trade number under INTENT_OUT_TRADE_NO, which is a different key from the one the
     * receive screen uses.
     */
    private static void startRedPkgDetail(Context context, String outTradeNo,
                                          String transferNotifyParam) {
        Intent intent = new Intent(context, RedPkgDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Constants.IntentParams.INTENT_OUT_TRADE_NO, outTradeNo);
        intent.putExtra(Constants.IntentParams.INTENT_TRANSFER_NOTIFYPARAM, transferNotifyParam);
        context.startActivity(intent);
    }

    /**
     * The check bean is put into the intent, so RedPkgCheckBean must be a type Intent.putExtra
     * accepts, such as Parcelable. The trade number goes under INTENT_SENT_OUT_TRADE_NO.
     */
    private static void startRedPkgReceivePage(Context context, RedPkgCheckBean redPkgCheckBean,
                                               String outTradeNo, GroupInfo groupInfo,
                                               String transferNotifyParam) {
        // A null groupInfo makes this method return without starting anything.
        if (groupInfo != null) {
            Intent intent = new Intent(context, RedPkgReceiveActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Constants.IntentParams.INTENT_RED_CHECK_BEAN, redPkgCheckBean);
            intent.putExtra(Constants.IntentParams.INTENT_SENT_OUT_TRADE_NO, outTradeNo);
            intent.putExtra(Constants.IntentParams.INTENT_GROUP_ID, groupInfo.groupId);
            intent.putExtra(Constants.IntentParams.INTENT_GROUP_MEMBER, groupInfo.memberCount);
            intent.putExtra(Constants.IntentParams.INTENT_TRANSFER_NOTIFYPARAM, transferNotifyParam);
            context.startActivity(intent);
        }
    }
}
