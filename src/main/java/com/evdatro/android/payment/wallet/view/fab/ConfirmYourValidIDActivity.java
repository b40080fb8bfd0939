/*
 * Shows the identity document the user has verified, EID or passport, at step 2 of the
 * verification progress, and leads to the next step. initData asks the presenter for verification
 * info with ACTION_NORMAL. onVerifyInfoQueryed stores the KYCResult, picks which layout to show
 * and sets type, and the tap handlers then check both. Passport next opens EditYourAddressActivity
 * unless the passport has expired. EID next either offers an EID renewal or calls
 * presenter.svaInfoAllocate, whose callbacks open FabVirtualResultActivity or show an error. This
 * screen finishes when a child started with request code 16 or 17 returns RESULT_OK.
 */
package com.evdatro.android.payment.wallet.view.fab;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.payment.kyc.api.KycApi;
import com.evdatro.android.payment.wallet.domain.service.ApplicationService;
import com.evdatro.android.payment.wallet.domain.values.fab.KYCResult;
import com.evdatro.android.payment.wallet.domain.values.resp.AddressInfoSupplyResps;
import com.evdatro.android.payment.wallet.presenter.ConfirmYourValidIDPresent;
import com.evdatro.android.payment.wallet.view.R;
import com.evdatro.android.payment.wallet.view.util.ErrorUtils;
import com.evdatro.android.payment.wallet.view.widget.IDVerificationProgressView;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.GsonUtils;

public class ConfirmYourValidIDActivity extends BaseActivity implements ConfirmYourValidIDPresent.View {

    /**
     * Action tags passed to queryVerifyInfo and handed back to onVerifyInfoQueryed. ACTION_NORMAL
     * redraws the layouts. ACTION_UPDATE_EID only decides whether to go on to svaInfoAllocate
     * after an EID renewal.
     */
    private static final int ACTION_NORMAL = 0;

    private static final int ACTION_UPDATE_EID = 1;

    /**
     * Key matching the literal "type" extra that the detail tap handlers put on the
     * PassportInformationPageActivity intent, with TYPE_PASSPORT or TYPE_EID as its value.
     */
    public static final String SHOW_TYPE = "type";

    public static final int TYPE_PASSPORT = 0;

    public static final int TYPE_EID = 1;

    private ConfirmYourValidIDPresent presenter;

    /**
     * Which document layout is on screen: -1 before any result and when neither document
     * qualifies, otherwise TYPE_PASSPORT or TYPE_EID. Each detail tap handler opens only when this
     * matches its own type.
     */
    private int type = -1;

    public static final int REQUEST_CODE_PASSPORT = 16;

    /**
     * REQUEST_CODE_EID is 17. The svaInfoAllocate callbacks start their result screen with the
     * literal 16, which equals REQUEST_CODE_PASSPORT, so both the passport and EID paths reach the
     * finish check in onActivityResult.
     */
    public static final int REQUEST_CODE_EID = REQUEST_CODE_PASSPORT + 1;

    private ViewGroup layout_passport;

    private TextView tvPassportName;
    private TextView tvPassportNo;

    private ViewGroup layout_eid;

    private TextView tvEidName;
    private TextView tvEidId;

    private LoadingDialog loadingDialog;

    /**
     * Last KYCResult from the presenter. It is null until the first answer and again whenever an
     * answer is null, and every tap handler checks it before acting.
     */
    private KYCResult mProfileCenterResp;

    private IDVerificationProgressView idVerificationProgressView;

