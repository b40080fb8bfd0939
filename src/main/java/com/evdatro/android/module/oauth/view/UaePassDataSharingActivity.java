/*
 * Screen that offers to verify through UAE Pass or skip. initView binds views and fills their
 * localized text, and initData reads optional access data and wires the buttons. Continue calls
 * UaePassPresenter.requestDV. The external app's return arrives in onNewIntent and goes to
 * handleIntent, whose callback sets the activity result and either finishes or explains the
 * failure.
 */
package com.evdatro.android.module.oauth.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.hundun.dto.login.UaePassAccessData;
import com.evdatro.android.module.oauth.presenter.UaePassPresenter;
import com.evdatro.android.oauth.view.R;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.view.PaybyTitleView;

public class UaePassDataSharingActivity extends BaseActivity {
    private PaybyTitleView mTitle;
    private LinearLayout mConfirm;
    private TextView mUaepassDataSharingDec;
    private TextView mUaepassDataSharingTitle;
    private LinearLayout mWhatIsUaePassRoot;
    private TextView mWhatIsUaePass;
    private TextView mConfirmText;
    private TextView mUaepassWhatsUaepassTips;
    private TextView mUaepassDataSharingSkipReason;

    /**
     * One presenter per screen; it holds the DV state between startDV and the returning intent, so
     * onNewIntent must pass that intent to this same instance.
     */
    private UaePassPresenter passPresenter = new UaePassPresenter();
    private UaePassAccessData accessData;
    public static final String ACCESSDATA = "ACCESSDATA";

    @Override
    public boolean getFullScreenTheme() {
        return true;
    }

    @Override
    protected int setResLayoutId() {
        return R.layout.activity_uaepass_datasharing;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTitle = findViewById(R.id.title);
        mConfirm = findViewById(R.id.confirm);
        mUaepassDataSharingDec = findViewById(R.id.uaepass_data_sharing_dec);
        mUaepassDataSharingTitle = findViewById(R.id.uaepass_data_sharing_title);
        mWhatIsUaePassRoot = findViewById(R.id.what_is_uae_pass_root);
        mWhatIsUaePass = findViewById(R.id.what_is_uae_pass);
        mConfirmText = findViewById(R.id.confirm_text);
        mUaepassWhatsUaepassTips = findViewById(R.id.uaepass_whats_uaepass_tips);
        mUaepassDataSharingSkipReason = findViewById(R.id.uaepass_data_sharing_skip_reason);
        StringResource.setText(mUaepassDataSharingTitle, "immediately_verification");
        StringResource.setText(mUaepassDataSharingDec, "uaepass_data_sharing_dec");
        StringResource.setText(mUaepassDataSharingSkipReason, "uaepass_data_sharing_skip_reason");
        StringResource.setText(mWhatIsUaePass, "what_is_uaepass");
        StringResource.setText(mConfirmText, "uaepass_continue_with_uaepass");
        mTitle.setRightText(StringResource.getStringByKey("skip_first_upper", "Skip"));
        StringResource.setText(mUaepassWhatsUaepassTips, "uaepass_whats_uaepass_tips");
        // Tapping the root shows the tips; onTouchEvent hides them again.
        mWhatIsUaePassRoot.setOnClickListener(v -> mUaepassWhatsUaepassTips.setVisibility(View.VISIBLE));
    }

    @Override
    protected void initData() {
        // Null when the caller added no extra, which makes requestDV log in first.
        accessData = getIntent().getParcelableExtra(ACCESSDATA);
        // Back and skip finish without calling setResult, so the caller receives RESULT_CANCELED
        // unless an earlier DV result set something else.
        mTitle.setLeftClickListener(v -> finish());
        //skip
        mTitle.setRightTextClickListener(v -> finish());
        //continue
        mConfirm.setOnClickListener(v -> passPresenter.requestDV(this, accessData, isOk -> {
            //activate成功会传true,否则false
            setResult(isOk ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
            // The result is set before either branch, so finishing from the failure dialog returns
            // RESULT_CANCELED. A true from the app-not-installed dialog finishes with RESULT_OK.
            if (isOk)
                finish();
            else
                DialogUtils.showDialog(this, StringResource.getStringByKey("uaepass_user_exit",
                        "Request failed, please click on the wallet 'Activate' to restart the process."), getString(R.string.widget_ok), v1 -> finish());
        }));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent runs only for touches no view consumed, so tapping outside the
        // controls hides the tips.
        mUaepassWhatsUaepassTips.setVisibility(View.GONE);
        return super.onTouchEvent(event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Forwards the external app's return to the presenter, which tells a DV result from a
        // login return by whether a DV callback is pending.
        passPresenter.handleIntent(intent);
    }
}
