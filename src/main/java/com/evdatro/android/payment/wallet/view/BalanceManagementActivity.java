/*
 * Runs the wallet balance-management screen, where the user can renew the ID behind the balance
 * account, upgrade it with a passport, block or unblock it, or close it. Taps go to the presenter,
 * and results come back through the presenter's View callbacks. Those callbacks write shared
 * status into static FABManager fields and update rows, the switch and the red dot. Each onResume
 * re-queries account status, upgrade state and the AED balance, so the screen reflects changes
 * made on other screens. Every result screen is started with request code 16, and an OK result
 * closes this screen as well.
 */
package com.evdatro.android.payment.wallet.view;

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

import com.google.gson.Gson;
import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.payment.kyc.api.KycApi;
import com.evdatro.android.payment.wallet.domain.service.ApplicationService;
import com.evdatro.android.payment.wallet.domain.values.account.AccountInfo;
import com.evdatro.android.payment.wallet.domain.values.account.CurrencyCode;
import com.evdatro.android.payment.wallet.domain.values.fab.FABKycStatus;
import com.evdatro.android.payment.wallet.domain.values.fab.FABPPTStatus;
import com.evdatro.android.payment.wallet.domain.values.fab.FABResult;
import com.evdatro.android.payment.wallet.domain.values.fab.FABStatus;
import com.evdatro.android.payment.wallet.domain.values.fab.KYCResult;
import com.evdatro.android.payment.wallet.domain.values.fab.KycFrom;
import com.evdatro.android.payment.wallet.domain.values.fab.QueryStatusInfoRsp;
import com.evdatro.android.payment.wallet.domain.values.resp.AddressInfoSupplyResps;
import com.evdatro.android.payment.wallet.presenter.BalanceManagementPresenter;
import com.evdatro.android.payment.wallet.view.entity.CommonResultEntity;
import com.evdatro.android.payment.wallet.view.fab.FABCloseActivity;
import com.evdatro.android.payment.wallet.view.fab.FABCloseConfirmActivity;
import com.evdatro.android.payment.wallet.view.fab.FABManager;
import com.evdatro.android.payment.wallet.view.fab.FABRenewActivity;
import com.evdatro.android.payment.wallet.view.fab.FABResultActivity;
import com.evdatro.android.payment.wallet.view.fab.FabVirtualResultActivity;
import com.evdatro.android.payment.wallet.view.util.ErrorUtils;
import com.evdatro.android.rskidf.common.domain.event.EventType;
import com.evdatro.android.rskidf.common.domain.value.IdentifyHint;
import com.evdatro.android.rskidf.common.domain.value.VerifyResult;
import com.evdatro.android.rskidf.launcher.IdentifyLauncher;
import com.evdatro.android.widget.dialog.CommonDialog;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;
import com.ralrara.android.common.util.StringUtil;

import java.util.List;

/**
 * Implements both the presenter's View interface and the click listener, so the four tappable rows
 * share one onClick dispatcher.
 */
public class BalanceManagementActivity extends BaseActivity implements BalanceManagementPresenter.View, View.OnClickListener{

    /**
     * Created in initView, which runs before initData and onResume issue their first queries
     * through it.
     */
    private BalanceManagementPresenter presenter;
    /**
     * layout_fab_management is bound to the view with id layout_fab_upgrade, and onClick matches
     * on that id.
     */
    private RelativeLayout layout_fab_renew, layout_fab_management, layout_fab_close;
    private TextView tv_renew_title, tv_eid_renew, tv_fab_red_point, tv_management_title, tv_lock_title, tv_close_title;
    private GBaseTitle title_fab_info;
    private LinearLayout layout_switch;
    /**
     * Action codes are handed to queryVerifyInfo and come back unchanged in onVerifyInfoQueryed,
     * which uses them to decide what to do with the KYC result.
     */
    private static  final int ACTION_NORMAL = 0;
    private static  final int ACTION_RENEW = 1;
    private static  final int ACTION_UPGRADE = 2;
    /**
     * Read from the launching intent in initView; onStart uses it to hide the upgrade row.
     */
    private boolean isEID;
    /**
     * Written only by queryAccountInfoSuccess, which resets it to -1 when the balance string will
     * not parse; onClick reads it to choose a close screen.
     */
    private double mBalance = -1;
    private SwitchCompat switch_fab_block;
    /**
     * Latest KYC result. It is written by onVerifyInfoQueryed and by the verify-center callbacks,
     * and read by updateIDUpgrade and updateIDRenew. It is null until the first query answers.
     */
    private KYCResult mProfileCenterResp;
    private FABKycStatus fabResult;

