/*
 * Shows a centered, cancelable popup whose content is an image loaded from imageUrl, and shows it
 * only after the bitmap arrives and only if the context is an Activity that is neither finishing
 * nor destroyed. showDialog builds the DialogPlus from a layout holder, makes the close button
 * round, then starts an asynchronous Glide load whose callback sets the image and shows the
 * dialog. Tapping the image dismisses and, when route is non-empty, hands route to
 * CapCtrl.processDataWithTrust; tapping close only dismisses. setDismissListener must be called
 * before showDialog, because the listener is read when the dialog is built.
 */
package com.evdatro.android.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.widget.dialog.base.BaseDialogImp;
import com.evdatro.android.widget.dialog.base.DialogPlus;
import com.evdatro.android.widget.dialog.base.OnDismissListener;
import com.evdatro.android.widget.dialog.base.ViewHolder;
import com.evdatro.android.widget.view.R;

public class ShowImageDialog extends BaseDialogImp {
    private String imageUrl;
    private String route;

    private DialogPlus dialogProcess;
    private OnDismissListener dismissListener;

    /**
     * Convenience entry point; a dialog made this way never gets a dismiss listener.
     */
    public static void showImageDialog(Context context, String route, String imageUrl) {
        ShowImageDialog dialog = new ShowImageDialog(context, route, imageUrl);
        dialog.showDialog();
    }

    public ShowImageDialog(Context mContext, String route, String imageUrl) {
        super(mContext);
        this.route = route;
        this.imageUrl = imageUrl;
    }

    @Override
    public DialogPlus getDialog() {
        return dialogProcess;
    }

    @Override
    public void showDialog() {
        // Returns early while a dialog is visible, and returns early on a null or empty URL since
        // there would be nothing to display.
        if (dialogProcess != null && dialogProcess.isShowing()) {
            return;
        }
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        ViewHolder vh = new ViewHolder(R.layout.show_image_dialog);
        dialogProcess = DialogPlus.newDialog(mContext)
                .setContentHolder(vh)
                .setShowTitle(false)
                .setOnDismissListener(dismissListener)
                .setGravity(Gravity.CENTER)
                .setInAnimation(R.anim.widget_dialog_fade_in)
                .setOutAnimation(R.anim.widget_dialog_fade_out)
                .setCancelable(true)
                .create();
        final View view = vh.getBackgroundView();
        // A transparent background leaves only the inflated layout visible.
        view.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        final View inflatedView = vh.getInflatedView();
        View close = inflatedView.findViewById(R.id.dialog_close);
        close.setClipToOutline(true);
        close.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Width and height both come from the view's height, so a square button becomes a
                // circle; a 40px-tall button is clipped to a 40x40 oval starting at its left edge.
                outline.setOval(0, 0, view.getHeight(), view.getHeight());
            }
        });
        final ImageView title = inflatedView.findViewById(R.id.iv_title);
        // The load is asynchronous, so the dialog appears only in this callback and never if the
        // load does not succeed.
        Glide.with(mContext).asBitmap().load(imageUrl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                title.setImageBitmap(resource);

                // With a non-Activity context the image is set but the dialog is never shown.
                if (mContext instanceof Activity) {
                    Activity activity = (Activity) mContext;
                    // the activity has been destroyed
                    if (activity.isFinishing() || activity.isDestroyed()) {
                    } else {
                        dialogProcess.show(true);
                    }
                }

            }
        });
        title.setOnClickListener((v) -> {
            dismissDialog();
            if (!TextUtils.isEmpty(route)) {
                CapCtrl.processDataWithTrust(route, Option.lift(mContext));
            }
        });

        close.setOnClickListener((v) -> {
            dismissDialog();
        });
    }

    @Override
    public void dismissDialog() {
        if (dialogProcess != null && dialogProcess.isShowing()) {
            dialogProcess.dismiss();
            // Clearing the reference makes the next showDialog build a fresh dialog.
            dialogProcess = null;
        }
    }

    public void setDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }
}
