/*
 * Management screen for the FAB card, with a block switch row and an entry that opens
 * FABCloseActivity. Tapping the switch row opens a confirm dialog. Its OK button sends FABStatus.B
 * from the block dialog, or FABStatus.A from the reactivate dialog, to a FABManagerPresenter. The
 * presenter's results arrive through the FABManagerPresenter.View callbacks. Successful updates
 * and renewals write the status, card number and red point flag into FABManager's static fields,
 * where the other FAB screens read them. A renewal then opens FABResultActivity, and renewal
 * errors open either FabVirtualResultActivity or a dialog.
 */
package com.evdatro.android.payment.wallet.view.fab;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.payment.wallet.domain.service.ApplicationService;
import com.evdatro.android.payment.wallet.domain.values.fab.FABResult;
import com.evdatro.android.payment.wallet.domain.values.fab.FABStatus;
import com.evdatro.android.payment.wallet.presenter.FABManagerPresenter;
import com.evdatro.android.payment.wallet.view.R;
import com.evdatro.android.payment.wallet.view.entity.CommonResultEntity;
import com.evdatro.android.payment.wallet.view.util.ErrorUtils;
import com.evdatro.android.rskidf.common.domain.value.IdentifyHint;
import com.evdatro.android.widget.dialog.CommonDialog;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.view.GBaseTitle;

public class FABManageActivity extends BaseActivity implements View.OnClickListener, FABManagerPresenter.View {
    private FABManagerPresenter presenter;
    private SwitchCompat switch_fab_block;
    private TextView tv_lock_title, tv_close_title;
    private RelativeLayout layout_fab_close;
    private GBaseTitle title;
    private LinearLayout layout_switch;
    /**
     * fab 管理的block Dialog
     */
    private CommonDialog blockDialog, reActiveDialog;

    @Override
    protected int setResLayoutId() {
        return R.layout.layout_act_fab_manage;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        title = findViewById(R.id.title_fab_manager);
        switch_fab_block = findViewById(R.id.switch_fab_block);
        tv_lock_title = findViewById(R.id.tv_lock_title);
        tv_close_title = findViewById(R.id.tv_close_title);
        layout_switch = findViewById(R.id.layout_switch);
        layout_fab_close = findViewById(R.id.layout_fab_close);
        tv_lock_title.setText(StringResource.getStringByKey("wallet_fab_des_lock", R.string.wallet_fab_des_lock));
        tv_close_title.setText(StringResource.getStringByKey("wallet_fab_des_close", R.string.wallet_fab_des_close));
        title.setTitle(StringResource.getStringByKey("wallet_fab_des_management", R.string.wallet_fab_des_management));
        // The switch starts checked only when the shared status's state is "B", compared ignoring
        // case.
        switch_fab_block.setChecked("B".equalsIgnoreCase(FABManager.fabStatus.state));
        layout_switch.setOnClickListener(this);
        layout_fab_close.setOnClickListener(this);
        ApplicationService applicationService = ApplicationService.builder().build();
        // Built in initView, so the presenter exists before any dialog button can call it.
        presenter = new FABManagerPresenter(applicationService, this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_switch) {
            // The checked state stands for a blocked card: unchecked offers the block dialog,
            // checked offers reactivation.
            if (!switch_fab_block.isChecked()) {
                showBlockDialog();
            } else {
                showReActiveDialog();
            }

        } else if (v.getId() == R.id.layout_fab_close) {
            startActivity(new Intent(this,FABCloseActivity.class));
        }
    }

