/*
 * Presents the confirmation step for renewing an eID-backed or upgrading a passport-backed FAB
 * account, choosing the layout from the KycFrom passed as the "from" argument. Yes clicks call
 * renewEID or upgradePassport on a FABManagerPresenter built in initData, which reports back
 * through the View callbacks here. A renew success writes the shared static FABManager fields and
 * opens the common result page. An upgrade success, or a renew or upgrade error with codes 60001
 * to 60005, opens FabVirtualResultActivity under request code 0x10, and a RESULT_OK from it
 * finishes the host activity.
 */
package com.evdatro.android.payment.wallet.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.evdatro.android.base.BaseFragment;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.payment.wallet.domain.service.ApplicationService;
import com.evdatro.android.payment.wallet.domain.values.fab.FABResult;
import com.evdatro.android.payment.wallet.domain.values.fab.FABStatus;
import com.evdatro.android.payment.wallet.domain.values.fab.KycFrom;
import com.evdatro.android.payment.wallet.presenter.FABManagerPresenter;
import com.evdatro.android.payment.wallet.view.R;
import com.evdatro.android.payment.wallet.view.entity.CommonResultEntity;
import com.evdatro.android.payment.wallet.view.fab.FABManager;
import com.evdatro.android.payment.wallet.view.fab.FABRenewActivity;
import com.evdatro.android.payment.wallet.view.fab.FABResultActivity;
import com.evdatro.android.payment.wallet.view.fab.FabVirtualResultActivity;
import com.evdatro.android.payment.wallet.view.util.ErrorUtils;
import com.evdatro.android.payment.wallet.view.widget.CommonResultLayout;
import com.evdatro.android.payment.wallet.view.widget.CommonResultLayoutListener;
import com.evdatro.android.rskidf.common.domain.value.IdentifyHint;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.DialogUtils;

public class NewKycInfoFragment extends BaseFragment implements CommonResultLayoutListener, FABManagerPresenter.View {
    private CommonResultLayout layout_eid;
    private LinearLayout layout_ppt;
    private TextView tv_no;
    private TextView tv_subTitle;
    private TextView tv_yes;
    /**
     * Built in initData, so each click handler that calls it relies on initData having run before
     * the click.
     */
    private FABManagerPresenter fabPresenter;
    /**
     * Only EID and PPT have behaviour: any other value, null included, leaves onYesClick doing
     * nothing and initView only logging.
     */
    private KycFrom from;
    private ImageView tv_common_state;
    @Override
    protected int getLayoutResId() {
        return R.layout.layout_frag_hasnewid;
    }

    @Override
    protected void initView(View layout, Bundle savedInstanceState) {
        layout_eid = layout.findViewById(R.id.layout_eid);
        layout_ppt = layout.findViewById(R.id.layout_ppt);
        tv_subTitle = layout.findViewById(R.id.tv_subTitle);
        tv_no = layout.findViewById(R.id.tv_passport_no);
        tv_yes = layout.findViewById(R.id.tv_passport_yes);
        // layout_eid reports its buttons through this fragment's onYesClick and onNoClick, while
        // the passport layout wires its own buttons below.
        layout_eid.setCommonResultLayoutListener(this);
        layout_eid.setResultSubTitle(StringResource.getStringByKey("wallet_fab_renew_confirm", R.string.wallet_fab_renew_confirm));

       // getArguments() must be non-null here; a missing "from" casts to null, reaches the final
       // else branch and leaves both layouts' visibility as the XML sets it.
       from = (KycFrom) getArguments().getSerializable("from");
       if(from == KycFrom.EID){
           Log.d("LIB_WALLET", "NewKycInfoFragment eid");
           layout_eid.setVisibility(View.VISIBLE);
           layout_ppt.setVisibility(View.GONE);
       }else if(from  == KycFrom.PPT){
           Log.d("LIB_WALLET", "NewKycInfoFragment ppt");
           layout_eid.setVisibility(View.GONE);
           layout_ppt.setVisibility(View.VISIBLE);
           tv_subTitle.setText(StringResource.getStringByKey("wallet_fab_upgrade_confirm", R.string.wallet_fab_upgrade_confirm));
           tv_no.setText(StringResource.getStringByKey("wallet_fab_no", R.string.wallet_fab_no));
           tv_yes.setText(StringResource.getStringByKey("wallet_fab_yes", R.string.wallet_fab_yes));
           // Passport yes goes straight to upgradePassport, the same call onYesClick makes for
           // PPT.
           tv_yes.setOnClickListener(v -> {
               Log.d("===", "passport yes click");
               fabPresenter.upgradePassport();
           });
           tv_no.setOnClickListener(v -> {
               Log.d("===", "passport no click");
               // Passport no closes the host activity directly, whereas the eID no button goes
               // through onNoClick.
               mContext.finish();
           });

       }else{
           Log.e(TAG, "=======");

       }
    }

