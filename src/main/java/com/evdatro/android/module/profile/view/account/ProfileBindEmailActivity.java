/*
 * Shows the email account linked through the OauthItem passed in the launch intent, with its logo
 * and partner uid, and lets the user start changing it. Tapping the change button asks the
 * presenter to submit a change request. On success the raw JSON reply is parsed and identity
 * verification is launched. A passing result opens ProfileUnBindEmailActivity with the identify
 * ticket, and that screen completes the change. Of the presenter callbacks, only the submit-change
 * success and the loading show and hide have any effect here.
 */
package com.evdatro.android.module.profile.view.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.identify.IdentifyEventType;
import com.evdatro.android.hundun.dto.identify.IdentifyResultType;
import com.evdatro.android.hundun.dto.login.OauthItem;
import com.evdatro.android.hundun.dto.profile.EmailBindResp;
import com.evdatro.android.hundun.dto.profile.SendByEmailResp;
import com.evdatro.android.module.profile.view.R;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.profile.domain.entity.SubmitChangeResp;
import com.evdatro.android.profile.presenter.ProfileUnBindEmailPresent;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.utils.GlideUtils;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.lego.android.base.utils.ActivityUtils;
import com.evdatro.lego.android.base.utils.GsonUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;

public class ProfileBindEmailActivity extends BaseActivity implements ProfileUnBindEmailPresent.View {
    private ProfileUnBindEmailPresent present;
    private OauthItem oauthItem;

    /**
     * Builds the intent from whatever activity is on top and starts it from there; only the
     * OauthItem is put in the extras, under the key "oauthItem" that initView reads back.
     */
    public static void start(OauthItem oauthItem, String mid) {
        Intent intent = new Intent(ActivityUtils.getTopActivity(), ProfileBindEmailActivity.class);
        intent.putExtra("oauthItem", oauthItem);
        ActivityUtils.getTopActivity().startActivity(intent);
    }

    @Override
    protected int setResLayoutId() {
        return R.layout.payby_activity_profile_bind_email;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The presenter gets this activity as its view, so every result of its requests comes back
        // through the View callbacks below.
        present = new ProfileUnBindEmailPresent(this);
        oauthItem = getIntent().getParcelableExtra("oauthItem");
        ImageView image_view = findViewById(R.id.image_view);
        TextView text_content = findViewById(R.id.text_content);
        // The item is null when the screen is started without the extra. The logo and uid are also
        // applied only when non-empty, so in those cases the layout's defaults stay visible.
        if (oauthItem != null) {
            if (!TextUtils.isEmpty(oauthItem.logoUrl)) {
                GlideUtils.display(this, oauthItem.logoUrl, image_view);
            }
            if (!TextUtils.isEmpty(oauthItem.partnerUid)) {
                text_content.setText(oauthItem.partnerUid);
            }
        }
        findViewById(R.id.text_change_email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps within the fast-click window are dropped, so one tap sends one
                // submit request.
                if (CheckClickUtil.isFastClick()) return;
                present.submitChange();
            }
        });

        GBaseTitle g_base_title = findViewById(R.id.g_base_title);
        // Each label is looked up by key in the dynamic strings, with the bundled string resource
        // as fallback.
        g_base_title.setTitle(StringResource.getStringByKey("profile_email", R.string.profile_email));
        TextView text_type = findViewById(R.id.text_type);
        text_type.setText(StringResource.getStringByKey("profile_email", R.string.profile_email));
        TextView text_change_email = findViewById(R.id.text_change_email);
        text_change_email.setText(StringResource.getStringByKey("profile_change_email", R.string.profile_change_email));
    }

    @Override
    protected void initData() {

    }

    @Override
    public void showLoading() {
        LoadingDialog.showLoading(mContext, null, false);
    }

    @Override
    public void finishLoading() {
        LoadingDialog.finishLoading();
    }

    @Override
    public void sendByEmailSuccess(SendByEmailResp sendByEmailResp, String token) {

    }

    @Override
    public void sendByEmailError(HundunError error) {

    }

    @Override
    public void emailBindSuccess(EmailBindResp emailBindResp) {

    }

    @Override
    public void emailBindError(HundunError error) {

    }

    @Override
    public void submitChangeSuccess(String resp) {
        // The presenter hands over the reply as a JSON string, and it is parsed here; its
        // identifyHint both drives the identity flow and carries the identifyTicket used
        // afterwards.
        SubmitChangeResp submitChangeResp = GsonUtils.fromJson(resp, SubmitChangeResp.class);
        HundunSDK.identifyApi.launch(IdentifyEventType.PAYMENT, submitChangeResp.identifyHint, (verification) -> {
            // Only pass and reject are handled: pass forwards the ticket to the single-argument
            // start, which puts that screen into its confirm-change path, and reject toasts the
            // message; any other result does nothing.
            if (verification.result == IdentifyResultType.pass) {
                ProfileUnBindEmailActivity.start(submitChangeResp.identifyHint.identifyTicket);
            } else if (verification.result == IdentifyResultType.reject) {
                ToastUtils.showLong(verification.message);
            }
        });
    }

    @Override
    public void submitChangeError(HundunError error) {

    }

    @Override
    public void confirmChangeSuccess(EmailBindResp resp) {

    }

    @Override
    public void confirmChangeError(HundunError error) {

    }

}