    /**
     * Built on first use and then reused for every block tap; onDestroy dismisses it.
     */
    private CommonDialog blockDialog;

    @Override
    protected int setResLayoutId() {
        return R.layout.activity_balance_management;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The presenter gets a freshly built application service and this activity as its view.
        presenter = new BalanceManagementPresenter(ApplicationService.builder().build(), BalanceManagementActivity.this);
        layout_fab_renew = findViewById(R.id.layout_fab_renew);
        layout_fab_management = findViewById(R.id.layout_fab_upgrade);
        title_fab_info = findViewById(R.id.title_fab_info);
        tv_renew_title = findViewById(R.id.tv_renew_title);
        tv_eid_renew = findViewById(R.id.tv_eid_renew);
        tv_fab_red_point = findViewById(R.id.tv_fab_red_point);
        tv_management_title = findViewById(R.id.tv_management_title);

        layout_fab_management.setOnClickListener(this);
        layout_fab_renew.setOnClickListener(this);

        // Each label is looked up by a text key paired with a local string resource.
        title_fab_info.setTitle(StringResource.getStringByKey("balance_management",R.string.balance_management));
        tv_renew_title.setText(StringResource.getStringByKey("wallet_fab_des_renew",R.string.wallet_fab_des_renew));
        tv_eid_renew.setText(StringResource.getStringByKey("wallet_fab_des_to_renew",R.string.wallet_fab_des_to_renew));
        tv_management_title.setText(StringResource.getStringByKey("wallet_fab_des_upgrade",R.string.wallet_fab_des_upgrade));

        // Must be read here, before onStart, which uses it to hide the upgrade row.
        isEID  = getIntent().getBooleanExtra("isEID",false);
        switch_fab_block = findViewById(R.id.switch_fab_block);
        tv_lock_title = findViewById(R.id.tv_lock_title);
        tv_close_title = findViewById(R.id.tv_close_title);
        layout_switch = findViewById(R.id.layout_switch);
        layout_fab_close = findViewById(R.id.layout_fab_close);
        tv_lock_title.setText(StringResource.getStringByKey("wallet_fab_des_lock",R.string.wallet_fab_des_lock));
        tv_close_title.setText(StringResource.getStringByKey("wallet_fab_des_close",R.string.wallet_fab_des_close));

        // The switch starts from the shared customer status, checked when that status is "B".
        // After a status update, onUpdateFABSuccess re-syncs it.
        switch_fab_block.setChecked("B".equalsIgnoreCase(FABManager.svaCustomerStatus));

        layout_switch.setOnClickListener(this);
        layout_fab_close.setOnClickListener(this);
        // The red dot follows the shared showRedPoint flag, which onRenewFABSuccess sets from the
        // renew result.
        tv_fab_red_point.setVisibility(FABManager.showRedPoint ? View.VISIBLE : View.GONE);

    }

