/*
 * Shows a centred, cancelable popup that explains green points. Its title and body come from CMS
 * extra data when present and from string resources otherwise. The static helper builds an
 * instance and calls showDialog, which inflates the layout, fills the texts, rounds the close
 * button and the content card, and then shows the dialog. The DialogPlus instance is held in
 * dialogProcess. showDialog checks it to avoid showing twice, and dismissDialog clears it after
 * dismissing.
 */
package com.evdatro.android.payment.wallet.view.dialog;

import android.content.Context;
import android.graphics.Outline;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.TextView;

import com.evdatro.android.payment.wallet.domain.values.cms.CMSExtraData;
import com.evdatro.android.payment.wallet.view.R;
import com.evdatro.android.widget.dialog.base.BaseDialogImp;
import com.evdatro.android.widget.dialog.base.DialogPlus;
import com.evdatro.android.widget.dialog.base.ViewHolder;

public class WhatGpDialog extends BaseDialogImp {
    /**
     * Null until showDialog runs and again after dismissDialog. While it is non-null and showing,
     * further showDialog calls do nothing.
     */
    private DialogPlus dialogProcess;
    private CMSExtraData cmsExtraData;
    public static void showWhatGpDialog(Context context,CMSExtraData cmsExtraData){
        WhatGpDialog whatGpDialog=new WhatGpDialog(context,cmsExtraData);
        whatGpDialog.showDialog();
    }
    public WhatGpDialog(Context mContext,CMSExtraData cmsExtraData) {
        super(mContext);
        this.cmsExtraData=cmsExtraData;
    }

    @Override
    public DialogPlus getDialog() {
        return dialogProcess;
    }

    @Override
    public void showDialog() {
        if (dialogProcess != null && dialogProcess.isShowing()) {
            return;
        }
        ViewHolder vh = new ViewHolder(R.layout.gp_what_dialog);
        dialogProcess = DialogPlus.newDialog(mContext)
                .setContentHolder(vh)
                .setShowTitle(false)
                .setGravity(Gravity.CENTER)
                .setInAnimation(R.anim.widget_dialog_fade_in)
                .setOutAnimation(R.anim.widget_dialog_fade_out)
                .setCancelable(true)
                .create();
        View backView=vh.getBackgroundView();
        // Makes the background view behind the dialog transparent, so only the inflated content is
        // visible over the screen.
        backView.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        View dialogView = vh.getInflatedView();
        View dialogClose = dialogView.findViewById(R.id.dialog_close);
        TextView text_title =  dialogView.findViewById(R.id.text_title);
        TextView text_content =  dialogView.findViewById(R.id.text_content);

        // A null data object or an empty title falls back to the bundled string resource, and the
        // body below follows the same rule.
        if (cmsExtraData != null&&!TextUtils.isEmpty(cmsExtraData.getWhat_is_gp_title())) {
            text_title.setText(cmsExtraData.getWhat_is_gp_title());

        } else {
            text_title.setText(R.string.what_s_green_points);
        }
        if (cmsExtraData != null&&!TextUtils.isEmpty(cmsExtraData.getWhat_is_gp_content())) {
            text_content.setText(cmsExtraData.getWhat_is_gp_content());

        } else {
            text_content.setText(R.string.gp_what_content);
        }
        // Clips the close view to an oval whose width and height both equal the view height. A 24
        // by 24 view becomes a 24 pixel circle anchored at 0,0.
        dialogClose.setClipToOutline(true);
        dialogClose.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setOval(0, 0, view.getHeight(), view.getHeight());
            }
        });
        dialogClose.setOnClickListener(v -> {
            dismissDialog();
        });
        View bond_success_toast =  dialogView.findViewById(R.id.what_gp_dialog_content);

        bond_success_toast.setClipToOutline(true);
        bond_success_toast.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The rounded rectangle starts 10 pixels down, so the top 10 pixels of the content
                // view are clipped away; the corner radius comes from the 4dp dimension.
                outline.setRoundRect(0, 10, view.getWidth(), view.getHeight(), mContext.getResources().getDimensionPixelOffset(R.dimen.dimens_4dp));

            }
        });
        dialogProcess.show();
    }

    @Override
    public void dismissDialog() {
        if (dialogProcess != null && dialogProcess.isShowing()) {
            dialogProcess.dismiss();
            // Clearing the reference lets the next showDialog build a fresh dialog.
            dialogProcess = null;
        }
    }
}
