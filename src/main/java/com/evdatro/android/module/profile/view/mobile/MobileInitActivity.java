/*
 * Shows the linked account's details and starts a mobile-number change. initData fills the name,
 * type and icon views from an OauthItem extra. A tap on the change button creates a token and
 * calls the change-init API on an IO thread behind a loading dialog. A returned hint goes to the
 * identity-verification flow; when that passes, the same token and the hint's ticket go to
 * MobileChangeActivity and this screen closes. An API error shows a dialog and shows or hides the
 * feedback entrance depending on the error code.
 */
package com.evdatro.android.module.profile.view.mobile;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.callback.IdentifyCallback;
import com.evdatro.android.hundun.dto.identify.IdentifyEventType;
import com.evdatro.android.hundun.dto.identify.IdentifyHint;
import com.evdatro.android.hundun.dto.identify.IdentifyResult;
import com.evdatro.android.hundun.dto.identify.IdentifyResultType;
import com.evdatro.android.hundun.dto.login.OauthItem;
import com.evdatro.android.module.profile.view.R;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.utils.GlideUtils;
import com.evdatro.android.widget.view.FeedbackEntranceView;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.android.widget.view.PaybyIconfontTextView;
import com.evdatro.lego.android.base.utils.ThreadUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;

import java.util.UUID;

public class MobileInitActivity extends BaseActivity implements View.OnClickListener{
    private GBaseTitle gBaseTitle;
    private TextView mobileNameTv;
    private TextView mobileTypeTv;
    private ImageView mobileTipIv;
    private ImageView mobileAccountIconIv;
    private PaybyIconfontTextView mobileItemArrowIv;
    private TextView mobileChangeBtn;
    private FeedbackEntranceView feedback;

    /**
     * Per-attempt token, replaced on each change-button tap; it is sent to mobileChangeInit and
     * later passed to MobileChangeActivity, so both steps of one change share the same value.
     */
    private String  token;
    @Override
    protected int setResLayoutId() {
        return R.layout.mobile_init_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        gBaseTitle = findViewById(R.id.mobile_g_base_title);
        mobileNameTv = findViewById(R.id.mobile_name);
        mobileTypeTv = findViewById(R.id.mobile_type);
        mobileTipIv = findViewById(R.id.mobile_tip);
        mobileAccountIconIv = findViewById(R.id.mobile_account_icon);
        mobileItemArrowIv = findViewById(R.id.mobile_item_arrow);
        mobileChangeBtn = findViewById(R.id.mobile_change_btn);
        feedback = findViewById(R.id.feedback);

        // Only the change button is wired to this listener, though onClick still filters by view
        // id.
        mobileChangeBtn.setOnClickListener(this);

        // Title and button texts are looked up by dynamic key, with the bundled string resource as
        // the fallback.
        gBaseTitle.setTitle(StringResource.getStringByKey("/sdk/guard/otp/page_init_title", getString(R.string.profile_mobile_phone_num)));
        mobileChangeBtn.setText(StringResource.getStringByKey("/sdk/guard/otp/btn_mobile_change",getString(R.string.change_phone_number)));
    }

    @Override
    public void onClick(View view) {
        // Rapid repeat taps are ignored, so two init requests, each with its own token, are not
        // fired back to back.
        if(CheckClickUtil.isFastClick()){
            return;
        }
        int id = view.getId();
        if(id == R.id.mobile_change_btn){
            //init API
            token = UUID.randomUUID().toString().replace("-","");
            // The loading dialog is not cancelable; it is closed in onSuccess below.
            LoadingDialog.showLoading(this,null,false);
            ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<IdentifyHint>>() {
                @Override
                public ApiResult<IdentifyHint> doInBackground() throws Throwable {
                    return HundunSDK.memberApi.mobileChangeInit(token);
                }

                @Override
                public void onSuccess(ApiResult<IdentifyHint> result) {
                    // onSuccess only means the background call returned; the ApiResult may still
                    // carry an error, so error and success handlers are both registered on it in
                    // turn.
                    LoadingDialog.finishLoading();
                    result.onError(error -> showErrorDialog(error));
                    result.onSuccess(hint -> onMobileChangeInitSuccess(hint));
                }
            });
        }
    }

    @Override
    protected void initData() {
        // Without the extra the views keep their layout defaults.
        OauthItem oauthItem = getIntent().getParcelableExtra("OauthItem");
        if(oauthItem == null) {
            return;
        }
        // The logo is loaded only when a URL is present; otherwise the layout's icon stays.
        if(!TextUtils.isEmpty(oauthItem.logoUrl)){
            GlideUtils.display(mobileAccountIconIv.getContext(), oauthItem.logoUrl,mobileAccountIconIv);
        }
        mobileNameTv.setText(oauthItem.partnerName);
        mobileItemArrowIv.setVisibility(View.GONE);

        // The type label shows the partner uid, not a type name.
        mobileTypeTv.setText(oauthItem.partnerUid);
    }

    public void onMobileChangeInitSuccess(IdentifyHint response) {
        // The server hint is handed to the identify flow for the CHANGE_MOBILE event; the callback
        // decides what happens next.
        HundunSDK.identifyApi.launch(IdentifyEventType.CHANGE_MOBILE, response, new IdentifyCallback(){
            @Override
            public void onIdentifyResult(IdentifyResult identifyResult){
                // Only a pass result moves on; any other result shows its message when it has one
                // and otherwise does nothing.
                if (identifyResult.result == IdentifyResultType.pass) {
                    Intent intent = new Intent(MobileInitActivity.this, MobileChangeActivity.class);
                    // Extras use the keys "token" and "ticket"; the token is the one generated at
                    // tap time, not a new one.
                    intent.putExtra("token", MobileInitActivity.this.token);
                    intent.putExtra("ticket", response.identifyTicket);
                    startActivity(intent);
                    // This screen is finished so that going back from the change screen does not
                    // land here.
                    finish();
                } else if(!TextUtils.isEmpty(identifyResult.message)) {
                    ToastUtils.showLong(identifyResult.message);
                }
            }
        });
    }
    private void showErrorDialog(HundunError error) {
        // The dialog's click handler is empty, so the dialog only informs.
        DialogUtils.showDialog(this, error.show(), v->{

        });
        //update entrance view
        updateEntranceView(error);
    }

    private void updateEntranceView(HundunError error) {
        Log.e(TAG, "updateEntranceView: "+error.toString());
        // The code is compared case-insensitively; a missing code becomes "" and falls to the else
        // branch, hiding the entrance.
        if("91001".equalsIgnoreCase(error.code.getOrElse("")))
        {
            // A click listener is attached only when a risk URL is present; without one the
            // entrance is still made visible.
            error.riskUrl.foreach(riskUrl -> feedback.setClickListener(v -> CapCtrl.processDataWithTrust(riskUrl)));

            feedback.setVisibility(View.VISIBLE);
            feedback.setText(StringResource.getStringByKey("text_report_issue", R.string.text_report_issue));
        }else{
            feedback.setVisibility(View.GONE);
        }
    }
}