    private void showReActiveDialog() {
        if (null == reActiveDialog) {
            reActiveDialog = new CommonDialog(this)
                    .setCustomMessage(StringResource.getStringByKey("wallet_fab_dialog_msg_reactive", R.string.wallet_fab_dialog_msg_reactive))
                    .setLeft(StringResource.getStringByKey("wallet_fab_cancel",R.string.wallet_fab_cancel))
                    .setRight(StringResource.getStringByKey("wallet_fab_ok",R.string.wallet_fab_ok))
                    .setRightClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog closes before the request. The switch itself changes only
                            // when onUpdateFABSuccess reports the new status.
                            reActiveDialog.dismiss();
                            presenter.updateFABStatus(FABStatus.A,"");
                        }
                    });
        }
        reActiveDialog.show();


    }


    private void showBlockDialog() {
        if (null == blockDialog) {
            blockDialog = new CommonDialog(this)
                    .setCustomTitle(StringResource.getStringByKey("wallet_fab_dialog_title_block", R.string.wallet_fab_dialog_title_block))
                    .setCustomMessage(StringResource.getStringByKey("wallet_fab_dialog_msg_block", R.string.wallet_fab_dialog_msg_block))
                    .setLeft(StringResource.getStringByKey("wallet_fab_cancel", R.string.wallet_fab_cancel))
                    .setRight(StringResource.getStringByKey("wallet_fab_ok", R.string.wallet_fab_ok))
                    .setRightClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            blockDialog.dismiss();
                            // Same pattern as reactivation, but the request is for status B.
                            presenter.updateFABStatus(FABStatus.B,"");

                        }
                    });
        }
        blockDialog.show();

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any dialog built here is dismissed, whether it is showing or not.
        if (null != blockDialog) {
            blockDialog.dismiss();
        }
        if (null != reActiveDialog) {
            reActiveDialog.dismiss();
        }
    }


    @Override
    public void onUpdateFABError(ModelError error) {

    }

    @Override
    public void onUpdateFABSuccess(FABResult result) {
        Log.e("LIB_WALLET", "fabResult: " + result.svaStatus);

        // valueOf needs svaStatus to be exactly the name of a FABStatus constant; the switch is
        // then set from that constant's state.
        FABManager.fabStatus = FABStatus.valueOf(result.svaStatus);
        switch_fab_block.setChecked("B".equalsIgnoreCase(FABManager.fabStatus.state));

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
    public void onUpgradePPError(ModelError error) {

    }

    @Override
    public void onUpgradePPSuccess(FABResult result) {

    }

    @Override
    public void onRenewFABError(ModelError error) {
        if (error != null) {
            // Only the five codes 60001 to 60005 open FabVirtualResultActivity with the code, the
            // "key_is_id_renew" origin and the message. Any other code shows the traced message in
            // a dialog, or nothing when that message is empty.
            if (TextUtils.equals("60001", error.code)
                    || TextUtils.equals("60002", error.code)
                    || TextUtils.equals("60003", error.code)
                    || TextUtils.equals("60004", error.code)
                    || TextUtils.equals("60005", error.code)) {
                Intent intent = new Intent(mContext, FabVirtualResultActivity.class);
                intent.putExtra("key_status", error.code);
                intent.putExtra("key_from", "key_is_id_renew");
                intent.putExtra("key_error_msg", error.message);
                // Started for a result with request code 16, the same code startResultPage uses.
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
        // All three shared values are updated before the result page opens. Screens that read
        // FABManager in onStart, such as the red point in FABIDVerifyActivity, then show the
        // renewed state. A status that is no FABStatus name leaves the shared status as it was;
        // the result page still opens for it.
        try {
            FABManager.fabStatus = FABStatus.valueOf(result.svaStatus);
        } catch (IllegalArgumentException | NullPointerException e) {
        }
        // expireRisk becomes the shared showRedPoint flag, which FABInfoActivity and
        // FABIDVerifyActivity use for the red point and the expired label.
        FABManager.showRedPoint=result.expireRisk;
        FABManager.CARDNUM=result.cardNo;;
        startResultPage(result);

    }

    private void startResultPage(FABResult result) {
        CommonResultEntity commonResultEntity = new CommonResultEntity();
        commonResultEntity.mainTitle = StringResource.getStringByKey("wallet_fab_des_renew", R.string.wallet_fab_des_renew);
        // svaStatus picks the page, ignoring case: "A" gives the success icon and renew text, "I"
        // the waiting icon and suspect text, and anything else, null included, the error icon and
        // failed text. The button row is hidden in all three cases.
        if ("A".equalsIgnoreCase(result.svaStatus)) {
            commonResultEntity.iconString = getString(R.string.payby_iconf_state_success);
            commonResultEntity.imageColor = ContextCompat.getColor(this, R.color.color_00A75D);
            commonResultEntity.subTitle = StringResource.getStringByKey("wallet_fab_renew_success", R.string.wallet_fab_balance_manage_renew_success);
            commonResultEntity.showBtnLayout = false;
        } else if ("I".equalsIgnoreCase(result.svaStatus)) {
            commonResultEntity.iconString = getString(R.string.payby_iconf_state_waiting);
            commonResultEntity.imageColor = ContextCompat.getColor(mContext, R.color.kyc_black);
            commonResultEntity.subTitle = StringResource.getStringByKey("fab_balance_suspect", getString(R.string.fab_balance_suspect));
            commonResultEntity.showBtnLayout = false;

        } else {

            commonResultEntity.iconString = getString(R.string.payby_iconf_state_error);
            commonResultEntity.imageColor = ContextCompat.getColor(mContext, R.color.kyc_black);
            commonResultEntity.subTitle = StringResource.getStringByKey("fab_balance_failed", getString(R.string.fab_balance_failed));
            commonResultEntity.showBtnLayout = false;
        }
        Intent resultIntent = new Intent(this, FABResultActivity.class);
        resultIntent.putExtra("type", commonResultEntity);
        startActivityForResult(resultIntent,16);
    }

    @Override
    public void identityItemQuerySuccess(IdentifyHint eidHint) {

    }

    @Override
    public void identityItemQueryFailed(ModelError error) {

    }
}
