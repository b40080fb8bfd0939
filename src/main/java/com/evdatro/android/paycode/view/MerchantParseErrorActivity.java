/*
 * Shows a static error page for a merchant code that could not be parsed: setResLayoutId supplies
 * the layout, and initView fills the title bar and two text lines. Each text is fetched through
 * StringResource by a key together with a bundled string resource id. Nothing is loaded, so
 * initData is empty.
 */
package com.evdatro.android.paycode.view;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.view.GBaseTitle;

public class MerchantParseErrorActivity extends BaseActivity {

    private GBaseTitle tvMerchantTitle;
    private ImageView ivMerchantError;
    private TextView tvMerchantTitle1;
    private TextView tvMerchantTitle2;

    @Override
    protected int setResLayoutId() {
        return R.layout.layout_act_merchant_parse_error;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvMerchantTitle = findViewById(R.id.tv_merchant_title);
        ivMerchantError = findViewById(R.id.iv_merchant_error);
        tvMerchantTitle1 = findViewById(R.id.tv_merchant_title1);
        tvMerchantTitle2 = findViewById(R.id.tv_merchant_title2);
        tvMerchantTitle1.setText(StringResource.getStringByKey("pcs_text_title_parse_error", R.string.pcs_text_title_parse_error));
        tvMerchantTitle2.setText(StringResource.getStringByKey("pcs_text_content_parse_error", R.string.pcs_text_content_parse_error));
        tvMerchantTitle.setTitle(StringResource.getStringByKey("hce_title_union_card", R.string.hce_title_union_card));
    }

    @Override
    protected void initData() {

    }
}
