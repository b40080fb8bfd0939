/*
 * Confirms closing the FAB and puts the close request behind identity verification. Tapping yes
 * asks FABManagerPresenter for identity items for status C. When they arrive, IdentifyLauncher
 * runs the check, and only a PASS sends updateFABStatus(C, ticket). The update callbacks open
 * FABResultActivity with a CommonResultEntity and finish this screen. Success also writes the new
 * status into the static FABManager.fabStatus and closes BalanceManagementActivity. The renew
 * callbacks write FABManager's status, red-point flag and card number, then open a renewal result
 * page chosen by the returned status.
 */
package com.evdatro.android.payment.wallet.view.fab;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.payment.wallet.domain.service.ApplicationService;
import com.evdatro.android.payment.wallet.domain.values.fab.FABResult;
import com.evdatro.android.payment.wallet.domain.values.fab.FABStatus;
import com.evdatro.android.payment.wallet.presenter.FABManagerPresenter;
import com.evdatro.android.payment.wallet.view.BalanceManagementActivity;
import com.evdatro.android.payment.wallet.view.R;
import com.evdatro.android.payment.wallet.view.entity.CommonResultEntity;
import com.evdatro.android.payment.wallet.view.util.ErrorUtils;
import com.evdatro.android.payment.wallet.view.widget.CommonResultLayout;
import com.evdatro.android.payment.wallet.view.widget.CommonResultLayoutListener;
import com.evdatro.android.rskidf.common.domain.event.EventType;
import com.evdatro.android.rskidf.common.domain.value.IdentifyHint;
import com.evdatro.android.rskidf.common.domain.value.VerifyResult;
import com.evdatro.android.rskidf.launcher.IdentifyLauncher;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.lego.android.base.utils.ActivityUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;

public class FABCloseConfirmActivity extends BaseActivity implements FABManagerPresenter.View {

    private GBaseTitle title;
    private CommonResultLayout fab_close_confirm_common;
    /**
     * Built in initView around a fresh ApplicationService; the identity query and the status
     * update both go through it, and its results come back through the View callbacks below.
     */
    private FABManagerPresenter presenter;

    @Override
    protected int setResLayoutId() {
        return R.layout.layout_act_fab_close_confirm;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ApplicationService service = ApplicationService.builder().build();
        presenter = new FABManagerPresenter(service, this);
        title = findViewById(R.id.title_fab_close_confirm);
        title.setLeftClickListener(view -> {
            finish();
        });
        fab_close_confirm_common = findViewById(R.id.fab_close_confirm_common);
        title.setTitle(StringResource.getStringByKey("wallet_fab_des_close", R.string.wallet_fab_des_close));
        fab_close_confirm_common.setNoText(StringResource.getStringByKey("wallet_fab_no", R.string.wallet_fab_no));
        fab_close_confirm_common.setYesText(StringResource.getStringByKey("wallet_fab_yes", R.string.wallet_fab_yes));
        // Hides the result layout's title, so the page shows only the icon, the subtitle and the
        // yes/no buttons.
        fab_close_confirm_common.visibleTitle(View.GONE);
        fab_close_confirm_common.setResultSubTitle(StringResource.getStringByKey("wallet_fab_close_confirm_subtitle", R.string.wallet_fab_close_confirm_subtitle));
        fab_close_confirm_common.setIconFontImage(
                getResources().getString(R.string.payby_iconf_state_error),
                ContextCompat.getColor(this, R.color.widget_black)
        );
        fab_close_confirm_common.setCommonResultLayoutListener(new CommonResultLayoutListener() {
            @Override
            public void onNoClick() {
                finish();
            }

            @Override
            public void onYesClick() {
                // Yes does not close the FAB directly. It first fetches identity items for status
                // C, and the update is sent only from identityItemQuerySuccess after verification
                // passes.
                presenter.identityItemQuery(FABStatus.C.name());
            }
        });
    }

    @Override
    public void onShowLoading() {
        LoadingDialog.showLoading(this, "", true);
    }

    @Override
    public void onDismissLoading() {
        LoadingDialog.finishLoading();
    }

