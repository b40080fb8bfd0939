/*
 * Static entry points create, show and dismiss one shared loading dialog. The static model flag
 * picks the dialog class, and a weak reference tracks the dialog's host. Instance calls go back
 * through the same static methods, so every LoadingDialog object drives the one shared dialog.
 */
package com.evdatro.android.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

import com.evdatro.android.widget.dialog.base.BaseDialogImp;
import com.evdatro.android.widget.dialog.base.DialogPlus;

/**
 * Static facade that keeps at most one loading dialog, held in loadingDialog. It lives until
 * finishLoading or a back-press cancel clears it, or a later showLoading finds its host gone.
 */
public class LoadingDialog extends BaseDialogImp {
    /**
     * Shared by all callers. LoadingDialogDelegate's cancel listener also sets this to null.
     */
    protected static LoadingDialogDelegate loadingDialog;
    /**
     * A cleared reference counts as a gone host in isOwnerGone.
     */
    private static WeakReference<Context> loadingOwner;
    private String textContent;
    private boolean isCancelable = true;
    /**
     * 1 selects BtmLoadingDialog; any other value selects the default delegate.
     */
    private static int model = 0;

    public LoadingDialog(Context mContext) {
        super(mContext);
    }

    public static void showLoading(Context context) {
        // The short forms show no message, are not cancelable by back press unless asked, and use
        // a transparent overlay.
        showLoading(context, null, false);
    }

    public static void showLoading(Context context, boolean isCancelable) {
        showLoading(context, null, isCancelable);
    }

    public static void showLoading(Context context, String message, boolean isCancelable) {
        showLoading(context, message, isCancelable,android.R.color.transparent);
    }

    public static void finishLoading() {
        if (loadingDialog != null) {
            // Dismissing and clearing the reference lets the next showLoading build a fresh
            // dialog.
            loadingDialog.dismissDialog();
            loadingDialog = null;
        }
    }

    /**
     * 展示Loading弹框
     *
     * @param context
     * @param message       展示的文字,可空
     * @param isCancelable  是否可以点回退键返回
     * @param overlayColor  背景色(不包括dialog)
     */
    public static void showLoading(Context context, String message, boolean isCancelable,int overlayColor) {
        // While one dialog exists for a live host, later calls are ignored, including their message
        // and cancelable values.
        if (loadingDialog != null) {
            if (!isOwnerGone()) {
                return;
            }
            // A dialog whose host has finished is dropped without dismissDialog, and a new one
            // takes its place.
            loadingDialog = null;
        }
        // A null context shows nothing; any stale dialog has already been cleared above.
        if (context == null) {
            return;
        }

        if(model ==1){
            loadingDialog = new BtmLoadingDialog(context);
        }else{
            loadingDialog = new LoadingDialogDelegate(context);
        }
        // The owner is recorded so later calls can tell whether this dialog's host is still alive.
        loadingOwner = new WeakReference<Context>(context);


        if(!TextUtils.isEmpty(message)){
            loadingDialog.setContent(message);
        }
        loadingDialog.setCancelable(isCancelable);
        loadingDialog.setOverlayColor(overlayColor);
        loadingDialog.showDialog();
    }

    public static void setModel(int model) {
        LoadingDialog.model = model;
    }

    private static boolean isOwnerGone() {
        Context owner = loadingOwner == null ? null : loadingOwner.get();
        if (owner == null) {
            return true;
        }
        // A non-Activity context counts as alive for as long as it is still referenced.
        if (!(owner instanceof Activity)) {
            return false;
        }
        Activity activity = (Activity) owner;
        return activity.isFinishing() || activity.isDestroyed();
    }

    @Override
    public DialogPlus getDialog() {
        if (loadingDialog != null) {
            // Returns the shared dialog's DialogPlus, not one tied to this instance; it is null
            // until the delegate has been shown.
            return loadingDialog.dialogProcess;
        }
        return null;
    }

    public LoadingDialog setContent(String content) {
        this.textContent = content;
        return this;
    }

    public LoadingDialog setCancelable(boolean isCancelable) {
        this.isCancelable = isCancelable;
        return this;
    }

    @Override
    public void showDialog() {
        // Goes through the static path, so it is ignored while another live dialog exists and
        // always uses a transparent overlay.
        showLoading(mContext, textContent, isCancelable);
    }

    @Override
    public void dismissDialog() {
        // Dismisses the shared dialog, even if another context opened it.
        finishLoading();
    }
}
