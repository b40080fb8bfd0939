/*
 * Shows a centred, non-cancelable retention prompt with two choices: start card binding, or put
 * the decision off. showDialog builds a new DialogPlus whenever one isn't already showing. It
 * styles the background view, loads the header image and wires both buttons. Each button ends by
 * calling dismissDialog, which drops the dialog reference so that the next showDialog builds a new
 * one. The constructor's source only steers the defer button. The card-binding route takes its
 * source from the hosting IdentityVerifyActivity instead.
 */
package com.evdatro.android.kyc.view.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.evbus.EVBus;
import com.evdatro.android.events.domain.event.SvaResultEvent;
import com.evdatro.android.kyc.view.IdentityVerifyActivity;
import com.evdatro.android.kyc.view.KycCenterActivity;
import com.evdatro.android.kyc.view.R;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.bgabanner.BGABannerUtil;
import com.evdatro.android.widget.dialog.base.BaseDialogImp;
import com.evdatro.android.widget.dialog.base.DialogPlus;
import com.evdatro.android.widget.dialog.base.OnDismissListener;
import com.evdatro.android.widget.dialog.base.ViewHolder;
import com.evdatro.android.widget.utils.GlideUtils;
import com.evdatro.lego.android.base.utils.ActivityUtils;

public class KycRetentionDialog extends BaseDialogImp {

    /**
     * Remote header image, loaded through GlideUtils with R.drawable.default_banner_img passed
     * alongside it.
     */
    public static final String IMG_retention   = "https://cms-assets.example/cms/d4b42171_kyc_icon_bg_dialog_retention.png";
    /**
     * Holds a dialog only from the build in showDialog until dismissDialog clears it, so getDialog
     * returns null outside that window.
     */
    private DialogPlus   dialogProcess;
    private OnDismissListener       dismissListener;

    /**
     * Read only by the defer handler, where "LOGIN" selects publishing an event over returning to
     * the home route.
     */
    private String source;

    public KycRetentionDialog(Context mContext, String source) {
        super(mContext);
        this.source = source;
    }

    @Override public DialogPlus getDialog() {
        return dialogProcess;
    }

    @Override public void showDialog() {
        // Rebuilds when there is no dialog or the last one is no longer showing, so a second call
        // while it is up does nothing.
        if (dialogProcess == null || !dialogProcess.isShowing()) {
            ViewHolder vh = new ViewHolder(R.layout.dialog_kyc_retention);
            // The dismiss listener is captured here at build time, so setDismissListener must be
            // called before showDialog to affect this dialog.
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
            // The cast requires the background view's parent to be a FrameLayout; 40dp is
            // converted to pixels for equal left and right margins, then the background colour is
            // made transparent.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)view.getLayoutParams();
            layoutParams.setMargins(BGABannerUtil.dp2px(mContext, 40), 0,
                BGABannerUtil.dp2px(mContext, 40), 0);
            view.setLayoutParams(layoutParams);
            view.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));

            View inflatedView = vh.getInflatedView();
            ImageView imageView = inflatedView.findViewById(R.id.image);

            GlideUtils.display(mContext, IMG_retention, R.drawable.default_banner_img,
                imageView);

            inflatedView.findViewById(R.id.text_have_payment).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This local shadows the source field: the query value comes from the hosting
                    // IdentityVerifyActivity and stays null for any other context.
                    String source = null;
                    if (mContext instanceof IdentityVerifyActivity) {
                        source = ((IdentityVerifyActivity) mContext).getSource();
                    }
                    // For example, source "ABC" sends the route with ?source=ABC appended as is,
                    // while null or "" sends the bare startBindCard route.
                    if (!TextUtils.isEmpty(source)) {
                        CapCtrl.processData("route://native/cashdesk/startBindCard?source=" + source);
                    } else {
                        CapCtrl.processData("route://native/cashdesk/startBindCard");
                    }
                    dismissDialog();
                }
            });

            inflatedView.findViewById(R.id.text_consider).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                    // Here source is the constructor field: "LOGIN" publishes an SvaResultEvent on
                    // EVBus, and any other value, null included, finishes activities back to
                    // KycCenterActivity and opens the home route.
                    if (TextUtils.equals(source, "LOGIN")) {
                        EVBus.getInstance().publish(new SvaResultEvent());
                    } else {
                        ActivityUtils.finishToActivity(KycCenterActivity.class, true);
                        CapCtrl.processData("route://native/cms/home");
                    }
                }
            });

            TextView text_tip_title = inflatedView.findViewById(R.id.text_tip_title);
            // Each label is fetched by key through StringResource, with the matching R.string id
            // passed as the second argument.
            text_tip_title.setText(StringResource.getStringByKey("kyc_are_you_gonna_leave",R.string.kyc_are_you_gonna_leave));

            TextView text_tip_content = inflatedView.findViewById(R.id.text_tip_content);
            text_tip_content.setText(StringResource.getStringByKey("kyc_retention_tips",R.string.kyc_retention_tips));

            TextView text_have_payment = inflatedView.findViewById(R.id.text_have_payment);
            text_have_payment.setText(StringResource.getStringByKey("kyc_have_a_try_on_payment",R.string.kyc_have_a_try_on_payment));

            TextView text_consider = inflatedView.findViewById(R.id.text_consider);
            text_consider.setText(StringResource.getStringByKey("kyc_i_ll_still_consider_it_later",R.string.kyc_i_ll_still_consider_it_later));

            dialogProcess.show(true);
        }
    }

    @Override public void dismissDialog() {
        // Does nothing unless a dialog is showing; nulling the reference afterwards is what makes
        // the next showDialog build a new one.
        if (dialogProcess != null && dialogProcess.isShowing()) {
            dialogProcess.dismiss();
            dialogProcess = null;
        }
    }

    /**
     * Only dialogs built by later showDialog calls receive this listener, since it is passed to
     * DialogPlus at build time.
     */
    public void setDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }
}