    @Override
    public void onUpdateFABError(ModelError error) {
        // A null error is ignored: no page opens and this screen stays.
        if (error != null) {
            Log.e(TAG, "onUpdateFABError: " + error.traceCode + ", msG: " + error.message);
            CommonResultEntity commonResultEntity = new CommonResultEntity();
            commonResultEntity.mainTitle = StringResource.getStringByKey("wallet_fab_des_close", R.string.wallet_fab_des_close);
            commonResultEntity.iconString = getString(R.string.payby_iconf_state_error);
            commonResultEntity.imageColor = ContextCompat.getColor(this, R.color.widget_black);
            if (!TextUtils.isEmpty(error.message)) {
                // A multi-line message is split: its first line becomes the title and its last
                // line the subtitle, and middle lines are dropped. For example, "Failed\nTry
                // later\nCall us" gives title "Failed" and subtitle "Call us". A one-line message
                // sets only the subtitle.
                String[] split = error.message.split("\n");
                if (split.length > 1) {
                    commonResultEntity.title = split[0];
                    commonResultEntity.subTitle = split[split.length - 1];
                } else {
                    commonResultEntity.subTitle = error.message;
                }
            } else {
                // Without a message, only codes 60006 and 60007 get fixed texts. Any other code
                // leaves title and subtitle unset, while showTitle is still set to true below.
                if (TextUtils.equals("60006", error.code)) {
                    commonResultEntity.title = StringResource.getStringByKey("close_request_failed", getString(R.string.close_request_failed));
                    commonResultEntity.subTitle = StringResource.getStringByKey("wallet_fab_contact", R.string.wallet_fab_contact);
                } else if (TextUtils.equals("60007", error.code)) {
                    commonResultEntity.title = StringResource.getStringByKey("close_request_failed", getString(R.string.close_request_failed));
                    commonResultEntity.subTitle = StringResource.getStringByKey("fab_result_error_ongoing", getString(R.string.fab_result_error_ongoing));
                }
            }
            commonResultEntity.showTitle = true;
            commonResultEntity.showBtnLayout = false;
            goToCommonResultPage(commonResultEntity);
            // Finishes after launching the result page, so going back from the result does not
            // return to this confirmation.
            finish();
        }
    }

    @Override
    public void onUpdateFABSuccess(FABResult result) {
        Log.e(TAG, "onUpdateFABSuccess: " + result.svaStatus);
        // valueOf is not wrapped here, so svaStatus must exactly match a FABStatus constant name.
        // Otherwise the exception leaves this method before any result page opens.
        FABManager.fabStatus = FABStatus.valueOf(result.svaStatus);
        CommonResultEntity commonResultEntity = new CommonResultEntity();
        commonResultEntity.mainTitle = StringResource.getStringByKey("wallet_fab_des_close", R.string.wallet_fab_des_close);
        commonResultEntity.iconString = getString(R.string.payby_iconf_state_success);
        commonResultEntity.imageColor = ContextCompat.getColor(this, R.color.color_00A75D);
        commonResultEntity.subTitle = StringResource.getStringByKey("wallet_fab_close_success", R.string.wallet_fab_close_success);
        commonResultEntity.showBtnLayout = false;
        goToCommonResultPage(commonResultEntity);
        // Also closes BalanceManagementActivity, so backing out of the result page after a close
        // does not land on it.
        ActivityUtils.finishActivity(BalanceManagementActivity.class);
        finish();
    }

    @Override
    public void onUpgradePPError(ModelError error) {

    }

    @Override
    public void onUpgradePPSuccess(FABResult result) {

    }

    @Override
    public void onRenewFABError(ModelError error) {
        if (error != null) {

            // Codes 60001 to 60005 open FabVirtualResultActivity with the code, a renew origin
            // marker and the message as extras, using request code 16. Any other code shows a
            // dialog with the trace-code message, and only when that message is non-empty.
            if (TextUtils.equals("60001", error.code)
                    || TextUtils.equals("60002", error.code)
                    || TextUtils.equals("60003", error.code)
                    || TextUtils.equals("60004", error.code)
                    || TextUtils.equals("60005", error.code)) {

                Intent intent = new Intent(mContext, FabVirtualResultActivity.class);
                intent.putExtra("key_status", error.code);
                intent.putExtra("key_from", "key_is_id_renew");
                intent.putExtra("key_error_msg", error.message);
                startActivityForResult(intent, 16);

            } else {
                if (!TextUtils.isEmpty(ErrorUtils.getMsgWithTraceCode(error))) {
                    DialogUtils.showDialog(mContext, ErrorUtils.getMsgWithTraceCode(error));
                }
            }
        }
    }