    @Override
    protected void initData() {
        // ACTION_NORMAL makes onVerifyInfoQueryed only cache the KYC result, without starting a
        // renew or an upgrade.
        presenter.queryVerifyInfo( ACTION_NORMAL);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the screen, so the upgrade row is reset here.
        // onQueryPPTNeedUpgradeSuccess can later show or hide it again.
        if(isEID) {
            layout_fab_management.setVisibility(View.GONE);
        } else {
            layout_fab_management.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-run on each resume. Status comes back in onQueryFABStatusSuccess, and the account
        // list in queryAccountInfoSuccess.
        presenter.queryFABStatus();
        presenter.handleUpgrade();
        // Refreshes mBalance so the close row picks the right screen even after money moved
        // elsewhere.
        presenter.queryAccountInfo(CurrencyCode.with("AED"));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_fab_renew) {
            presenter.queryKYCInfoHasChanged();
        } else if (id == R.id.layout_fab_upgrade) {
            updateIDUpgrade();
        }else if (id == R.id.layout_switch) {
            // The checked state read here is the last one set from FABManager or by
            // onUpdateFABSuccess. An unchecked switch leads to blocking, a checked one to
            // reactivation.
            if(!switch_fab_block.isChecked()){
                showBlockDialog();
            }else {//反冻结
                showReActiveDialog();
            }
        } else if(id == R.id.layout_fab_close){
            // -1 means the balance is unknown
            if(mBalance >= 0.01 || mBalance == -1){
                startActivity(new Intent(mContext, FABCloseActivity.class));
            } else {
                startActivity(new Intent(mContext, FABCloseConfirmActivity.class));
            }
        }
    }

    private void showReActiveDialog() {
        // Cancel does nothing. Confirm asks the presenter for an identity item for status A; the
        // verification then continues in identityItemQuerySuccess.
        DialogUtils.showDialog(
                mContext,
                StringResource.getStringByKey("fab_activate_your_pay_by", mContext.getString(R.string.wallet_fab_dialog_msg_reactive)),
                StringResource.getStringByKey("wallet_fab_cancel", mContext.getString(R.string.wallet_fab_cancel)),
                StringResource.getStringByKey("wallet_fab_ok", mContext.getString(R.string.wallet_fab_ok)),
                true,
                v -> {
                },
                v -> presenter.identityItemQuery(FABStatus.A.name())
        );
    }

    /**
     * Does nothing until the first KYC result has been cached. When KYC is already finished,
     * FABRenewActivity opens directly with the PPT source. It uses plain startActivity, so
     * returning from it does not finish this screen. Otherwise the verify center opens, and a
     * finished KYC result from it triggers upgradePassport.
     */
    private void updateIDUpgrade() {
        if(mProfileCenterResp != null){
            if(mProfileCenterResp.kycInfo != null && "KYC_FINISH".equalsIgnoreCase(mProfileCenterResp.kycInfo.kycStatus)){
                Intent intent = new Intent(BalanceManagementActivity.this, FABRenewActivity.class);
                intent.putExtra("hasNew", true);
                intent.putExtra("from", KycFrom.PPT);
                intent.putExtra("mainTitle", StringResource.getStringByKey("wallet_fab_des_upgrade",R.string.wallet_fab_des_upgrade));
                startActivity(intent);
            } else{
                ApiUtils.getApi(KycApi.class).startVerifyCenter(BalanceManagementActivity.this, (isOK, response) -> {
                    if(!TextUtils.isEmpty(response)){
                        // The parsed result replaces the cached one even when it has no kycInfo.
                        // An empty response leaves the cache as it was.
                        KYCResult profileCenterResp = new Gson().fromJson(response, KYCResult.class);
                        this.mProfileCenterResp = profileCenterResp;
                        if(profileCenterResp != null){
                            if(profileCenterResp.kycInfo != null && "KYC_FINISH".equalsIgnoreCase(profileCenterResp.kycInfo.kycStatus)){
                                presenter.upgradePassport();
                            }
                        }
                    }
                });
            }


        }

    }