    @Override
    protected void initData() {
        ApplicationService applicationService = ApplicationService.builder().build();
        fabPresenter = new FABManagerPresenter(applicationService, this);
    }

    @Override
    public void onNoClick() {
        // Only a FABRenewActivity host is sent back; with any other host this just logs and the
        // screen stays open.
        if (mContext instanceof FABRenewActivity) {
            ((FABRenewActivity) mContext).back();
        } else {
            Log.e(TAG, "onNoClick error:");
        }
    }

    @Override
    public void onYesClick() {
        if(from == KycFrom.EID){
            fabPresenter.renewEID();
        }else if(from == KycFrom.PPT){
            fabPresenter.upgradePassport();
        }
    }

    @Override
    public void onShowLoading() {
        // Uses LoadingDialog's static helpers rather than an instance, so onDismissLoading closes
        // it without holding a reference.
        LoadingDialog.showLoading(getContext(), "", true);
    }

    @Override
    public void onDismissLoading() {
        LoadingDialog.finishLoading();
    }

    @Override
    public void identityItemQuerySuccess(IdentifyHint operator) {

    }

    @Override
    public void identityItemQueryFailed(ModelError error) {

    }

    @Override
    public void onUpdateFABError(ModelError error) {
        // The upgrade error is only logged as JSON; nothing is shown to the user.
        Log.e(TAG, "onUpdateFABError: " + new Gson().toJson(error));
    }

    @Override
    public void onRenewFABError(ModelError e) {
        // A null error is ignored.
        if (e == null) {
            return;
        }
        // The five codes 60001 to 60005 open FabVirtualResultActivity with the code as key_status
        // and the server message; for example "60003" goes there, while "60006" falls to the
        // dialog branch, which shows only when the ErrorUtils message is non-empty.
        if (TextUtils.equals("60001", e.code) || TextUtils.equals("60002", e.code) || TextUtils.equals("60003", e.code) || TextUtils.equals("60004", e.code) || TextUtils.equals("60005", e.code)) {
            Intent intent = new Intent(mContext, FabVirtualResultActivity.class);
            intent.putExtra("key_status", e.code);
            // "key_is_id_renew" marks the renew flow, while the upgrade paths send
            // "key_is_id_upgrade"; request code 0x10 is the one onActivityResult checks.
            intent.putExtra("key_from", "key_is_id_renew");
            intent.putExtra("key_error_msg", e.message);
            startActivityForResult(intent, 0x10);
        } else {
            if (!TextUtils.isEmpty(ErrorUtils.getMsgWithTraceCode(e))) {
                DialogUtils.showDialog(mContext, ErrorUtils.getMsgWithTraceCode(e));
            }
        }
    }

    @Override
    public void onUpdateFABSuccess(FABResult result) {

    }

    @Override
    public void onRenewFABSuccess(FABResult result) {
        // Shared FABManager state is updated before the result page opens, so later screens read
        // the new status. A svaStatus that is null or not a FABStatus name leaves the status as it
        // was.
        updateFABInfo(result);
        // The entity holds fixed success texts, the success icon and the green colour;
        // showBtnLayout is true with showNo false.
        CommonResultEntity entity = new CommonResultEntity();
        entity.mainTitle = StringResource.getStringByKey("wallet_fab_des_renew", R.string.wallet_fab_des_renew);
        entity.iconString = getString(R.string.payby_iconf_state_success);
        entity.imageColor = ContextCompat.getColor(mContext, R.color.color_00A75D);
        entity.title = StringResource.getStringByKey("wallet_fab_renew_success_title", R.string.wallet_fab_renew_success_title);
        entity.subTitle = StringResource.getStringByKey("wallet_fab_renew_success", R.string.wallet_fab_balance_manage_renew_success);
        entity.showBtnLayout = true;
        entity.showNo = false;
        entity.showTitle = true;
        entity.yesText = StringResource.getStringByKey("fab_result_done", getString(R.string.e_atm_done));
        startResultPage(entity);
    }

