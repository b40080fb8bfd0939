/*
 * Shows a centered loading dialog built from the btm_widget_loading layout. It has fade
 * animations, a transparent overlay and background, and a loading frame clipped to 12dp rounded
 * corners. Cancelling it dismisses and clears the shared static LoadingDialog.loadingDialog.
 */
package com.evdatro.android.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.evdatro.android.widget.dialog.base.DialogPlus;
import com.evdatro.android.widget.dialog.base.ViewHolder;
import com.evdatro.android.widget.utils.OutlineProviderHelper;
import com.evdatro.android.widget.view.R;

public class BtmLoadingDialog extends LoadingDialogDelegate {

    public BtmLoadingDialog(Context mContext) {
        super(mContext);
    }

    @Override
    public void showDialog() {
        // Returns early while a dialog is already showing, so repeated calls don't stack a second
        // one; a dialog that exists but is hidden gets rebuilt.
        if (dialogProcess != null && dialogProcess.isShowing()) {
            return;
        }

        ViewHolder vh = new ViewHolder(R.layout.btm_widget_loading);
        dialogProcess = DialogPlus.newDialog(mContext)
                .setContentHolder(vh)
                .setShowTitle(false)
                .setOverlayBackgroundResource(android.R.color.transparent)
                .setGravity(Gravity.CENTER)
                .setInAnimation(R.anim.widget_dialog_fade_in)
                .setOutAnimation(R.anim.widget_dialog_fade_out)
                .setCancelable(isCancelable)
                .setOnCancelListener(dialog -> {
                    // Clears the shared static reference in LoadingDialog after dismissing it, so
                    // a later caller creates a new instance instead of reusing the cancelled one.
                    if (LoadingDialog.loadingDialog != null) {
                        LoadingDialog.loadingDialog.dismissDialog();
                    }
                    LoadingDialog.loadingDialog = null;
                })
                .create();

        View view = vh.getBackgroundView();
        // Together with the transparent overlay, this leaves only the rounded loading frame
        // visible, with no dimming behind it.
        view.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));

        View inflatedView = vh.getInflatedView();
        FrameLayout widget_loading_bg = inflatedView.findViewById(R.id.widget_loading_bg);
        // Clipping to the outline is what makes the 12dp outline provider actually cut the frame's
        // corners.
        widget_loading_bg.setClipToOutline(true);
        widget_loading_bg.setOutlineProvider(OutlineProviderHelper.getOutlineProvider(mContext.getResources().getDimensionPixelSize(R.dimen.dimens_12dp)));
        dialogProcess.show(true);
    }
}
