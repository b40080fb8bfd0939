/*
 * Shows the stored card of a user whose ID needs renewing and lets them start the renewal.
 * initView fills the views from the static fields of FABManager (card number, svaType, fabStatus)
 * and builds a FABManagerPresenter with this fragment as its view. Tapping next calls renewEID,
 * and the presenter reports back through the callbacks below. A successful renew writes the
 * returned values into FABManager, opens FABResultActivity and finishes the host activity. A renew
 * error either opens FabVirtualResultActivity or shows a dialog. The update and upgrade success
 * callbacks only write FABManager state.
 */
package com.evdatro.android.payment.wallet.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evdatro.android.base.BaseFragment;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.payment.wallet.domain.service.ApplicationService;
import com.evdatro.android.payment.wallet.domain.values.fab.FABResult;
import com.evdatro.android.payment.wallet.domain.values.fab.FABStatus;
import com.evdatro.android.payment.wallet.presenter.FABManagerPresenter;
import com.evdatro.android.payment.wallet.view.R;
import com.evdatro.android.payment.wallet.view.entity.CommonResultEntity;
import com.evdatro.android.payment.wallet.view.fab.FABManager;
import com.evdatro.android.payment.wallet.view.fab.FABResultActivity;
import com.evdatro.android.payment.wallet.view.fab.FabVirtualResultActivity;
import com.evdatro.android.payment.wallet.view.util.ErrorUtils;
import com.evdatro.android.payment.wallet.view.util.NumberFormatUtil;
import com.evdatro.android.rskidf.common.domain.value.IdentifyHint;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.DialogUtils;

public class OldKycInfoFragment extends BaseFragment implements View.OnClickListener, FABManagerPresenter.View {

    private TextView tv_kyc_old_title;
    private TextView tv_fab_old_kyc_next;
    private ImageView iv_fab_card_kyc_type;
    private TextView tv_fab_state;
    private TextView tv_fab_card_des;
    private TextView tv_fab_card_num;
    private TextView tv_fab_card_intro;
    /**
     * Created in initView with a freshly built ApplicationService, so onClick depends on initView
     * having run first.
     */
    private FABManagerPresenter fabPresenter;

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_frag_no_new_id;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        ApplicationService applicationService = ApplicationService.builder().build();
        fabPresenter = new FABManagerPresenter(applicationService, this);
        tv_kyc_old_title = view.findViewById(R.id.tv_kyc_old_title);
        tv_fab_old_kyc_next = view.findViewById(R.id.tv_fab_old_kyc_next);
        iv_fab_card_kyc_type = view.findViewById(R.id.iv_fab_card_kyc_type);
        tv_fab_state = view.findViewById(R.id.tv_fab_card_kyc_state);
        tv_fab_card_des = view.findViewById(R.id.tv_fab_card_des);
        tv_fab_card_num = view.findViewById(R.id.tv_fab_card_num);
        tv_fab_card_intro = view.findViewById(R.id.tv_fab_card_intro);

        tv_kyc_old_title.setText(StringResource.getStringByKey("wallet_fab_kyc_old_title", R.string.wallet_fab_kyc_old_title));
        tv_fab_card_intro.setText(StringResource.getStringByKey("wallet_fab_prepaid", R.string.wallet_fab_prepaid));
        tv_fab_card_des.setText(StringResource.getStringByKey("wallet_fab_card_des", R.string.wallet_fab_card_des));
        // Initial state text. updateCardState overwrites it for the E, B, I, C and N statuses and
        // leaves it for null or any other status.
        tv_fab_state.setText(StringResource.getStringByKey("wallet_fab_state_id_expired", R.string.wallet_fab_state_id_expired));
        tv_fab_old_kyc_next.setText(StringResource.getStringByKey("wallet_fab_next", R.string.wallet_fab_next));
        tv_fab_old_kyc_next.setOnClickListener(this);

