/*
 * Keeps one process-wide payment password dialog holding a GridSipEditText secure input.
 * showDialog builds the dialog on first use, wires the input-complete delegate and opens the
 * secure keyboard; dismissDialog tears it down. dialogPlus and etPassword are shared state that
 * exist together, and dismissing nulls both, so the next showDialog builds a fresh dialog. setSalt
 * and getEtPassword only reach an input while a dialog is built, so they have effect only after
 * showDialog.
 */
package com.evdatro.android.paycode.view;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvatix.mobile.sipedit.grid.GridSipEditStateType;
import com.lorvatix.mobile.sipedit.grid.GridSipEditText;
import com.lorvatix.mobile.sipedit.grid.GridSipEditTextDelegator;
import com.evdatro.android.pagedyn.domain.PageDynDelegate;
import com.evdatro.android.paycode.view.util.PCSCFCAUtil;
import com.evdatro.android.widget.dialog.base.DialogPlus;
import com.evdatro.android.widget.dialog.base.OnCancelListener;
import com.evdatro.android.widget.dialog.base.ViewHolder;

public class CFCAManager {
    private ImageView close;
    private TextView tvAuthDialogTitle;
    private TextView tvAuthSaftyHint;

    private GridSipEditText etPassword;

    private TextView tvAuthForgetPassword;
    private DialogPlus dialogPlus;

    private CFCAManager() {
    }

    /**
     * Created eagerly at class load, and the private constructor makes this the only instance, so
     * all callers share one dialog.
     */
    private static CFCAManager manager = new CFCAManager();

    public static CFCAManager getInstance() {
        return manager;
    }

    public GridSipEditText getEtPassword() {
        return etPassword;
    }

    /**
     * get random from server to cfca
     */
    public void setSalt(String random) {
        // Does nothing when no dialog is built, because etPassword is null then.
        if (etPassword != null)
            etPassword.setServerRandom(random);
    }

    /**
     * Reuses the dialog when one is built, otherwise inflates pcs_psd_dialog_layout.
     * pageDynDelegate and callback are captured only while building, so on reuse the ones passed
     * when the dialog was created stay in effect.
     */
    public void showDialog(Context context, PageDynDelegate pageDynDelegate, CFCACallback callback) {
        // Returns without building or showing anything when context is null.
        if (context == null)
            return;
        if (null == dialogPlus) {
            ViewHolder viewHolder = new ViewHolder(R.layout.pcs_psd_dialog_layout);
            // The title text comes from pageDynDelegate under the payment password key, with the
            // pcs_password resource string passed as the second argument.
            dialogPlus = DialogPlus.newDialog(context).setContentHolder(viewHolder)
                    .setOnCancelListener(new OnCancelListener() {
                        @Override
                        public void onCancel(DialogPlus dialog) {
                            Log.e("LIB_PAYCODE", "onCancel:");
                            // Cancel goes through dismissDialog so both fields are cleared and the
                            // next showDialog rebuilds the dialog.
                            dismissDialog();
                        }
                    }).setTitle(true, pageDynDelegate.getStringByKey("/sdk/home/pay/payment_password", context.getResources().getString(R.string.pcs_password))).create();
            etPassword = (GridSipEditText) dialogPlus.findViewById(R.id.pcs_payment_psd_input);
            etPassword.setGridSipEditTextDelegator(new GridSipEditTextDelegator() {
                @Override
                public void onInputComplete(GridSipEditText view) {
                    // Dismiss first, then hide the keyboard through the view passed in, because
                    // dismissDialog clears etPassword. The callback always receives
                    // true.
                    dismissDialog();
                    view.hideSecurityKeyboard();
                    if (callback != null) {
                        callback.onInputComplete(true);
                    }
                }

                @Override
                public void afterClickDown(GridSipEditText view) {

                }

                @Override
                public void beforeKeyboardShow(GridSipEditText view, int keyboardType) {

                }

                @Override
                public void afterKeyboardHidden(GridSipEditText view, int keyboardType) {

                }

                @Override
                public void onTextSizeChange(GridSipEditStateType state) {

                }
            });
            // The keyboard is set up and focused here, before the dialog is shown below.
            PCSCFCAUtil.initCFCAKeyboard(etPassword);
            etPassword.requestFocus();
        }
        // Shows only when not already showing, so repeated calls while the dialog is open neither
        // show it again nor reopen the keyboard.
        if (dialogPlus != null && !dialogPlus.isShowing()) {
            dialogPlus.show();
            if (etPassword != null) {
                etPassword.showSecurityKeyboard();
            }
        }
    }

    /**
     * Acts only while the dialog is showing; a dialog that is built but hidden keeps both fields.
     */
    public void dismissDialog() {
        if (dialogPlus != null && dialogPlus.isShowing()) {
            dialogPlus.dismiss();
            // Both references are dropped together, so afterwards getEtPassword returns null and
            // setSalt does nothing.
            dialogPlus = null;
            etPassword = null;
        }
    }
}
