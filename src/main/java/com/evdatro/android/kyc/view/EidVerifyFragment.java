/*
 * Shows the Emirates ID part of the KYC center: the user's limits in a vertical list, an optional
 * expiry prompt that leads to renewal, and localized labels. initView reads the route source from
 * a KycCenterActivity host and wires the views. initData reads the isExpired argument and asks the
 * presenter for the user limits. The expiry state and the list adapter are both applied only when
 * that limit query succeeds.
 */
package com.evdatro.android.kyc.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.base.BaseFragment;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.dto.kyc.KycQueryUserLimitResp;
import com.evdatro.android.kyc.presenter.EidVerifyPresent;
import com.evdatro.android.kyc.view.adapter.KycEidVerifyAdapter;
import com.evdatro.android.kyc.view.countly.KycBuryingPoint;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.DialogUtils;

public class EidVerifyFragment extends BaseFragment implements EidVerifyPresent.View {

    private EidVerifyPresent present;
    private RecyclerView recycler_view;
    private View icon_font_arrow;
    private TextView text_expired;
    private ImageView image_vip;
    /**
     * Set only when the hosting context is a KycCenterActivity; otherwise it stays null.
     */
    private String source; //跳转sdk页面的来源

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_eid_verify;
    }

    @Override
    protected void initView(View mView, Bundle savedInstanceState) {
        if(mContext instanceof KycCenterActivity) {
            source = ((KycCenterActivity)mContext).getSource();
        }
        present = new EidVerifyPresent(this);
        icon_font_arrow = mView.findViewById(R.id.icon_font_arrow);
        text_expired = mView.findViewById(R.id.text_expired);
        image_vip = mView.findViewById(R.id.image_vip);
        TextView tv_protect_tips = mView.findViewById(R.id.tv_protect_tips);
        tv_protect_tips.setText(StringResource.getStringByKey("kyc_center_info_tips", R.string.kyc_center_info_hint));
        // A tap logs a click event under "profile" and "renew_eid", then starts the EID identity
        // flow.
        text_expired.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KycBuryingPoint.commonClickEvent("profile","renew_eid");
                IdentityVerifyActivity.startEidKyc(mContext);
            }
        });
        recycler_view = mView.findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(linearLayoutManager);
        TextView text_emirates_id_tip = mView.findViewById(R.id.text_emirates_id_tip);
        text_emirates_id_tip.setText(StringResource.getStringByKey("kyc_emirates_id", R.string.kyc_emirates_id));
        // This local looks up the same view id as the text_expired field, so the label set here
        // and the click listener above belong to the same widget.
        TextView text_expired = mView.findViewById(R.id.text_expired);
        text_expired.setText(StringResource.getStringByKey("kyc_expired", R.string.kyc_expired));
        TextView text_quote_limit = mView.findViewById(R.id.text_quote_limit);
        text_quote_limit.setText(StringResource.getStringByKey("kyc_quota_limit", R.string.kyc_quota_limit));
        TextView text_scan_emirates_id = mView.findViewById(R.id.text_scan_emirates_id);
        text_scan_emirates_id.setText(StringResource.getStringByKey("kyc_scan_emirates_id", R.string.kyc_scan_emirates_id));
        TextView text_kyc_identify_facial_title = mView.findViewById(R.id.text_kyc_identify_facial_title);
        text_kyc_identify_facial_title.setText(StringResource.getStringByKey("kyc_facial_recognition",R.string.kyc_identify_facial_title));
    }

    /**
     * Defaults to false when there are no arguments or the key is absent. The views reflect it
     * only once queryUserLimitSuccess calls showExpired.
     */
    private boolean isExpired;

    @Override
    protected void initData() {
        if (getArguments() != null) {
            isExpired = getArguments().getBoolean("isExpired", false);
        }
        // Runs after the arguments are read, so the flag is already set when the success callback
        // uses it.
        present.queryUserLimit();
    }

    @Override
    public void startLoading() {
        // Uses the static LoadingDialog helpers with an empty message instead of keeping a dialog
        // instance in this fragment.
        LoadingDialog.showLoading(mContext, "", false);
    }

    @Override
    public void finishLoading() {
        LoadingDialog.finishLoading();
    }

    @Override
    public void queryUserLimitSuccess(KycQueryUserLimitResp kycQueryUserLimitResp) {
        // The expiry state is applied even when limitList is null. A null list leaves any earlier
        // adapter in place.
        showExpired(isExpired);
        if(kycQueryUserLimitResp.limitList != null){
            KycEidVerifyAdapter kycEidVerifyAdapter = new KycEidVerifyAdapter(mContext,kycQueryUserLimitResp.limitList);
            recycler_view.setAdapter(kycEidVerifyAdapter);
        }
    }

    @Override
    public void queryUserLimitFailed(HundunError error) {
        // The error's display text is shown in a dialog, and the expiry views keep their layout
        // state.
        DialogUtils.showDialog(mContext,error.show());
    }

    /**
     * Stores the flag and updates the views. True shows both the expiry text and the arrow, false
     * hides both, and image_vip is hidden either way.
     */
    public void showExpired(boolean isExpired) {
        this.isExpired = isExpired;
        if (isExpired) {
            text_expired.setVisibility(View.VISIBLE);
            icon_font_arrow.setVisibility(View.VISIBLE);
        }else {
            text_expired.setVisibility(View.GONE);
            icon_font_arrow.setVisibility(View.GONE);
        }
        image_vip.setVisibility(View.GONE);
    }
}
