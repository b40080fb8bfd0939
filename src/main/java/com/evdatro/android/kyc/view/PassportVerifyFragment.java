/*
 * Shows the passport verification level's quota limits as a vertical list loaded by
 * EidVerifyPresent, with an upgrade link that opens KycPassportUpgradeDialog. initView wires the
 * views and reads the audit flag, then initData asks the presenter for limits. The result arrives
 * in queryUserLimitSuccess or queryUserLimitFailed. In audit mode both upgrade controls are
 * hidden.
 */
package com.evdatro.android.kyc.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.base.BaseFragment;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.dto.kyc.KycQueryUserLimitResp;
import com.evdatro.android.kyc.presenter.EidVerifyPresent;
import com.evdatro.android.kyc.view.adapter.KycEidVerifyAdapter;
import com.evdatro.android.kyc.view.widget.dialog.KycPassportUpgradeDialog;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.view.PaybyIconfontTextView;

public class PassportVerifyFragment extends BaseFragment implements EidVerifyPresent.View {
    private TextView text_upgrade;
    private PaybyIconfontTextView icon_font_arrow;
    private RecyclerView recycler_view;
    private EidVerifyPresent present;

    /**
     * Read from the "isAudit" argument and defaults to false when the argument or the bundle is
     * missing.
     */
    private boolean isAudit = false;//是否审核环境
    private String source;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_passport_verify;
    }

    @Override
    protected void initView(final View view, Bundle savedInstanceState) {
        if(getArguments()!=null){
            isAudit = getArguments().getBoolean("isAudit",false);
        }
        present = new EidVerifyPresent(this);
        text_upgrade = view.findViewById(R.id.text_upgrade);
        text_upgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both upgrade controls open the same dialog. source is read when the click
                // happens, so it reflects the value assigned further down in initView.
                KycPassportUpgradeDialog dialog = new KycPassportUpgradeDialog(mContext,source);
                dialog.showDialog();
            }
        });
        view.findViewById(R.id.icon_font_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KycPassportUpgradeDialog dialog = new KycPassportUpgradeDialog(mContext,source);
                dialog.showDialog();
            }
        });
        icon_font_arrow = (PaybyIconfontTextView) view.findViewById(R.id.icon_font_arrow);
        recycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(linearLayoutManager);


        // source stays null unless the host is KycCenterActivity.
        if(mContext instanceof KycCenterActivity){
            source = ((KycCenterActivity) mContext).getSource();
        }

        TextView text_emirates_id_tip = (TextView) view.findViewById(R.id.text_emirates_id_tip);
        text_emirates_id_tip.setText(StringResource.getStringByKey("kyc_passport" , R.string.kyc_passport));
        text_upgrade.setText(StringResource.getStringByKey("kyc_upgrade" , R.string.kyc_upgrade));

        TextView text_quote_limit = (TextView) view.findViewById(R.id.text_quote_limit);
        text_quote_limit.setText(StringResource.getStringByKey("kyc_quota_limit" , R.string.kyc_quota_limit));

        setAudit(isAudit);
    }

    @Override
    protected void initData() {
        present.queryUserLimit();
    }

    @Override
    public void startLoading() {
        LoadingDialog.showLoading(mContext, "", false);
    }

    @Override
    public void finishLoading() {
        LoadingDialog.finishLoading();
    }

    @Override
    public void queryUserLimitSuccess(KycQueryUserLimitResp resp) {
        // A null list leaves the previous adapter, or none, in place. Each successful query
        // installs a new adapter.
        if(resp.limitList!=null){
            KycEidVerifyAdapter adapter = new KycEidVerifyAdapter(mContext,resp.limitList);
            recycler_view.setAdapter(adapter);
        }
    }

    @Override
    public void queryUserLimitFailed(final HundunError error) {
        DialogUtils.showDialog(mContext, error.show());
    }

    /**
     * Needs initView to have run first, since it touches both upgrade views. Passing true hides
     * the text and the arrow, and false shows them.
     */
    public void setAudit(boolean audit) {
        isAudit = audit;
        text_upgrade.setVisibility(audit ? View.GONE : View.VISIBLE );
        icon_font_arrow.setVisibility(isAudit ? View.GONE : View.VISIBLE);
    }
}