    /**
     * Maps svaStatus to a result page: "A" gives a success icon and color, "I" a waiting icon, and
     * any other value an error icon. All three hide the button layout, and the page opens with
     * request code 16.
     */
    private void startResultPage(FABResult fabResult) {
        CommonResultEntity resultEntity = new CommonResultEntity();
        resultEntity.mainTitle = StringResource.getStringByKey("wallet_fab_des_renew",R.string.wallet_fab_des_renew);
        if ("A".equalsIgnoreCase(fabResult.svaStatus)) {
            resultEntity.iconString = getString(R.string.payby_iconf_state_success);
            resultEntity.imageColor = ContextCompat.getColor(BalanceManagementActivity.this, R.color.color_00A75D);
            resultEntity.subTitle = StringResource.getStringByKey("wallet_fab_renew_success",R.string.wallet_fab_balance_manage_renew_success);
            resultEntity.showBtnLayout = false;

        } else if ("I".equalsIgnoreCase(fabResult.svaStatus)) {
            resultEntity.iconString = getString(R.string.payby_iconf_state_waiting);
            resultEntity.imageColor = ContextCompat.getColor(mContext,R.color.widget_black);
            resultEntity.subTitle = StringResource.getStringByKey("fab_balance_suspect",getString(R.string.fab_balance_suspect));
            resultEntity.showBtnLayout = false;

        } else {
            resultEntity.iconString = getString(R.string.payby_iconf_state_error);
            resultEntity.imageColor = ContextCompat.getColor(mContext,R.color.widget_black);
            resultEntity.subTitle = StringResource.getStringByKey("fab_balance_failed",getString(R.string.fab_balance_failed));
            resultEntity.showBtnLayout = false;
        }

        Intent intent = new Intent(BalanceManagementActivity.this, FABResultActivity.class);
        intent.putExtra("type", resultEntity);
        startActivityForResult(intent,16);
    }