    @Override
    protected int setResLayoutId() {
        return R.layout.activity_confirm_your_valid_id;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ApplicationService service = ApplicationService.builder().build();
        presenter = new ConfirmYourValidIDPresent(service, this);

        idVerificationProgressView = findViewById(R.id.id_verification);

        layout_passport = findViewById(R.id.layout_passport);
        tvPassportName = findViewById(R.id.tv_passport_name);
        tvPassportNo = findViewById(R.id.tv_passport_no);

        layout_eid = findViewById(R.id.layout_eid);
        tvEidName = findViewById(R.id.tv_eid_name);
        tvEidId = findViewById(R.id.tv_eid_id);

        // Opens the detail page only while the passport layout is the one shown. The whole
        // KYCResult goes along as JSON under "profileCenterResp".
        findViewById(R.id.ll_passport).setOnClickListener(view -> {
            if (type == TYPE_PASSPORT && mProfileCenterResp != null) {
                Intent intent = new Intent(mContext, PassportInformationPageActivity.class);
                intent.putExtra("type", TYPE_PASSPORT);
                intent.putExtra("profileCenterResp", GsonUtils.toJson(mProfileCenterResp));
                startActivity(intent);
            }
        });

        findViewById(R.id.ll_eid).setOnClickListener(view -> {
            if (type == TYPE_EID && mProfileCenterResp != null) {
                Intent intent = new Intent(mContext, PassportInformationPageActivity.class);
                intent.putExtra("type", TYPE_EID);
                intent.putExtra("profileCenterResp", GsonUtils.toJson(mProfileCenterResp));
                startActivity(intent);
            }
        });

        //==================================PASSPORT===============================================
        findViewById(R.id.passport_next).setOnClickListener(view -> {

            // The tap is ignored whenever CheckClickUtil.isFastClick returns true.
            if (CheckClickUtil.isFastClick())
                return;

            if (mProfileCenterResp != null && mProfileCenterResp.passportInfo != null) {
                // A passport that has not expired goes on to the address step under
                // REQUEST_CODE_PASSPORT. An expired one instead offers a switch to EID
                // verification.
                if (!mProfileCenterResp.passportInfo.isExpired) {
                    startActivityForResult(new Intent(mContext, EditYourAddressActivity.class), REQUEST_CODE_PASSPORT);
                } else {
                    showPassportChangeIDDialog();
                }
            }

        });
        //==================================EID===============================================

        findViewById(R.id.eid_next).setOnClickListener(view -> {
            if (CheckClickUtil.isFastClick()) {
                return;
            }

            if (mProfileCenterResp != null && mProfileCenterResp.kycInfo != null) {

                // A nextStep of "EID_EXPIRY", in any letter case, requires an EID renewal first.
                // Any other value, including null, calls presenter.svaInfoAllocate directly.
                if ("EID_EXPIRY".equalsIgnoreCase(mProfileCenterResp.kycInfo.nextStep)) {
                    showEidExpireDialog();
                } else {
                    presenter.svaInfoAllocate();
                }
            }
        });

    }

    @Override
    protected void initData() {
        // Puts the shared progress widget at step 2 before the query. The KYC-finished and
        // no-document branches of onVerifyInfoQueryed hide it again.
        idVerificationProgressView.setProgress(2);

        presenter.queryVerifyInfo(ACTION_NORMAL);
    }


    /**
     * Cancel does nothing. "Change ID" starts EID KYC through KycApi, and its callback re-queries
     * with ACTION_NORMAL whatever ok and msg hold, so the layouts are redrawn from fresh data.
     */
    private void showPassportChangeIDDialog() {
        DialogUtils.showDialog(mContext, StringResource.getStringByKey("fab_eid_passport_content", mContext.getString(R.string.fab_eid_passport_content)), StringResource.getStringByKey("wallet_fab_cancel", mContext.getString(R.string.wallet_fab_cancel)), StringResource.getStringByKey("fab_change_id", mContext.getString(R.string.fab_change_id)), true, v -> {
        }, v -> ApiUtils.getApi(KycApi.class).startEidKyc(this, (ok, msg) -> presenter.queryVerifyInfo(ACTION_NORMAL)));
    }

    /**
     * Built like the passport dialog, but the KYC callback re-queries with ACTION_UPDATE_EID. If
     * nextStep then reads "DOWN", the flow goes on to svaInfoAllocate without redrawing the page.
     */
    private void showEidExpireDialog() {
        DialogUtils.showDialog(mContext, StringResource.getStringByKey("fab_eid_expire_content", mContext.getString(R.string.fab_eid_expire_content)), StringResource.getStringByKey("wallet_fab_cancel", mContext.getString(R.string.wallet_fab_cancel)), StringResource.getStringByKey("fab_eid_renew", mContext.getString(R.string.fab_eid_renew)), true, v -> {
        }, v -> ApiUtils.getApi(KycApi.class).startEidKyc(this, (ok, msg) -> presenter.queryVerifyInfo(ACTION_UPDATE_EID)));

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void startLoading() {
        // The dialog is created on first use and reused for later loads.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(mContext);
        }
        loadingDialog.showDialog();
    }

