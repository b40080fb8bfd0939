/*
 * Builds and immediately shows a non-cancelable upgrade prompt with three choices. The ID-scan
 * option starts EID KYC through IdentityVerifyActivity, the data-sharing option calls OauthApi,
 * and the "no" option only closes the prompt. The data-sharing option is visible only when the
 * current server environment is not PRODUCT. All texts are looked up by key with bundled resource
 * ids, and the dismiss listener must be set before showDialog.
 */
package com.evdatro.android.kyc.view.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evdatro.android.env.Env;
import com.evdatro.android.env.domain.value.ServerEnv;
import com.evdatro.android.kyc.view.IdentityVerifyActivity;
import com.evdatro.android.kyc.view.R;
import com.evdatro.android.module.oauth.api.OauthApi;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.bgabanner.BGABannerUtil;
import com.evdatro.android.widget.dialog.base.BaseDialogImp;
import com.evdatro.android.widget.dialog.base.DialogPlus;
import com.evdatro.android.widget.dialog.base.OnDismissListener;
import com.evdatro.android.widget.dialog.base.ViewHolder;
import com.evdatro.lego.android.base.utils.ApiUtils;

public class KycPassportUpgradeDialog extends BaseDialogImp {
    private DialogPlus dialogProcess;
    private OnDismissListener dismissListener;
    private String source;

    public KycPassportUpgradeDialog(Context mContext, String source) {
        super(mContext);
        this.source = source;
    }

    @Override
    public DialogPlus getDialog() {
        return dialogProcess;
    }

    @Override
    public void showDialog() {
        // A new dialog is built only when there is none, or when the existing one is not showing.
        if (dialogProcess == null || !dialogProcess.isShowing()) {
            ViewHolder vh = new ViewHolder(R.layout.dialog_kyc_passport_upgrade);
            dialogProcess = DialogPlus.newDialog(mContext)
                    .setContentHolder(vh)
                    .setShowTitle(false)
                    .setOnDismissListener(dismissListener)
                    .setGravity(Gravity.CENTER)
                    .setInAnimation(R.anim.widget_dialog_fade_in)
                    .setOutAnimation(R.anim.widget_dialog_fade_out)
                    .setCancelable(false)
                    .create();

            View view = vh.getBackgroundView();
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            // Sets 40 dp side margins, converted to pixels for this context's screen density.
            layoutParams.setMargins(BGABannerUtil.dp2px(mContext, 40), 0, BGABannerUtil.dp2px(mContext, 40), 0);
            view.setLayoutParams(layoutParams);

            // The container is looked up inside the background view, so the layout holding this id
            // must sit within that view.
            View outMostView = view.findViewById(R.id.dialogplus_outmost_container);
            outMostView.setBackgroundResource(R.drawable.kyc_bg_retention_view);

            View inflatedView = vh.getInflatedView();

            TextView text_scan_emirates_id = inflatedView.findViewById(R.id.text_scan_emirates_id);
            text_scan_emirates_id.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts the EID flow first and then dismisses the prompt.
                    IdentityVerifyActivity.startEidKyc(mContext);
                    dismissDialog();
                }
            });

            TextView text_uae_pass = inflatedView.findViewById(R.id.text_uae_pass);
            text_uae_pass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Requires the dialog's context to be an Activity; any other context makes
                    // this cast throw ClassCastException when the option is tapped.
                    ApiUtils.getApi(OauthApi.class).uaepassDataSharing((Activity) mContext);
                    dismissDialog();
                }
            });
            // The block runs only when a server environment is present; otherwise the option keeps
            // the visibility set in its layout. For example, PRODUCT gives GONE and any other
            // environment gives VISIBLE.
            Env.findCurrentServerEnv().rightValue().foreach(serverEnv -> {
                if (serverEnv != ServerEnv.PRODUCT) {
                    text_uae_pass.setVisibility(View.VISIBLE);
                } else {
                    text_uae_pass.setVisibility(View.GONE);
                }
            });


            TextView text_no = (TextView) inflatedView.findViewById(R.id.text_no);
            text_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                }
            });

            TextView text_upgrade_your_profile = inflatedView.findViewById(R.id.text_upgrade_your_profile);
            // Texts are set after the click listeners and before the dialog is shown, so the
            // dialog appears with its final labels.
            text_upgrade_your_profile.setText(StringResource.getStringByKey("kyc_upgrade_your_profile", R.string.kyc_upgrade_your_profile));

            TextView text_to_upgrade = inflatedView.findViewById(R.id.text_to_upgrade);
            text_to_upgrade.setText(StringResource.getStringByKey("kyc_upgrade_tip1", R.string.kyc_upgrade_tip1));

            text_scan_emirates_id.setText(StringResource.getStringByKey("kyc_scan_emirates_id", R.string.kyc_scan_emirates_id));
            text_uae_pass.setText(StringResource.getStringByKey("kyc_use_uaepass", R.string.kyc_use_uaepass));
            text_no.setText(StringResource.getStringByKey("kyc_no", R.string.kyc_no));

            // Unlike the image dialog, this one is shown right after it is built, with no
            // asynchronous wait.
            dialogProcess.show(true);


        }
    }

    @Override
    public void dismissDialog() {
        if (dialogProcess != null && dialogProcess.isShowing()) {
            dialogProcess.dismiss();
            dialogProcess = null;
        }
    }

    public void setDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }
}