        tv_fab_card_num.setText(NumberFormatUtil.divideString(FABManager.CARDNUM, 4));
        // The label is hidden here, and updateCardState still writes its text afterwards.
        tv_fab_state.setVisibility(View.GONE);
        // equalsIgnoreCase matches "Eid", "EID" or "eid". Any other svaType, null included, gets
        // the passport icon.
        iv_fab_card_kyc_type.setImageResource("Eid".equalsIgnoreCase(FABManager.svaType) ? R.drawable.wallet_fab_icon_eid_valid : R.drawable.wallet_fab_icon_pp_valid);
        updateCardState();
    }

    /**
     * A null FABManager.fabStatus matches no branch and is logged as null. C and N share the
     * activate text.
     */
    private void updateCardState() {
        FABStatus cardStatus = FABManager.fabStatus;
        Log.e(TAG, "");
        if (cardStatus == FABStatus.E) {
            // These keys carry an sdk_ prefix, unlike the key used for the same expired text in
            // initView.
            tv_fab_state.setText(StringResource.getStringByKey("sdk_wallet_fab_state_id_expired", R.string.wallet_fab_state_id_expired));
        } else if (cardStatus == FABStatus.B) {
            tv_fab_state.setText(StringResource.getStringByKey("sdk_wallet_fab_state_block", R.string.wallet_fab_state_blocked));
        } else if (cardStatus == FABStatus.I) {
            tv_fab_state.setText(StringResource.getStringByKey("sdk_wallet_fab_state_inactive", R.string.wallet_fab_state_inactive));
        } else {
            if (cardStatus == FABStatus.C || cardStatus == FABStatus.N) {
                tv_fab_state.setText(StringResource.getStringByKey("sdk_wallet_fab_state_activate", R.string.wallet_fab_state_activate));
            } else {
                Log.e(TAG, "unknow status: " + (cardStatus == null ? null : cardStatus.state));
            }
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Only the next button is registered with this listener. Its outcome comes back through
        // onRenewFABSuccess or onRenewFABError.
        if (v.getId() == R.id.tv_fab_old_kyc_next) {
            fabPresenter.renewEID();
        }
    }

    @Override
    public void onShowLoading() {

        LoadingDialog.showLoading(getContext(), "", true);

    }

    @Override
    public void onDismissLoading() {

        LoadingDialog.finishLoading();
    }

    @Override
    public void identityItemQuerySuccess(IdentifyHint hint) {

    }

    @Override
    public void identityItemQueryFailed(ModelError modelError) {

    }

    private void startResultPage(CommonResultEntity commonResultEntity) {
        // The entity travels under the extra "type". The host activity is finished after the
        // result screen starts, so going back does not return here.
        Intent intent = new Intent(getActivity(), FABResultActivity.class);
        intent.putExtra("type", commonResultEntity);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Copies a presenter result into FABManager's static fields, which initView and
     * updateCardState read the next time they run.
     */
    private void updateFABInfo(FABResult result) {
        // A svaStatus that is null or not exactly a FABStatus constant name leaves the status as
        // it was; showRedPoint and CARDNUM are written either way.
        try {
            FABManager.fabStatus = FABStatus.valueOf(result.svaStatus);
        } catch (IllegalArgumentException | NullPointerException e) {
        }
        FABManager.showRedPoint = result.expireRisk;
        FABManager.CARDNUM = result.cardNo;
    }

    @Override
    public void onUpdateFABSuccess(FABResult result) {
        // Only FABManager is written here; views already filled by initView keep their text.
        updateFABInfo(result);
    }

    @Override
    public void onUpdateFABError(ModelError error) {

    }

    @Override
    public void onRenewFABSuccess(FABResult result) {
        // Runs before startResultPage, which finishes the activity, so the returned status and
        // card number are stored first.
        updateFABInfo(result);
        CommonResultEntity commonResultEntity = new CommonResultEntity();
        commonResultEntity.mainTitle = StringResource.getStringByKey("wallet_fab_des_renew", R.string.wallet_fab_des_renew);
        commonResultEntity.iconString = getString(R.string.payby_iconf_state_success);
        // mContext comes from BaseFragment and is used here to resolve the icon color for the
        // result screen.
        commonResultEntity.imageColor = ContextCompat.getColor(mContext, R.color.color_00A75D);
        commonResultEntity.subTitle = StringResource.getStringByKey("wallet_fab_renew_success", R.string.wallet_fab_balance_manage_renew_success);
        commonResultEntity.showBtnLayout = false;
        startResultPage(commonResultEntity);
    }

    @Override
    public void onRenewFABError(ModelError error) {
        // A null error is ignored. Codes 60001 to 60005 go to FabVirtualResultActivity with
        // request code 16, carrying the code, the source marker key_is_id_renew and the error
        // message.
        if (error != null) {
            if (TextUtils.equals("60001", error.code) || TextUtils.equals("60002", error.code) || TextUtils.equals("60003", error.code) || TextUtils.equals("60004", error.code) || TextUtils.equals("60005", error.code)) {
                Intent mIntent = new Intent(mContext, FabVirtualResultActivity.class);
                mIntent.putExtra("key_status", error.code);
                mIntent.putExtra("key_from", "key_is_id_renew");
                mIntent.putExtra("key_error_msg", error.message);
                startActivityForResult(mIntent, 16);
            } else if (!TextUtils.isEmpty(ErrorUtils.getMsgWithTraceCode(error))) {
                DialogUtils.showDialog(mContext, ErrorUtils.getMsgWithTraceCode(error));
            }
        }
    }


    @Override
    public void onUpgradePPSuccess(FABResult result) {
        // As in the update callback, only FABManager state is written.
        updateFABInfo(result);
    }

    @Override
    public void onUpgradePPError(ModelError error) {

    }
}
