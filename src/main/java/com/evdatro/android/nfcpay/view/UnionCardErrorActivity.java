/*
 * Static error page for the card: initView sets the title, a subtitle, two description lines and
 * an error message, each looked up in StringResource by key with a string resource of the same
 * name passed alongside. Nothing is read from the intent, and initData does nothing.
 */
package com.evdatro.android.nfcpay.view;

import android.os.Bundle;
import android.widget.TextView;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.view.GBaseTitle;

public class UnionCardErrorActivity extends BaseActivity {

    private GBaseTitle hceTitleUnionManager;
    private TextView tvHceCardErrorSubTitle;
    private TextView tvHceCardErrorDes1;
    private TextView tvHceCardErrorDes2;
    private TextView hceUnionCardErrorMsg;

    @Override
    protected int setResLayoutId() {
        return R.layout.layout_act_union_card_error;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        hceTitleUnionManager = findViewById(R.id.hce_title_union_manager);
        tvHceCardErrorSubTitle = findViewById(R.id.tv_hce_card_error_sub_title);
        tvHceCardErrorDes1 = findViewById(R.id.tv_hce_card_error_des_1);
        tvHceCardErrorDes2 = findViewById(R.id.tv_hce_card_error_des_2);
        hceUnionCardErrorMsg = findViewById(R.id.hce_union_card_error_msg);

        hceTitleUnionManager.setTitle(StringResource.getStringByKey(
                "hce_title_union_card", R.string.hce_title_union_card
        ));
        // The subtitle and the two description keys are the same ones UnionCardActiveActivity
        // uses, so both pages show matching error text.
        tvHceCardErrorSubTitle.setText(StringResource.getStringByKey(
                "hce_union_card_error_sub_title", R.string.hce_union_card_error_sub_title
        ));
        tvHceCardErrorDes1.setText(StringResource.getStringByKey(
                "hce_union_card_error_des1", R.string.hce_union_card_error_des1
        ));
        tvHceCardErrorDes2.setText(StringResource.getStringByKey(
                "hce_union_card_error_des2", R.string.hce_union_card_error_des2
        ));
        // The error message line is the only text on this page that the activation page lacks.
        hceUnionCardErrorMsg.setText(StringResource.getStringByKey(
                "hce_union_card_error_msg", R.string.hce_union_card_error_msg
        ));
    }

    @Override
    protected void initData() {
    }
}
