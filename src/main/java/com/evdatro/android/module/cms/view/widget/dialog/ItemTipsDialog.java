/*
 * Shows a fixed-layout tips dialog near the top of the screen, with a transparent backdrop and
 * fade animations. showDialog builds the dialog from the layout and shows it. dismissDialog closes
 * it and drops the reference, so the next showDialog inflates a new one instead of reusing the old
 * one.
 */
package com.evdatro.android.module.cms.view.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.evdatro.android.module.cms.view.R;
import com.evdatro.android.module.cms.view.widget.model.ItemTips;
import com.evdatro.android.widget.dialog.base.BaseDialogImp;
import com.evdatro.android.widget.dialog.base.DialogPlus;
import com.evdatro.android.widget.dialog.base.ViewHolder;

public class ItemTipsDialog extends BaseDialogImp {

    private DialogPlus dialogProcess;
    ItemTips itemTips;

    public ItemTipsDialog(Context mContext,ItemTips itemTips) {
        super(mContext);
        this.itemTips = itemTips;
    }

    @Override
    public DialogPlus getDialog() {
        return null;
    }

    @Override
    public void showDialog() {
        // Ignores the call while a dialog is already showing, so repeated taps do not stack
        // copies.
        if (dialogProcess != null && dialogProcess.isShowing()) return;
        //new DialogPlus
        ViewHolder vh = new ViewHolder(R.layout.payby_cms_item_tips_dialog);
        dialogProcess = DialogPlus.newDialog(mContext)
                .setContentHolder(vh)
                .setShowTitle(false)
                .setMargin(0, 400, 0, 0)
                .setGravity(Gravity.TOP)
                .setInAnimation(R.anim.widget_dialog_fade_in)
                .setOutAnimation(R.anim.widget_dialog_fade_out)
                .setCancelable(true)
                .create();
        View view = vh.getBackgroundView();
        view.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        vh.getInflatedView();

        dialogProcess.show();
    }

    @Override
    public void dismissDialog() {
        // The null check makes repeated or early dismiss calls harmless.
        if (dialogProcess != null && dialogProcess.isShowing()) {
            dialogProcess.dismiss();
            dialogProcess = null;
        }
    }
}
