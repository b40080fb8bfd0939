/*
 * Shows the KYC entry advertisement image as a dialog. showDialog builds a centred, non-cancelable
 * DialogPlus and starts a Glide load of kycAdResp.url. The dialog is shown only when the bitmap
 * arrives and the hosting Activity is still alive. Tapping the image dismisses the dialog and
 * routes to kycAdResp.target. setKycAdResp and setDismissListener must be called before
 * showDialog, because both are read while the dialog is being built.
 */
package com.evdatro.android.kyc.view.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.kyc.domain.value.KycAdResp;
import com.evdatro.android.kyc.view.R;
import com.evdatro.android.widget.bgabanner.BGABannerUtil;
import com.evdatro.android.widget.dialog.base.BaseDialogImp;
import com.evdatro.android.widget.dialog.base.DialogPlus;
import com.evdatro.android.widget.dialog.base.OnDismissListener;
import com.evdatro.android.widget.dialog.base.ViewHolder;

/**
 * kyc入口ad图片
 */
public class KycAdDialog extends BaseDialogImp {

    private DialogPlus dialogProcess;
    private OnDismissListener dismissListener;
    /**
     * Public key exposed to other code; this class never reads it.
     */
    public final static String KEY_KYC_AD = "key_kyc_ad";
    /**
     * Must be set before showDialog: its url is loaded and its target is routed, and a null value
     * throws when it is dereferenced.
     */
    private KycAdResp kycAdResp;

    public KycAdDialog(Context mContext) {
        super(mContext);
    }


    @Override
    public DialogPlus getDialog() {
        return dialogProcess;
    }

    public void setKycAdResp(KycAdResp kycAdResp) {
        this.kycAdResp = kycAdResp;
    }

    @Override
    public void showDialog() {
        // A new dialog is built only when there is none, or when the existing one is not showing.
        if (dialogProcess == null || !dialogProcess.isShowing()) {
            ViewHolder vh = new ViewHolder(R.layout.dialog_kyc_ad);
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
            view.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
            View inflatedView = vh.getInflatedView();
            View close = inflatedView.findViewById(R.id.dialog_close);
            // The outline is an oval with both sides equal to the view's height, anchored at the
            // top-left. A square close button is therefore clipped to a full circle.
            close.setClipToOutline(true);
            close.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setOval(0, 0, view.getHeight(), view.getHeight());
                }
            });
            final ImageView title = inflatedView.findViewById(R.id.iv_title);
            // The dialog stays hidden until this callback runs. If the image never loads, nothing
            // is shown.
            Glide.with(mContext).asBitmap().load(kycAdResp.url).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    title.setImageBitmap(resource);
                    // The dialog is shown only for an Activity context that is neither finishing
                    // nor destroyed. With any other context the image is set but the dialog is
                    // never shown.
                    if (mContext instanceof Activity) {
                        Activity activity = (Activity) mContext;
                        if (activity.isFinishing() || activity.isDestroyed()) {
                            return;
                        }
                        dialogProcess.show(true);
                    }
                }

            });
            // The dialog is dismissed before routing. A null or empty target only closes it.
            title.setOnClickListener(v -> {
                dismissDialog();
                if (!TextUtils.isEmpty(kycAdResp.target)) {
                    CapCtrl.processData(kycAdResp.target);
                }
            });
            close.setOnClickListener(view1 -> {
                dismissDialog();
            });
        }
    }

    /**
     * Dismisses the dialog and drops the reference only while it is showing, so the next
     * showDialog builds fresh views. A dialog that was never shown keeps its reference.
     */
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
