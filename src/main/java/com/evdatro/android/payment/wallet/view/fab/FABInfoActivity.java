/*
 * Info screen for the FAB card. It shows the card number, a description, an ID-expired label, a
 * red point and a KYC type icon, with rows for ID verification, management and quota and an
 * underlined agreement link. All values are read once in initView from FABManager's static fields,
 * so changes that other screens make later appear only when this activity is created again. The ID
 * and management rows both open BalanceManagementActivity with an isEID flag derived from svaType.
 */
package com.evdatro.android.payment.wallet.view.fab;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.payment.wallet.view.BalanceManagementActivity;
import com.evdatro.android.payment.wallet.view.R;
import com.evdatro.android.payment.wallet.view.util.NumberFormatUtil;
import com.evdatro.android.widget.view.GBaseTitle;

public class FABInfoActivity extends BaseActivity implements View.OnClickListener {

    private GBaseTitle title_fab;
    private TextView tv_fab_num, tv_fab_card_intro, tv_fab_card_des,tv_fab_card_kyc_state, tv_eid_title, tv_management_title, tv_quota_title, tv_fab_red_point,tv_fab_agreement_entrance;
    private RelativeLayout layout_fab_eid, layout_fab_management, layout_fab_quota;
    private ImageView iv_fab_card_kyc_type;
    @Override
    protected int setResLayoutId() {
        return R.layout.layout_act_fab_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        title_fab = findViewById(R.id.title_fab_info);
        tv_fab_num = findViewById(R.id.tv_fab_card_num);
        tv_fab_card_intro = findViewById(R.id.tv_fab_card_intro);
        tv_fab_card_des = findViewById(R.id.tv_fab_card_des);
        iv_fab_card_kyc_type = findViewById(R.id.iv_fab_card_kyc_type);
        layout_fab_eid = findViewById(R.id.layout_fab_eid);
        layout_fab_management = findViewById(R.id.layout_fab_management);
        layout_fab_quota = findViewById(R.id.layout_fab_quota);
        layout_fab_eid.setOnClickListener(this);
        layout_fab_management.setOnClickListener(this);
        layout_fab_quota.setOnClickListener(this);
        tv_eid_title = findViewById(R.id.tv_eid_title);
        tv_fab_card_kyc_state = findViewById(R.id.tv_fab_card_kyc_state);
        tv_management_title = findViewById(R.id.tv_management_title);
        tv_quota_title = findViewById(R.id.tv_quota_title);
        tv_fab_red_point = findViewById(R.id.tv_fab_red_point);
        tv_fab_agreement_entrance = findViewById(R.id.tv_fab_agreement_entrance);
        // Underline is added to the paint's existing flag set.
        tv_fab_agreement_entrance.getPaint().setFlags(tv_fab_agreement_entrance.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tv_fab_agreement_entrance.setOnClickListener(this);
        tv_fab_card_intro.setText(StringResource.getStringByKey("wallet_fab_prepaid", R.string.wallet_fab_prepaid));

        tv_fab_card_des.setText(StringResource.getStringByKey("wallet_fab_card_des", R.string.wallet_fab_card_des));
        tv_fab_card_kyc_state.setText(StringResource.getStringByKey("wallet_fab_state_id_expired",R.string.wallet_fab_state_id_expired));
        tv_eid_title.setText(StringResource.getStringByKey("wallet_fab_title_id_verify", R.string.wallet_fab_title_id_verify));
        tv_management_title.setText(StringResource.getStringByKey("wallet_fab_des_management", R.string.wallet_fab_des_management));
        tv_quota_title.setText(StringResource.getStringByKey("wallet_fab_des_quota", R.string.wallet_fab_des_quota));
        tv_fab_agreement_entrance.setText(StringResource.getStringByKey("text_dialog_agreement", R.string.text_dialog_agreement));
        // CARDNUM starts as an empty string and is set by FABManageActivity after a renewal;
        // divideString gets 4 as its grouping argument.
        tv_fab_num.setText(NumberFormatUtil.divideString(FABManager.CARDNUM,4));
        tv_fab_red_point.setVisibility(FABManager.showRedPoint?View.VISIBLE:View.GONE);
        // The expired label follows the same showRedPoint flag as the red point, so the two are
        // shown or hidden together.
        tv_fab_card_kyc_state.setVisibility(FABManager.showRedPoint?View.VISIBLE:View.GONE);
        // svaType is matched ignoring case: "Eid" or "eid" gives the EID icon, "Passport" the
        // passport icon, and null or any other value clears the image with resource id 0.
        if("Eid".equalsIgnoreCase(FABManager.svaType)){
            iv_fab_card_kyc_type.setImageResource(R.drawable.wallet_fab_icon_eid_valid);
        }else if("Passport".equalsIgnoreCase(FABManager.svaType)){
            iv_fab_card_kyc_type.setImageResource(R.drawable.wallet_fab_icon_pp_valid);
        }else{
            iv_fab_card_kyc_type.setImageResource(0);
        }
        tv_fab_red_point.setVisibility(FABManager.showRedPoint?View.VISIBLE:View.GONE);

    }

    @Override
    protected void initData() {

    }


    @Override
    public void onClick(View v) {
        // Both rows lead to the same page with the same extras, so the page cannot tell which row
        // was tapped.
        if(v.getId() == R.id.layout_fab_eid||v.getId() == R.id.layout_fab_management){
            goToBalanceManagementActivity();
        }else if(v.getId()==R.id.layout_fab_quota){
                 gotoQuotaPage();

        }else if(v.getId()==R.id.tv_fab_agreement_entrance){
            gotoAgreementPage();
        }
    }

    private void goToBalanceManagementActivity() {
        Intent intent = new Intent(this, BalanceManagementActivity.class);
        // True only when svaType equals "Eid" ignoring case; a null svaType gives false.
        intent.putExtra("isEID","Eid".equalsIgnoreCase(FABManager.svaType)?true:false);
        startActivity(intent);

    }

    private void gotoAgreementPage() {
        //TODO goto fab agreement page
    }
    private void gotoQuotaPage() {
        //TODO goto Fab quota page
    }
}
