/*
 * Screen with two entries for identity work on the FAB card: renewing the ID and an upgrade row.
 * initView binds the views and reads the isEID extra. initData builds a KycPresenter over a new
 * ApplicationService. onStart sets the upgrade row and red point from that extra and from
 * FABManager's static state. Clicks go to the presenter, which answers through the
 * KycPresenter.View callbacks: results open FABRenewActivity, FABResultActivity or a CapCtrl
 * route, and failures show a dialog or a toast.
 */
package com.evdatro.android.payment.wallet.view.fab;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.payment.wallet.domain.service.ApplicationService;
import com.evdatro.android.payment.wallet.domain.values.fab.FABKycStatus;
import com.evdatro.android.payment.wallet.domain.values.fab.FABPPTStatus;
import com.evdatro.android.payment.wallet.domain.values.fab.KYCResult;
import com.evdatro.android.payment.wallet.domain.values.fab.KycFrom;
import com.evdatro.android.payment.wallet.presenter.KycPresenter;
import com.evdatro.android.payment.wallet.view.R;
import com.evdatro.android.payment.wallet.view.entity.CommonResultEntity;
import com.evdatro.android.widget.dialog.CommonDialog;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.lego.android.base.utils.ToastUtils;

public class FABIDVerifyActivity extends BaseActivity implements View.OnClickListener, KycPresenter.View {

    private static final String TAG = "LB_WALLET";
    /**
     * Error dialog shown when the KYC info query fails
     */
    private CommonDialog dialog;
    /**
     * Created in initData and used by onClick, so initData must have run before the first click or
     * onClick throws NullPointerException.
     */
    private KycPresenter kycPresenter;
    /**
     * Set from the isEID intent extra in initView; onStart hides the upgrade row while it is true.
     */
    private boolean isEID;
    /**
     * layout_fab_management is bound to the view with id R.id.layout_fab_upgrade, so it is the
     * upgrade row, not a management row.
     */
    private RelativeLayout layout_fab_renew, layout_fab_management;
    private GBaseTitle title_fab_info;
    private TextView tv_renew_title, tv_eid_renew, tv_fab_red_point,tv_management_title;

    @Override
    protected int setResLayoutId() {
        return R.layout.layout_act_fab_id_verify;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        layout_fab_renew = findViewById(R.id.layout_fab_renew);
        layout_fab_management = findViewById(R.id.layout_fab_upgrade);
        title_fab_info = findViewById(R.id.title_fab_info);
        tv_renew_title = findViewById(R.id.tv_renew_title);
        tv_eid_renew = findViewById(R.id.tv_eid_renew);
        tv_fab_red_point = findViewById(R.id.tv_fab_red_point);
        tv_management_title = findViewById(R.id.tv_management_title);
        layout_fab_management.setOnClickListener(this);
        layout_fab_renew.setOnClickListener(this);
        title_fab_info.setTitle(StringResource.getStringByKey("wallet_fab_title_id_verify", R.string.wallet_fab_title_id_verify));
        tv_renew_title.setText(StringResource.getStringByKey("wallet_fab_des_renew", R.string.wallet_fab_des_renew));
        tv_eid_renew.setText(StringResource.getStringByKey("wallet_fab_des_to_renew", R.string.wallet_fab_des_to_renew));
        tv_management_title.setText(StringResource.getStringByKey("wallet_fab_des_upgrade", R.string.wallet_fab_des_upgrade));
         // Read in initView so onStart finds it set; a missing extra gives false, which leaves the
         // upgrade row visible.
         isEID = getIntent().getBooleanExtra("isEID", false);
        Log.e(TAG, "hasEID: "+isEID);
    }

