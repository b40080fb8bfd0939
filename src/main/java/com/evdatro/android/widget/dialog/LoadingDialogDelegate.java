/*
 * Builds and shows a DialogPlus loading popup from the loading layout, using the stored message,
 * cancel flag and overlay resource. Callers set those before showDialog. If the user cancels the
 * popup, it also clears LoadingDialog's shared reference, so the static facade starts afresh on
 * its next call.
 */
package com.evdatro.android.widget.dialog;

import android.content.Context;
import android.graphics.Outline;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.TextView;

import com.evdatro.android.widget.dialog.base.BaseDialogImp;
import com.evdatro.android.widget.dialog.base.DialogPlus;
import com.evdatro.android.widget.dialog.base.ViewHolder;
import com.evdatro.android.widget.view.R;

public class LoadingDialogDelegate extends BaseDialogImp {

    /**
     * Loading
     */
    protected DialogPlus dialogProcess;

    /**
     * Null or empty hides the label and clips the background to an oval; otherwise the corners are
     * rounded.
     */
    protected String textContent;

    protected boolean isCancelable = true;

    /**
     * 遮罩背景色
     */
    protected int overlayColor = android.R.color.transparent;

    public LoadingDialogDelegate(Context mContext) {
        super(mContext);
    }

    @Override
    public DialogPlus getDialog() {
        return dialogProcess;
    }

    public LoadingDialogDelegate setContent(String content) {
        this.textContent = content;
        return this;
    }

    public LoadingDialogDelegate setCancelable(boolean isCancelable) {
        this.isCancelable = isCancelable;
        return this;
    }

    /**
     * This takes a colour resource id, not a colour value, because it goes to
     * setOverlayBackgroundResource.
     */
    public LoadingDialogDelegate setOverlayColor(int color) {
        this.overlayColor = color;
        return this;
    }

    @Override
    public void showDialog() {
        // A repeated show while visible does nothing, so setter changes made in the meantime are
        // not applied.
        if (dialogProcess != null && dialogProcess.isShowing()) {
            return;
        }
        Log.i("LoadingDialog","Loading name=="+mContext.getClass().getSimpleName());
        ViewHolder vh = new ViewHolder(R.layout.payby_widget_loading);
        // A new DialogPlus is built on each show. Its cancel listener dismisses the shared loading
        // dialog and sets it to null, so a back-press cancel does not leave a stale reference.
        dialogProcess = DialogPlus.newDialog(mContext).setContentHolder(vh).setShowTitle(false)
                .setOverlayBackgroundResource(overlayColor).setGravity(Gravity.CENTER)
                .setInAnimation(R.anim.widget_dialog_fade_in)
                .setOutAnimation(R.anim.widget_dialog_fade_out)
                .setCancelable(isCancelable)
                .setOnCancelListener((dialog) -> {
                    if (LoadingDialog.loadingDialog != null) {
                        LoadingDialog.loadingDialog.dismissDialog();
                    }
                    LoadingDialog.loadingDialog = null;
                }).create();
        View view = vh.getBackgroundView();
        view.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        View inflatedView = vh.getInflatedView();
        View pxrBgFl = inflatedView.findViewById(R.id.widget_loading_bg);

        // The outline is computed from the view's size at layout time: an oval with no text, or a
        // rectangle with 20-pixel corners when text is present.
        pxrBgFl.setClipToOutline(true);
        pxrBgFl.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                if(TextUtils.isEmpty(textContent)){
                    outline.setOval(0, 0, view.getWidth(),view.getHeight());
                }else{
                    outline.setRoundRect(0,0, view.getWidth(), view.getHeight(),20.f);
                }
            }
        });

        TextView pxrTv = inflatedView.findViewById(R.id.widget_loading_tv);
        pxrTv.setVisibility(android.text.TextUtils.isEmpty(textContent) ? View.GONE:View.VISIBLE);
        pxrTv.setText(textContent);
        dialogProcess.show(true);
    }

    @Override
    public void dismissDialog() {
        // Only a showing dialog is dismissed and released; otherwise dialogProcess keeps its
        // value.
        if (dialogProcess != null && dialogProcess.isShowing()) {
            dialogProcess.dismiss();
            dialogProcess = null;
        }
    }
}
