/*
 * Builds and shows a centered, cancelable promotion dialog whose image comes from the AdvItem set
 * through setAvdItem. showDialog inflates the layout, gives the close button a round outline and
 * starts a Glide bitmap load; the dialog appears only when that load delivers a bitmap. Tapping
 * the image dismisses the dialog and passes the item's eventUrl to CapCtrl, while the close button
 * only dismisses. setAvdItem and setDismissListener must be called before showDialog, because both
 * values are read while the dialog is built.
 */
package com.evdatro.android.payment.wallet.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.payment.lib.gp.domain.repo.rsp.AdvItem;
import com.evdatro.android.payment.wallet.view.R;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.widget.dialog.base.BaseDialogImp;
import com.evdatro.android.widget.dialog.base.DialogPlus;
import com.evdatro.android.widget.dialog.base.OnDismissListener;
import com.evdatro.android.widget.dialog.base.ViewHolder;

public class AdvDialog extends BaseDialogImp {

    /**
     * Holds the dialog while it is shown; dismissDialog sets it back to null, so the next
     * showDialog builds a fresh one.
     */
    private DialogPlus dialogProcess;

    public AdvItem gpCmsItem;

    /**
     * Read only when the dialog is created, so a listener set after showDialog does not reach the
     * current dialog.
     */
    private OnDismissListener dismissListener;

    public AdvDialog(Context context) {
        super(context);
    }

    @Override
    public DialogPlus getDialog() {
        return dialogProcess;
    }

    public AdvDialog setAvdItem(AdvItem gpCmsItem) {
        this.gpCmsItem = gpCmsItem;
        return this;
    }

    @Override
    public void showDialog() {
        // A second call while the dialog is visible does nothing, so no duplicate dialog is
        // stacked.
        if (dialogProcess != null && dialogProcess.isShowing()) {
            return;
        }
        ViewHolder holder = new ViewHolder(R.layout.gp_avd_dialog);
        dialogProcess = DialogPlus.newDialog(mContext)
                .setContentHolder(holder)
                .setShowTitle(false)
                .setOnDismissListener(dismissListener)
                .setGravity(Gravity.CENTER)
                .setInAnimation(R.anim.widget_dialog_fade_in)
                .setOutAnimation(R.anim.widget_dialog_fade_out)
                .setCancelable(true)
                .create();
        holder.getBackgroundView().setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        View inflatedView = holder.getInflatedView();


        View view = inflatedView.findViewById(R.id.dialog_close);
        // The oval has a diameter equal to the view's height, starting at its left edge; for a
        // view 40 pixels high the button is clipped to a 40 by 40 circle, and any width beyond
        // that is cut off.
        view.setClipToOutline(true);
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setOval(0,0,view.getHeight(),view.getHeight());
            }
        });

        ImageView title = (ImageView) inflatedView.findViewById(R.id.iv_title);
        // The dialog is only shown once the image has been loaded
        Glide.with(mContext)
                .asBitmap()
                .load(gpCmsItem.eventImgUrl)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        title.setImageBitmap(bitmap);
                        // If mContext is not an Activity, or the Activity is finishing or
                        // destroyed, the bitmap is still set but the dialog is never shown.
                        if (mContext instanceof Activity){
                            Activity activity = (Activity) mContext;
                            if (!activity.isFinishing()&&!activity.isDestroyed()) dialogProcess.show(true);
                        }
                    }
                });

        title.setOnClickListener( v -> {
            dismissDialog();
            // Dismissing first closes the dialog before the URL is handed on with the context
            // wrapped in an Option.
            CapCtrl.processDataWithTrust(gpCmsItem.eventUrl, Option.lift(mContext));
        });
        view.setOnClickListener(v -> dismissDialog());
    }

    @Override
    public void dismissDialog() {
        // Both checks make repeated calls harmless; a dialog already dismissed or never shown is
        // left alone.
        if (dialogProcess != null && dialogProcess.isShowing()) {
            dialogProcess.dismiss();
            dialogProcess = null;
        }
    }

    public void setDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }
}
