/*
 * Singleton that acts as the view for DepositPresenter in a query-then-apply flow. queryPolicy and
 * applyPolicy store the host Activity and hand off to the presenter, which reports back through
 * the view methods below. If the query reports an INEFFECTIVE protocol, a dialog that cannot be
 * cancelled asks the user to agree: agree sends the apply request, cancel finishes the host
 * Activity. The activity, dialog and callback fields are shared by every caller and cleared on
 * most end states, so setCallback must be called before each query or apply for that run's outcome
 * to reach the caller.
 */
package com.evdatro.android;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.crypto.presenter.DepositPresenter;
import com.evdatro.android.crypto.view.R;
import com.evdatro.android.crypto.view.countly.CryptoBuryingPoint;
import com.evdatro.android.hundun.dto.crypto.CryptoProtocolApplySignInfo;
import com.evdatro.android.hundun.dto.crypto.CryptoProtocolProtocolInfos;
import com.evdatro.android.hundun.dto.crypto.CryptoProtocolStatus;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.dialog.CommonDialog;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.ThemeUtils;

import java.util.Objects;

// 管理查询/申请 虚拟币存证备案的管理类
public class PolicyManager implements DepositPresenter.DepositPolicyView {
    /**
     * Eagerly created single instance, so a second queryPolicy replaces the Activity and dialog
     * state left by an earlier one.
     */
    private static final PolicyManager instance = new PolicyManager();
    /**
     * Created once in the constructor and reused for every query and apply.
     */
    private final DepositPresenter presenter;
    private Activity activity;
    private CommonDialog dialog;
    private OnPolicyCallback callback;

    private PolicyManager() {
        presenter = new DepositPresenter();
    }

    public static PolicyManager getInstance(){
        return instance;
    }

    public void setCallback(OnPolicyCallback callback) {
        this.callback = callback;
    }

    public void queryPolicy(Activity activity) {
        this.activity = activity;
        presenter.queryCryptoPolicy(this);
    }

    public void applyPolicy(Activity activity, String applyNo) {
        this.activity = activity;
        presenter.applyCryptoPolicy(this, applyNo);
    }

    @Override
    public void showLoading() {
        // Relies on queryPolicy or applyPolicy having stored the Activity; the call throws if
        // neither has run since the field was last cleared.
        Objects.requireNonNull(activity, "activity should not be null");
        LoadingDialog.showLoading(activity, "", true);
    }

    @Override
    public void dismissLoading() {
        LoadingDialog.finishLoading();
    }

    // 每次查询先关闭旧弹窗，再创建新的弹窗
    @Override
    public void onQueryPolicySuccess(CryptoProtocolProtocolInfos result) {
        Objects.requireNonNull(activity, "activity should not be null");
        Log.e("TAG", "onQueryPolicySuccess: " + new Gson().toJson(result));
        // Only an INEFFECTIVE protocol shows the agreement dialog; any other status clears
        // activity and callback without notifying the callback.
        if (CryptoProtocolStatus.INEFFECTIVE == result.protocolInfo.status) {
            SpannableStringBuilder content = new SpannableStringBuilder(StringResource.getStringByKey("crypto_deposit_policy_content", R.string.crypto_deposit_policy_content));
            SpannableStringBuilder clause = new SpannableStringBuilder(result.applySignProtocolInfo.title);
            // Colours the whole clause title, from index 0 to its length, in the theme's primary
            // colour so it reads as a link inside the message.
            clause.setSpan(new ForegroundColorSpan(ThemeUtils.getColor(activity, R.attr.pb_primary_default)), 0, clause.length(), 0);
            content.append(" ");
            content.append(clause);
            // Dismisses any dialog left by an earlier query so that only one agreement dialog is
            // ever shown.
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            if (dialog == null) {
                dialog = new CommonDialog(activity);
                dialog.setCustomTitle(StringResource.getStringByKey("crypto_deposit_policy_title", R.string.crypto_deposit_policy_title));
                dialog.setLeft(StringResource.getStringByKey("crypto_deposit_cancel", R.string.crypto_deposit_cancel));
                dialog.setRight(StringResource.getStringByKey("crypto_deposit_agree", R.string.crypto_deposit_agree));
                // Neither back press nor an outside touch closes the dialog, so the user must
                // choose agree or cancel.
                dialog.setCustomCancelable(false);
                dialog.setOutSideCancelable(false);
                dialog.setLeftClickListener(v -> {
                    CryptoBuryingPoint.commonClickEvent("Crypto_Holding", "cancel");
                    // Keeps the Activity in a local first because the field is nulled next; the
                    // callback is dropped without being told of the cancel.
                    Activity host = activity;
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    activity = null;
                    callback = null;
                    if (host != null) {
                        host.finish();
                    }
                });
                dialog.setRightClickListener(v -> {
                    CryptoBuryingPoint.commonClickEvent("Crypto_Holding", "agree");
                    // Applies with the voucher number from this query; the dialog stays open until
                    // onApplyPolicySuccess dismisses it.
                    presenter.applyCryptoPolicy(this, result.applySignProtocolInfo.applySignVoucherNo);
                });
                dialog.setCustomMessage(content);
                if (!dialog.isShowing()) {
                    dialog.show();
                }
                // Tapping the message opens the protocol URL through CapCtrl, and only when the
                // URL is non-empty.
                dialog.getTv_msg().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(result.applySignProtocolInfo.url)) {
                            CapCtrl.processData(result.applySignProtocolInfo.url);
                        }
                    }
                });
                // Records a popup event each time a new dialog is built and shown.
                CryptoBuryingPoint.commonPopupEvent("Crypto_Holding", "policy");
            }
        } else {
            activity = null;
            callback = null;
        }
    }

    @Override
    public void onQueryPolicyFail(String error) {
        // The dialog is left as it is; the callback hears the error once and is then dropped.
        activity = null;
        if (callback != null) {
            callback.error(error);
        }
        callback = null;
    }

    @Override
    public void onApplyPolicySuccess(CryptoProtocolApplySignInfo result) {
        Log.e("LIB_CRYPTO", "onApplyPolicySuccess: " + new Gson().toJson(result));
        // Closes the dialog if it is still showing, resets all shared state, and notifies success
        // once before clearing the callback.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        activity = null;
        if (callback != null) {
            callback.success();
        }
        callback = null;
    }

    @Override
    public void onApplyPolicyFail(String error) {
        // Leaves the dialog, activity and callback in place, so a dialog that is still showing can
        // be agreed again and the same callback hears the next outcome.
        if (callback != null) {
            callback.error(error);
        }
    }

    /**
     * success is called only after an apply succeeds; error is called for a failed query or a
     * failed apply.
     */
    public interface OnPolicyCallback {

        /**
         * 备案成功
         */
        void success();

        /**
         * 备案失败
         */
        void error(String msg);
    }
}
