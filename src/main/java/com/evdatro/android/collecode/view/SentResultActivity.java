/*
 * Confirms that a payment request was sent, naming the recipient from the "realName" intent extra.
 * initView binds the views, pads the root below the status bar and sets the localised labels.
 * initData fills in the message from the extra, and the Done button simply closes the screen.
 */
package com.evdatro.android.collecode.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.pagedyn.StringResource;

public class SentResultActivity extends BaseActivity {
    private LinearLayout collectSentResultRoot;
    private TextView billSentResultTitleTv;
    private TextView sentResultContentTv;
    private TextView sentResultBtnDone;

    @Override
    protected int setResLayoutId() {
        return R.layout.collec_send_result_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        collectSentResultRoot = findViewById(R.id.collect_sent_result_root);
        // Top padding equal to the status bar height keeps the content from being drawn under it.
        collectSentResultRoot.setPadding(0, statusBarHeight(this), 0, 0);
        billSentResultTitleTv = findViewById(R.id.bill_sent_result_title_tv);
        sentResultContentTv = findViewById(R.id.sent_result_content_tv);
        sentResultBtnDone = findViewById(R.id.sent_result_btn_done);

        sentResultBtnDone.setOnClickListener(v -> {
            finish();
        });

        billSentResultTitleTv.setText(StringResource.getStringByKey("sent_result", getString(R.string.sent_result)));
        sentResultBtnDone.setText(StringResource.getStringByKey("collect_done", getString(R.string.collec_done)));
    }

    /**
     * Looks up the platform's "status_bar_height" dimension by name and returns its pixel size, or
     * 0 when the identifier is not found.
     */
    private int statusBarHeight(Context activity) {
        int statusBarHeight = 0;
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            String realNameStr = intent.getStringExtra("realName");
            String showStr = String.format("%s %s",
                    StringResource.getStringByKey("request_sent_to", getString(R.string.request_sent_to)),
                    TextUtils.isEmpty(realNameStr) ? "" : realNameStr);
            sentResultContentTv.setText(showStr);
        }

    }
}