    @Override
    public void finishLoading() {
        // Only a dialog that exists and is showing is dismissed, so calling this before
        // startLoading, or twice, does nothing.
        if (loadingDialog != null && loadingDialog.getDialog() != null && loadingDialog.getDialog().isShowing()) {
            loadingDialog.dismissDialog();
        }
    }

    @Override
    public void showBizError(ModelError e) {
        // An error whose message comes out empty shows no dialog.
        if (!TextUtils.isEmpty(ErrorUtils.getMsgWithTraceCode(e))) {
            DialogUtils.showDialog(mContext, ErrorUtils.getMsgWithTraceCode(e));
        }
    }

    @Override
    public void onVerifyInfoQueryed(KYCResult resp, int action) {
        // The result is stored even when it is null, which disables every tap handler until a
        // later query returns data.
        mProfileCenterResp = resp;
        if (resp != null) {

            // KYC finished: show EID; non-KYC with finished passport: show passport; otherwise none

            if (action == ACTION_NORMAL) {
                // Every status check ignores case, so "kyc_finish" also matches. KYC_FINISH wins
                // over a finished passport because it is tested first.
                if (resp.kycInfo != null && "KYC_FINISH".equalsIgnoreCase(resp.kycInfo.kycStatus)) {
                    idVerificationProgressView.setVisibility(View.GONE);

                    type = TYPE_EID;
                    layout_passport.setVisibility(View.GONE);
                    layout_eid.setVisibility(View.VISIBLE);

                    tvEidName.setText(resp.kycInfo.name);
                    tvEidId.setText(resp.kycInfo.idNumber);
                } else if (resp.kycInfo != null && "NON_KYC".equalsIgnoreCase(resp.kycInfo.kycStatus) && resp.passportInfo != null && "FINISH".equalsIgnoreCase(resp.passportInfo.passportStatus)) {
                    idVerificationProgressView.setVisibility(View.VISIBLE);

                    type = TYPE_PASSPORT;
                    layout_passport.setVisibility(View.VISIBLE);
                    layout_eid.setVisibility(View.GONE);

                    tvPassportName.setText(resp.passportInfo.passportName);
                    tvPassportNo.setText(resp.passportInfo.passportNo);
                } else {
                    // Reached when kycInfo is null, when the status is something else, or when a
                    // NON_KYC user's passport is missing or not "FINISH". Both layouts hide and
                    // type goes back to -1.
                    idVerificationProgressView.setVisibility(View.GONE);

                    type = -1;

                    layout_passport.setVisibility(View.GONE);
                    layout_eid.setVisibility(View.GONE);
                }
            } else if (action == ACTION_UPDATE_EID) {
                // Goes on only when nextStep is "DOWN" (mProfileCenterResp is the same object as
                // resp here). Otherwise nothing happens, because this action never touches the
                // layouts.
                if (resp.kycInfo != null && "DOWN".equalsIgnoreCase(mProfileCenterResp.kycInfo.nextStep)) {
                    presenter.svaInfoAllocate();
                }
            }
        }
    }

    @Override
    public void svaInfoAllocateSuccess(AddressInfoSupplyResps result) {
        // A null result is ignored. Otherwise the returned status is passed to
        // FabVirtualResultActivity under "key_status".
        if (result != null) {
            Intent intent = new Intent(mContext, FabVirtualResultActivity.class);
            intent.putExtra("key_status", result.getSvaStatus());
            startActivityForResult(intent, 16);
        }
    }

    @Override
    public void svaInfoAllocateFailed(ModelError error) {
        if (error != null) {
            // Codes "60001" to "60005" go to the result screen with the code as status and the
            // error's message. Any other code becomes a dialog, if it yields a non-empty message.
            if (TextUtils.equals("60001", error.code) || TextUtils.equals("60002", error.code) || TextUtils.equals("60003", error.code) || TextUtils.equals("60004", error.code) || TextUtils.equals("60005", error.code)) {
                Intent intent = new Intent(mContext, FabVirtualResultActivity.class);
                intent.putExtra("key_status", error.code);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either request code with RESULT_OK also closes this screen, so a finished flow returns
        // past it. Any other result leaves it open.
        if ((requestCode == REQUEST_CODE_PASSPORT || requestCode == REQUEST_CODE_EID) && resultCode == RESULT_OK) {
            finish();
        }
    }
}
