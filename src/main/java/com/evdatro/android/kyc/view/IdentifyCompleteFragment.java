/*
 * Shows the identity-verification success screen, reports a show event, sets the static verified
 * flag on IdentityVerifyActivity, and sends button taps either to finishing the flow or to
 * continuing with eID. initView binds the views and sends the analytics event. It then starts the
 * page-dynamic delegate and, when eID was not the target and KycManager reports unfinished steps,
 * swaps the Done button for a continue/next row. Last, it installs a CMS banner into the recycler.
 * updateUIElements later replaces button and text labels with dynamic strings, each with a bundled
 * resource as fallback.
 */
package com.evdatro.android.kyc.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.evdatro.android.kyc.KycManager;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.CmsDyn;
import com.evdatro.android.pagedyn.domain.PageDyn;
import com.evdatro.android.pagedyn.domain.PageDynDelegate;
import com.evdatro.android.pagedyn.domain.value.PageID;
import com.evdatro.android.pagedyn.domain.value.PageKey;
import com.evdatro.android.pagedyn.domain.value.PageProtocolVersion;
import com.evdatro.android.pagedyn.domain.value.StaticUIElement;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.xrecycler.PaybyRecyclerView;
import com.ralrara.android.common.base.BaseFragment;
import com.ralrara.android.common.base.BasePresenter;
import com.ralrara.android.sdk.ReportManager;
import com.ralrara.android.sdk.model.report.ReportModel;

public class IdentifyCompleteFragment extends BaseFragment implements View.OnClickListener, PageDyn {
    /**
     * Delegate built with this fragment as its PageDyn; after onCreate it serves the
     * getStringByKey lookups used for labels here.
     */
    private final PageDynDelegate dynDelegate = new PageDynDelegate(this);
    private Button dynDone;
    private TextView dynCompleteTitle;
    private TextView dynCompletedInstruction;
    private LinearLayout kycContinueEidRoot;
    private Button kycContinueEid;
    private Button kycNextEid;
    private PaybyRecyclerView kycCompleteBanner;

    @Override
    protected int getLayoutResId() {
        return R.layout.kyc_identify_complete_fragment;
    }

    @Override
    protected com.ralrara.android.common.base.BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {
        // Views are looked up on the host activity (mContext), not on contentView, so these ids
        // must already be in the activity's view hierarchy when initView runs.
        dynDone = mContext.findViewById(R.id.kyc_identify_complete_done);
        dynDone.setOnClickListener(this);
        dynCompleteTitle = mContext.findViewById(R.id.kyc_dyn_completed_title);
        dynCompletedInstruction = mContext.findViewById(R.id.kyc_dyn_completed_instruction);

        kycContinueEidRoot = mContext.findViewById(R.id.kyc_continue_eid_root);
        kycContinueEid = mContext.findViewById(R.id.kyc_continue_eid);
        kycNextEid = mContext.findViewById(R.id.kyc_next_eid);
        kycCompleteBanner = mContext.findViewById(R.id.kyc_complete_banner);
        kycContinueEid.setOnClickListener(this);
        kycNextEid.setOnClickListener(this);
        // The show event is reported each time initView runs, before any dynamic text is applied.
        setTrackInfo();

        Context context = getContext();
        // getContext() is null when the fragment is detached; in that case the delegate is not
        // started.
        if (context != null) {
            dynDelegate.onCreate(context);
        }
        // Flows not aimed at eID that still have unfinished KYC steps get the continue/next row
        // instead of Done, plus a passport-specific instruction.
        if (!IdentityVerifyActivity.config.isToVerifyEid && !KycManager.getInstance().isVerifyAllFinished()) {
            dynDone.setVisibility(View.GONE);
            kycContinueEidRoot.setVisibility(View.VISIBLE);
            // The dynamic string may carry a literal backslash-n pair; replace turns it into a
            // real line break before display.
            dynCompletedInstruction.setText(dynDelegate.getStringByKey("kyc_passport_complete", getString(R.string.kyc_id_verification_passport_completed)).replace("\\n", "\n"));
        }

        // Banner content is selected by page key kyc_complete with protocol version 1.0.0 and
        // rendered into the recycler.
        CmsDyn cmsDyn=new CmsDyn(PageKey.with("kyc_complete"), PageProtocolVersion.with("1.0.0"));
        cmsDyn.install(kycCompleteBanner);
    }

    /**
     * Partner channel falls back to a fixed default only when config exists but has no partner
     * value; with a null config, no channel or referer fields are set at all. Product channel and
     * referer stay unset when absent.
     */
    private void setTrackInfo() {
        ReportModel reportModel = new ReportModel();
        reportModel.setEvent_name("show_content");
        reportModel.setPage_position("id_verification_facial");
        reportModel.setPage_value("id_verification_successed");
        if (IdentityVerifyActivity.config != null) {
            if (IdentityVerifyActivity.config.partnerValue != null && IdentityVerifyActivity.config.partnerValue.isSome()) {
                reportModel.setPartner_channel(IdentityVerifyActivity.config.partnerValue.unsafeGet().value);
            } else {
                reportModel.setPartner_channel("payby");
            }
            if (IdentityVerifyActivity.config.productValue != null && IdentityVerifyActivity.config.productValue.isSome()) {
                reportModel.setProduct_channel(IdentityVerifyActivity.config.productValue.unsafeGet().value);
            }
            if (IdentityVerifyActivity.config.refererValue != null && IdentityVerifyActivity.config.refererValue.isSome()) {
                reportModel.setReferer(IdentityVerifyActivity.config.refererValue.unsafeGet().value);
            }
        }

        ReportManager.getInstance().getReportListener().report(reportModel);
    }

    @Override
    protected void initData() {
        IdentityVerifyActivity.verified = true;
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped, so finish and the callback cannot run twice from a double
        // tap.
        if (CheckClickUtil.isFastClick()) return;
        int vID = v.getId();
        // Done and Next act the same: the activity is finished first, then the static completion
        // callback is invoked.
        if (vID == R.id.kyc_identify_complete_done || vID == R.id.kyc_next_eid) {
            mContext.finish();
            IdentityVerifyActivity.onKycFinishedCallback();
        } else if (vID == R.id.kyc_continue_eid) {
            FragmentActivity activity = getActivity();
            if (activity instanceof IdentityVerifyActivity) {
                ((IdentityVerifyActivity) activity).continueEidKyc();
            }
        }
    }

    @Override
    public void onBeginLoadStaticUIElement() {

    }

    @Override
    public void onFinishLoadStaticUIElement() {

    }

    @Override
    public PageID pageId() {
        return PageID.with("/sdk/kyc/completed");
    }

    @Override
    public void updateUIElements(Result<ModelError, StaticUIElement> result) {
        // Only a successful (right) result updates labels; an error result leaves the current
        // text. The context check avoids getString on a detached fragment, which would throw.
        result.rightValue().foreach(suie -> {
            if (getContext() == null) return;
            dynDone.setText(dynDelegate.getStringByKey("/sdk/kyc/completed/btn_done", getString(R.string.kyc_done)));
            dynCompleteTitle.setText(dynDelegate.getStringByKey("/sdk/kyc/completed/completed_title", getString(R.string.kyc_congratulations)));
            // If this runs after initView's passport branch, it overwrites that passport-specific
            // instruction with the generic completed text.
            dynCompletedInstruction.setText(dynDelegate.getStringByKey("/sdk/kyc/completed/completed_instruction", getString(R.string.kyc_id_verification_completed)));
        });
    }
}