    private void showBlockDialog() {
        if(blockDialog == null){
            // Built once. Its right button closes the dialog and then requests an identity item
            // for status B.
            blockDialog = new CommonDialog(this)
                    .setCustomTitle(StringResource.getStringByKey("wallet_fab_dialog_title_block",R.string.wallet_fab_dialog_title_block))
                    .setCustomMessage(StringResource.getStringByKey("wallet_fab_dialog_msg_block",R.string.wallet_fab_dialog_msg_block))
                    .setLeft(StringResource.getStringByKey("wallet_fab_cancel",R.string.wallet_fab_cancel))
                    .setRight(StringResource.getStringByKey("wallet_fab_ok",R.string.wallet_fab_ok))
                    .setRightClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            blockDialog.dismiss();
                            presenter.identityItemQuery(FABStatus.B.name());
                        }
                    });
        }
        blockDialog.show();
    }


    @Override
    public void onShowLoading() {
        // The presenter calls this pair around its requests.
        LoadingDialog.showLoading(this, "", true);
    }

    @Override
    public void onDismissLoading() {
        LoadingDialog.finishLoading();
    }

    @Override
    public void onQueryFABStatusError(ModelError error) {
        // Errors whose traced message is empty are silently dropped.
        if (!TextUtils.isEmpty(ErrorUtils.getMsgWithTraceCode(error))) {
            DialogUtils.showDialog(mContext, ErrorUtils.getMsgWithTraceCode(error));
        }
    }

    @Override
    public void onQueryFABStatusSuccess(QueryStatusInfoRsp queryStatusInfoRsp) {
        // Falls back to C when the returned type is not a FABStatus name. For example, "X" (or
        // null) makes valueOf throw; the error is logged and C is kept.
        FABStatus fabStatus = FABStatus.C;
        try {
            fabStatus = FABStatus.valueOf(queryStatusInfoRsp.getSvaType());
        } catch (Exception e) {
            Log.e(TAG, "fab status error: " + e.getMessage());
        }
        FABManager.fabStatus = fabStatus;
        // The raw type string is stored even when parsing fell back to C.
        FABManager.svaType = queryStatusInfoRsp.getSvaType();
        // This method does not change showRedPoint; it only re-applies the current flag to the
        // renew row, its tip and the red dot.
        layout_fab_renew.setVisibility(FABManager.showRedPoint ? View.VISIBLE : View.GONE);
        tv_eid_renew.setVisibility(FABManager.showRedPoint ? View.VISIBLE : View.GONE);
        tv_fab_red_point.setVisibility(FABManager.showRedPoint ? View.VISIBLE: View.GONE);
    }

    @Override
    public void onQueryKYCInfoChangedError(ModelError error) {
        if (!TextUtils.isEmpty(ErrorUtils.getMsgWithTraceCode(error))) {
            DialogUtils.showDialog(mContext, ErrorUtils.getMsgWithTraceCode(error));
        }
    }

    @Override
    public void onQueryKYCInfoChangedSuccess(FABKycStatus fabResult) {
        // Stored on the activity; the branch below reads the parameter directly.
        this.fabResult = fabResult;
        // When KYC info has changed, updateIDRenew works from the cached KYC result. Otherwise the
        // verify center opens, and a returned nextStep of DOWN calls renewEID directly.
        if(fabResult != null && fabResult.kycInfoChanged){
            updateIDRenew();
        } else {
            ApiUtils.getApi(KycApi.class).startVerifyCenter(BalanceManagementActivity.this, (isOK, response) -> {
                if(!TextUtils.isEmpty(response)){
                    KYCResult profileCenterResp = new Gson().fromJson(response, KYCResult.class);
                    this.mProfileCenterResp = profileCenterResp;
                    if(profileCenterResp != null){
                        if(profileCenterResp.kycInfo != null){
                            if("DOWN".equalsIgnoreCase(profileCenterResp.kycInfo.nextStep)){
                                presenter.renewEID();
                            }

                        }
                    }
                }
            });

        }
    }

    /**
     * Branches on the cached nextStep. DOWN opens the renew page for the EID source. EID_EXPIRY
     * opens the verify center and then re-queries verify info with ACTION_RENEW, so
     * onVerifyInfoQueryed can call renewEID. AUDIT only opens the verify center. Any other value,
     * or no cached result, does nothing.
     */
    private void updateIDRenew() {
        if(mProfileCenterResp != null && mProfileCenterResp.kycInfo != null){
            if("DOWN".equalsIgnoreCase(mProfileCenterResp.kycInfo.nextStep)){
                gotoUpdateKycPage(true, KycFrom.EID, StringResource.getStringByKey("wallet_fab_des_renew",R.string.wallet_fab_des_renew));
            } else if("EID_EXPIRY".equalsIgnoreCase(mProfileCenterResp.kycInfo.nextStep)) {
                ApiUtils.getApi(KycApi.class).startVerifyCenter(BalanceManagementActivity.this, (isOK, response) -> presenter.queryVerifyInfo(ACTION_RENEW));
            } else if("AUDIT".equalsIgnoreCase(mProfileCenterResp.kycInfo.nextStep)) {
                ApiUtils.getApi(KycApi.class).startVerifyCenter(BalanceManagementActivity.this);
            }
        }
    }

    /**
     * The isEID parameter shadows the field and is sent as "hasNew". Request code 16 means an OK
     * result from the renew page also closes this screen.
     */
    private void gotoUpdateKycPage(boolean isEID, KycFrom from, String mainTitle) {
        Log.d("LIB_WALLET", "gotoUpdateKycPage hasChanged = " + isEID + ",from = " + from.type + ", title = " + mainTitle);
        Intent intent = new Intent(BalanceManagementActivity.this, FABRenewActivity.class);
        intent.putExtra("hasNew", isEID);
        intent.putExtra("from", from);
        intent.putExtra("mainTitle", mainTitle);
        startActivityForResult(intent,16);
    }

    private void processErrorPage(ModelError modelError) {
        if(modelError != null){
            // The five listed codes open FabVirtualResultActivity with the code and message. Any
            // other error shows a dialog when its traced message is non-empty, and a null error is
            // ignored.
            if(TextUtils.equals("60001", modelError.code) || TextUtils.equals("60002", modelError.code) || TextUtils.equals("60003", modelError.code) || TextUtils.equals("60004", modelError.code) || TextUtils.equals("60005", modelError.code)){
                Intent intent = new Intent(mContext, FabVirtualResultActivity.class);
                intent.putExtra("key_status", modelError.code);
                intent.putExtra("key_error_msg", modelError.message);
                startActivityForResult(intent,16);
            } else {
                if (!TextUtils.isEmpty(ErrorUtils.getMsgWithTraceCode(modelError))) {
                    DialogUtils.showDialog(mContext, ErrorUtils.getMsgWithTraceCode(modelError));
                }
            }
        }
    }

    @Override
    public void onUpdateFABError(ModelError error) {
        if (!TextUtils.isEmpty(ErrorUtils.getMsgWithTraceCode(error))) {
            DialogUtils.showDialog(mContext, ErrorUtils.getMsgWithTraceCode(error));
        }
    }

    @Override
    public void onUpdateFABSuccess(FABResult fabResult) {
        Log.e("LIB_WALLET","fabResult: "+ fabResult.svaStatus);
        // Applies the confirmed status to shared state. The switch turns checked only when the
        // customer status is "B", so it changes after the server confirms, not on tap.
        FABManager.fabStatus = FABStatus.valueOf(fabResult.svaStatus);
        FABManager.svaCustomerStatus = fabResult.svaCustomerStatus;
        switch_fab_block.setChecked("B".equalsIgnoreCase(fabResult.svaCustomerStatus));
    }

    @Override
    public void onRenewFABError(ModelError error) {
        if(error != null){
            // Uses the same code list as processErrorPage, but adds key_from so the result page
            // knows the error came from an ID renew.
            if(TextUtils.equals("60001", error.code) || TextUtils.equals("60002", error.code) || TextUtils.equals("60003", error.code) || TextUtils.equals("60004", error.code) || TextUtils.equals("60005", error.code)){
                Intent intent = new Intent(mContext, FabVirtualResultActivity.class);
                intent.putExtra("key_status", error.code);
                intent.putExtra("key_from", "key_is_id_renew");
                intent.putExtra("key_error_msg",error.message);
                startActivityForResult(intent,16);
            } else {
                if (!TextUtils.isEmpty(ErrorUtils.getMsgWithTraceCode(error))) {
                    DialogUtils.showDialog(mContext, ErrorUtils.getMsgWithTraceCode(error));
                }
            }
        }
    }

    @Override
    public void onRenewFABSuccess(FABResult fabResult) {
        // A status that is no FABStatus name leaves the shared status as it was.
        try {
            FABManager.fabStatus = FABStatus.valueOf(fabResult.svaStatus);
        } catch (IllegalArgumentException | NullPointerException e) {
        }
        // expireRisk drives the renew row, its tip and the red dot. For example, a false value
        // hides all three.
        FABManager.showRedPoint = fabResult.expireRisk;
        FABManager.CARDNUM = fabResult.cardNo;
        layout_fab_renew.setVisibility(FABManager.showRedPoint ? View.VISIBLE : View.GONE);
        tv_eid_renew.setVisibility(FABManager.showRedPoint? View.VISIBLE : View.GONE);
        tv_fab_red_point.setVisibility(FABManager.showRedPoint ? View.VISIBLE : View.GONE);
        // Only status "A" opens a result page, with a single done button because showNo is false.
        // Other statuses only update the shared state and rows.
        if ("A".equalsIgnoreCase(fabResult.svaStatus)) {
            CommonResultEntity resultEntity = new CommonResultEntity();
            resultEntity.mainTitle = StringResource.getStringByKey("wallet_fab_des_renew",R.string.wallet_fab_des_renew);
            resultEntity.iconString = getString(R.string.payby_iconf_state_success);
            resultEntity.imageColor = ContextCompat.getColor(BalanceManagementActivity.this, R.color.color_00A75D);
            resultEntity.subTitle = StringResource.getStringByKey("wallet_fab_renew_success",R.string.wallet_fab_balance_manage_renew_success);
            resultEntity.showBtnLayout = true;
            resultEntity.showNo = false;
            resultEntity.yesText = StringResource.getStringByKey("wallet_fab_done",R.string.wallet_fab_done);

            Intent intent = new Intent(BalanceManagementActivity.this, FABResultActivity.class);
            intent.putExtra("type", resultEntity);
            startActivityForResult(intent, 16);
        }
    }

    @Override
    public void onUpgradePPError(ModelError error) {
        processErrorPage(error);
    }

    @Override
    public void onUpgradePPSuccess(FABResult fabResult) {
        // On every success it opens the virtual result page, passing svaStatus as the status and
        // the upgraded text as the message.
        Intent intent = new Intent(mContext, FabVirtualResultActivity.class);
        intent.putExtra("key_status", fabResult.svaStatus);
        intent.putExtra("key_error_msg", StringResource.getStringByKey("fab_balance_has_been_upgraded",getString(R.string.fab_balance_success)));
        startActivityForResult(intent,16);
    }

    @Override
    public void showBizError(ModelError modelError) {
        processErrorPage(modelError);
    }

    @Override
    public void onVerifyInfoQueryed(KYCResult profileCenterResp,int action) {
        this.mProfileCenterResp = profileCenterResp;
        if(profileCenterResp != null){
            if(profileCenterResp.kycInfo != null){
                if(action == ACTION_RENEW){//续期

                    if("DOWN".equalsIgnoreCase(profileCenterResp.kycInfo.nextStep)){
                        presenter.renewEID();
                    }

                } else if(action == ACTION_UPGRADE){//升级

                    if("KYC_FINISH".equalsIgnoreCase(mProfileCenterResp.kycInfo.kycStatus)){
                        presenter.upgradePassport();
                    }

                }
            }
        }
    }

    @Override
    public void onQueryPPTNeedUpgradedError(ModelError error) {
        processErrorPage(error);
    }

    @Override
    public void onQueryPPTNeedUpgradeSuccess(FABPPTStatus fabpptStatus) {
        Log.e(TAG,"onQueryPPTNeedUpgradeSuccess: "+fabpptStatus.svaUpgrade);
        // Overrides the visibility set in onStart for the upgrade row.
        if(fabpptStatus.svaUpgrade){
            layout_fab_management.setVisibility(View.VISIBLE);
        } else {
            layout_fab_management.setVisibility(View.GONE);
        }

    }

    @Override
    public void queryAccountInfoSuccess(List<AccountInfo> list) {
        // Every account matched against BASIC by StringUtil.strContain overwrites mBalance, so the
        // last match wins. An empty list leaves mBalance unchanged, and an unparsable balance sets
        // it to -1.
        for(int i = 0; i< list.size(); i++) {
            AccountInfo accountInfo = list.get(i);
            if (StringUtil.strContain("BASIC", accountInfo.accountType)) {
                try {
                    mBalance = Double.parseDouble(accountInfo.balance);
                } catch (Exception e) {
                    mBalance = -1;
                }
            }
        }
    }

    @Override
    public void svaInfoAllocateSuccess(AddressInfoSupplyResps svaInfoAllocateResp) {
    }

    @Override
    public void identityItemQuerySuccess(IdentifyHint identifyHint) {
        // Runs identity verification with the hint's ticket. On PASS, a checked switch requests A
        // (reactivate) and an unchecked one requests B (block). On REJECT, a toast shows the
        // message. Any other result is ignored.
        IdentifyLauncher.launch(BalanceManagementActivity.this, EventType.PAYMENT, identifyHint, verification -> {
            if (verification.result() == VerifyResult.PASS) {
                if (switch_fab_block.isChecked()) {
                    presenter.updateFABStatus(FABStatus.A,identifyHint.identifyTicket);
                }else {
                    presenter.updateFABStatus(FABStatus.B,identifyHint.identifyTicket);
                }
            } else if(verification.result() == VerifyResult.REJECT){
                ToastUtils.showLong(verification.message().value);
            }
        });
    }

    @Override
    public void identityItemQueryFailed(ModelError modelError) {
        if (!TextUtils.isEmpty(ErrorUtils.getMsgWithTraceCode(modelError))) {
            DialogUtils.showDialog(mContext, ErrorUtils.getMsgWithTraceCode(modelError));
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from either request code closes this screen too. Every result page opened
        // here uses code 16.
        if ((requestCode == 16 || requestCode == 17) && resultCode == RESULT_OK) {
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the block dialog's window from outliving the activity.
        if(blockDialog != null){
            blockDialog.dismiss();
        }
    }
}