    @Override
    protected void initData() {
        ApplicationService applicationService = ApplicationService.builder().build();
        // The presenter gets this activity as its View, so its results come back through the
        // callbacks below.
        kycPresenter = new KycPresenter(applicationService, this);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_fab_renew) {//query kyc info hasChanged
            kycPresenter.queryKYCInfoHasChanged();
        } else if (v.getId() == R.id.layout_fab_upgrade) {//query ppt need upgrade or not
            dispatchHandleUpgrade();
        }
    }

    private void dispatchHandleUpgrade() {
        // The upgrade goes to the presenter only when the shared card state is exactly "A"; any
        // other value, and null too, since TextUtils.equals treats it as unequal, opens the fixed
        // result page instead.
        if (!TextUtils.equals(FABManager.fabStatus.state, "A")) {
            goToFABErrorResultPage();
            return;
        }
        kycPresenter.handleUpgrade();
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
    public void onQueryKYCInfoChangedError(ModelError error) {
        // A new dialog is built for each error, as CommonDialog applies its message only on its
        // first show.
        dialog = new CommonDialog(this).setCustomMessage(error.message)
                .setRight(StringResource.getStringByKey("wallet_fab_done", R.string.wallet_fab_done))
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // dialog always holds the newest instance, so the button dismisses the
                        // dialog built last.
                        if (dialog != null)
                            dialog.dismiss();
                    }
                });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a dialog still showing is dismissed, so no dialog stays attached to the destroyed
        // activity.
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onQueryKYCInfoChangedSuccess(FABKycStatus result) {
        Log.e(TAG, "onQueryKYCInfoChangedSuccess: " + result.kycInfoChanged);
        // kycInfoChanged becomes the hasNew extra, sent with the EID origin and the renew title.
        gotoUpdateKycPage(result.kycInfoChanged, KycFrom.EID, StringResource.getStringByKey("wallet_fab_des_renew", R.string.wallet_fab_des_renew));
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the screen, so FABManager changes made elsewhere, such as
        // showRedPoint after a renewal in FABManageActivity, appear without recreating this
        // activity.
        if (isEID) {
            layout_fab_management.setVisibility(View.GONE);
        } else {
            layout_fab_management.setVisibility(View.VISIBLE);
        }
        tv_fab_red_point.setVisibility(FABManager.showRedPoint ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onQueryKYCResultError(ModelError error) {
        showErrorToast(error);
    }

    @Override
    public void onQueryKYCResultSuccess(KYCResult result) {

    }

    /**
     * The three values travel as the "hasNew", "from" and "mainTitle" extras that FABRenewActivity
     * receives.
     */
    private void gotoUpdateKycPage(boolean hasNew, KycFrom from, String mainTitle) {
        Intent intent = new Intent(this, FABRenewActivity.class);
        intent.putExtra("hasNew", hasNew);
        intent.putExtra("from", from);
        intent.putExtra("mainTitle", mainTitle);
        startActivity(intent);

    }

    @Override
    public void onQueryPPTNeedUpgradedError(ModelError error) {
        showErrorToast(error);
    }

    @Override
    public void onQueryPPTNeedUpgradeSuccess(FABPPTStatus result) {
        Log.e(TAG, "onQueryPPTNeedUpgradeSuccess: " + result.svaUpgrade);
        // svaUpgrade true opens FABRenewActivity with hasNew forced to true and the PPT origin;
        // false hands the EID KYC route to CapCtrl rather than a screen in this package.
        if (result.svaUpgrade) {
            gotoUpdateKycPage(true, KycFrom.PPT, StringResource.getStringByKey("wallet_fab_des_upgrade", R.string.wallet_fab_des_upgrade));
        } else {
            CapCtrl.processDataWithTrust("route://native/kyc/startEidKyc");
        }
    }

    @Override
    public void goToFABErrorResultPage() {
        CommonResultEntity commonResultEntity = new CommonResultEntity();
        commonResultEntity.mainTitle = StringResource.getStringByKey("wallet_fab_des_upgrade", R.string.wallet_fab_des_upgrade);
        commonResultEntity.iconString = getString(R.string.payby_iconf_state_success);
        commonResultEntity.imageColor = ContextCompat.getColor(this, R.color.color_00A75D);
        commonResultEntity.subTitle = StringResource.getStringByKey("wallet_fab_renew_success", R.string.wallet_fab_balance_manage_renew_success);
        commonResultEntity.showBtnLayout = false;
        startResultPage(commonResultEntity);
    }

    private void startResultPage(CommonResultEntity commonResultEntity) {
        // The entity goes in the "type" extra, the same key that
        // FABManager.goToCommonResultActivity and FABManageActivity use for FABResultActivity.
        Intent intent = new Intent(this, FABResultActivity.class);
        intent.putExtra("type", commonResultEntity);
        startActivity(intent);
    }

    /**
     * The error's message, with its trace code in brackets when it has one.
     */
    private void showErrorToast(ModelError error) {
        // getOrElse gives "" when there is no trace code, so one empty check covers both a missing
        // and an empty code. For example, message "Failed" with code "T1" shows "Failed[T1]".
        String traceId = error.traceCode.getOrElse(() -> "");
        ToastUtils.showLong(TextUtils.isEmpty(traceId) ? error.message : error.message + "[" + traceId + "]");
    }
}