    private void startResultPage(CommonResultEntity entity) {
        // FABManager opens the result screen from the entity, and finishing the host afterwards
        // takes this confirmation flow off the back stack.
        FABManager.getInstance().goToCommonResultActivity(mContext,entity);
        mContext.finish();
    }

    private void updateFABInfo(FABResult result) {
        try {
            FABManager.fabStatus = FABStatus.valueOf(result.svaStatus);
        } catch (IllegalArgumentException | NullPointerException e) {
        }
        // These two fields are overwritten even when the status above did not parse.
        FABManager.showRedPoint = result.expireRisk;
        FABManager.CARDNUM = result.cardNo;
    }

    @Override
    public void onUpgradePPError(ModelError e) {
        if (e == null) {
            return;
        }
        // Same routing as onRenewFABError, except that key_from is "key_is_id_upgrade".
        if (TextUtils.equals("60001", e.code) || TextUtils.equals("60002", e.code) || TextUtils.equals("60003", e.code) || TextUtils.equals("60004", e.code) || TextUtils.equals("60005", e.code)) {
            Intent intent = new Intent(mContext, FabVirtualResultActivity.class);
            intent.putExtra("key_status", e.code);
            intent.putExtra("key_from", "key_is_id_upgrade");
            intent.putExtra("key_error_msg", e.message);
            startActivityForResult(intent, 0x10);
        } else {
            if (!TextUtils.isEmpty(ErrorUtils.getMsgWithTraceCode(e))) {
                DialogUtils.showDialog(mContext, ErrorUtils.getMsgWithTraceCode(e));
            }
        }
    }

    @Override
    public void onUpgradePPSuccess(FABResult result) {
        // A successful upgrade goes to the same screen as the coded errors, with svaStatus as
        // key_status and the upgrade-done text as key_error_msg; no FABManager fields are written
        // here.
        Intent intent = new Intent(mContext, FabVirtualResultActivity.class);
        intent.putExtra("key_status", result.svaStatus);
        intent.putExtra("key_from", "key_is_id_upgrade");
        intent.putExtra("key_error_msg", StringResource.getStringByKey("fab_balance_has_been_upgraded",getString(R.string.fab_balance_success)));
        startActivityForResult(intent, 0x10);
    }

    /**
     * Maps svaStatus case-insensitively: "A" or "a" gives the success icon and text, "I" the
     * waiting icon, and anything else, null included, the error icon; every branch hides the
     * buttons before FABResultActivity opens under request code 0x10.
     */
    private void startResultPage(FABResult result) {
        CommonResultEntity entity = new CommonResultEntity();
        entity.mainTitle = StringResource.getStringByKey("wallet_fab_renew_fail_title", R.string.wallet_fab_renew_fail_title);

        if ("A".equalsIgnoreCase(result.svaStatus)) {
            entity.iconString = getString(R.string.payby_iconf_state_success);
            entity.imageColor = ContextCompat.getColor(mContext, R.color.color_00A75D);
            entity.subTitle = StringResource.getStringByKey("fab_balance_has_been_upgraded",getString(R.string.fab_balance_success));
            entity.showBtnLayout = false;
        } else if ("I".equalsIgnoreCase(result.svaStatus)) {
            entity.iconString = getString(R.string.payby_iconf_state_waiting);
            entity.imageColor = ContextCompat.getColor(mContext, R.color.kyc_black);
            entity.subTitle = StringResource.getStringByKey("fab_balance_suspect",getString(R.string.fab_balance_suspect));
            entity.showBtnLayout = false;
        } else {
            entity.iconString = getString(R.string.payby_iconf_state_error);
            entity.imageColor = ContextCompat.getColor(mContext, R.color.kyc_black);
            entity.subTitle = StringResource.getStringByKey("fab_balance_failed",getString(R.string.fab_balance_failed));
            entity.showBtnLayout = false;
        }
        Intent intent = new Intent(mContext, FABResultActivity.class);
        intent.putExtra("type", entity);
        startActivityForResult(intent, 0x10);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code -1 is Activity.RESULT_OK; only that result for a 0x10 request finishes the
        // host activity, and any other, such as a cancel, keeps this fragment open.
        if (requestCode == 0x10) {
            if (resultCode == -1) {
                mContext.finish();
            }
        }
    }
}