    @Override
    public void onRenewFABSuccess(FABResult result) {
        // A status that is not an exact FABStatus name leaves the shared status as it was; the
        // case-insensitive checks in startResultPage still pick its page.
        try {
            FABManager.fabStatus = FABStatus.valueOf(result.svaStatus);
        } catch (IllegalArgumentException | NullPointerException e) {
        }
        // The expiry-risk flag and the card number go into FABManager's static fields, next to the
        // status, before the result page opens.
        FABManager.showRedPoint = result.expireRisk;
        FABManager.CARDNUM = result.cardNo;
        startResultPage(result);
    }

    private void startResultPage(FABResult result) {
        CommonResultEntity commonResultEntity = new CommonResultEntity();
        commonResultEntity.mainTitle = StringResource.getStringByKey("wallet_fab_des_renew", R.string.wallet_fab_des_renew);
        // Statuses are matched without regard to case. "A" gives the success page with a done
        // button, "I" gives the waiting page, and anything else, including null, gives the failure
        // page. Every branch shows a single yes button.
        if ("A".equalsIgnoreCase(result.svaStatus)) {
            commonResultEntity.iconString = getString(R.string.payby_iconf_state_success);
            commonResultEntity.imageColor = ContextCompat.getColor(this, R.color.color_00A75D);
            commonResultEntity.subTitle = StringResource.getStringByKey("wallet_fab_renew_success", R.string.wallet_fab_balance_manage_renew_success);
            commonResultEntity.showBtnLayout = true;
            commonResultEntity.showNo = false;
            commonResultEntity.yesText = StringResource.getStringByKey("wallet_fab_done", R.string.wallet_fab_done);
        } else if ("I".equalsIgnoreCase(result.svaStatus)) {
            commonResultEntity.iconString = getString(R.string.payby_iconf_state_waiting);
            commonResultEntity.imageColor = ContextCompat.getColor(mContext, R.color.kyc_black);
            commonResultEntity.subTitle = StringResource.getStringByKey("fab_balance_suspect", getString(R.string.fab_balance_suspect));
            commonResultEntity.showBtnLayout = true;
            commonResultEntity.showNo = false;
            commonResultEntity.yesText = StringResource.getStringByKey("wallet_ok", getString(R.string.wallet_ok));
        } else {
            commonResultEntity.iconString = getString(R.string.payby_iconf_state_error);
            commonResultEntity.imageColor = ContextCompat.getColor(mContext, R.color.kyc_black);
            commonResultEntity.subTitle = StringResource.getStringByKey("fab_balance_failed", getString(R.string.fab_balance_failed));
            commonResultEntity.showBtnLayout = true;
            commonResultEntity.showNo = false;
            commonResultEntity.yesText = StringResource.getStringByKey("wallet_ok", getString(R.string.wallet_ok));
        }
        // Opened for a result with request code 16, the same code the renew-error path uses for
        // FabVirtualResultActivity.
        Intent intent = new Intent(this, FABResultActivity.class);
        intent.putExtra("type", commonResultEntity);
        startActivityForResult(intent, 16);
    }

    @Override
    public void identityItemQuerySuccess(IdentifyHint identifyHint) {
        // The callback acts on two outcomes only: PASS sends the close update with the ticket from
        // the same identifyHint, and REJECT shows its message as a long toast. Any other result
        // does nothing and leaves this screen open.
        IdentifyLauncher.launch(this, EventType.PAYMENT, identifyHint, verification -> {
            if (verification.result() == VerifyResult.PASS) {
                presenter.updateFABStatus(FABStatus.C, identifyHint.identifyTicket);
            } else if (verification.result() == VerifyResult.REJECT) {
                ToastUtils.showLong(verification.message().value);
            }
        });
    }

    @Override
    public void identityItemQueryFailed(ModelError error) {
        // The trace-code message is built twice: once to test it and once to show it. An empty
        // message shows nothing.
        if (!TextUtils.isEmpty(ErrorUtils.getMsgWithTraceCode(error))) {
            DialogUtils.showDialog(mContext, ErrorUtils.getMsgWithTraceCode(error));
        }
    }

    private void goToCommonResultPage(CommonResultEntity commonResultEntity) {
        Intent intent = new Intent(FABCloseConfirmActivity.this, FABResultActivity.class);
        intent.putExtra("type", commonResultEntity);
        // Started without a request code, unlike startResultPage, because the callers finish this
        // activity right after and expect nothing back.
        startActivity(intent);
    }
}
