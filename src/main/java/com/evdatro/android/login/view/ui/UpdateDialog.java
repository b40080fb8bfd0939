/*
 * Builds and shows a centered, non-cancelable update prompt whose buttons and footer text depend
 * on the upgrade level of the given update info. showDialog inflates the layout, makes this class
 * the click handler for all four buttons, fills the views through iniView and then shows the
 * dialog. Each click goes to the listener set through setOnClickListener, together with the
 * current dialog, so the caller decides what every button does. dismissDialog hides the dialog and
 * drops it, so the next showDialog builds a fresh one.
 */
package com.evdatro.android.login.view.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evdatro.android.hundun.dto.update.UpdateInfoBean;
import com.evdatro.android.login.view.R;
import com.evdatro.android.widget.dialog.base.BaseDialogImp;
import com.evdatro.android.widget.dialog.base.DialogPlus;
import com.evdatro.android.widget.dialog.base.OnClickListener;
import com.evdatro.android.widget.dialog.base.ViewHolder;

public class UpdateDialog extends BaseDialogImp implements View.OnClickListener{
    private TextView update_info_title,update_info_foot;
    private TextView update_info;
    private TextView update_next_time,update_quit,update_now,update_yes;

    /**
     * Optional. While it is null, button clicks are ignored.
     */
    private OnClickListener onClickListener;
    private DialogPlus dialog;
    private final UpdateInfoBean updateInfoBean;
    public UpdateDialog(Context mContext,UpdateInfoBean updateInfoBean ) {
        super(mContext);
        this.updateInfoBean = updateInfoBean;
    }

    @Override
    public void onClick(View v) {
        if(onClickListener!=null){
            // The dialog is passed along so the listener can dismiss it without holding its own
            // reference.
            onClickListener.onClick(dialog, v);
        }
    }

    @Override
    public DialogPlus getDialog() {
        return dialog;
    }

    @Override
    public void showDialog() {
        // This stops a second copy from stacking on top of one already on screen. A dialog that
        // exists but is hidden is rebuilt from scratch.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        ViewHolder vh = new ViewHolder(R.layout.update_app_dialog);
        dialog = DialogPlus.newDialog(mContext)
                .setContentHolder(vh)
                .setShowTitle(false)
                .setGravity(Gravity.CENTER)
                .setInAnimation(R.anim.pxr_sdk_dialog_fade_in)
                .setOutAnimation(R.anim.pxr_sdk_dialog_fade_out)
                .setCancelable(false)
                .create();
        View inflatedView = vh.getInflatedView();
        View  view = vh.getBackgroundView();
        // The background view is made transparent, so only the inflated layout's own shapes are
        // visible around the content.
        view.setBackgroundColor(ContextCompat.getColor(mContext,android.R.color.transparent));
        update_info_title  = inflatedView.findViewById(R.id.update_info_title);
        update_info = inflatedView.findViewById(R.id.update_info);

        update_info_foot = inflatedView.findViewById(R.id.update_info_foot);

        update_next_time = inflatedView.findViewById(R.id.update_next_time);
        update_quit = inflatedView.findViewById(R.id.update_quit);
        update_now = inflatedView.findViewById(R.id.update_now);

        update_yes = inflatedView.findViewById(R.id.update_yes);

        update_next_time.setOnClickListener(this);
        update_quit.setOnClickListener(this);
        update_now.setOnClickListener(this);

        update_yes.setOnClickListener(this);
        // iniView must run after every view has been looked up, because it sets their visibility
        // and text.
        iniView();
        dialog.show(true);
    }

    @Override
    public void dismissDialog() {
       if(dialog!=null && dialog.isShowing()){
           dialog.dismiss();
           // Clearing the reference makes the next showDialog inflate a new dialog instead of
           // reusing the dismissed one.
           dialog = null;
       }
    }

    private void iniView(){
        // With null info the buttons and texts keep whatever the layout defines.
        if (updateInfoBean == null){
            return;
        }
        // Level 2 is the optional case and shows the "next time" and "yes" buttons. Every other
        // level shows "quit" and "update now" instead, with the text saying the function stays
        // unusable until the upgrade.
        if (updateInfoBean.upgradeLevel == 2){
            update_next_time.setVisibility(View.VISIBLE);
            update_yes.setVisibility(View.VISIBLE);

            update_quit.setVisibility(View.GONE);
            update_now.setVisibility(View.GONE);
            update_info_foot.setText(mContext.getString(R.string.do_you_want_to_download_new_version_and_try_it));
        }else {

            update_next_time.setVisibility(View.GONE);
            update_yes.setVisibility(View.GONE);

            update_quit.setVisibility(View.VISIBLE);
            update_now.setVisibility(View.VISIBLE);
            update_info_foot.setText(mContext.getString(R.string.payby_service_has_been_upgraded_for_this_function_you_will_not_be_able_to_use_it_until_you_upgrade_to_the_new_version));
        }
        // A null or empty change list hides both the title and the body.
        if (updateInfoBean.contents == null || updateInfoBean.contents.isEmpty() ){
            update_info_title.setVisibility(View.GONE);
            update_info.setVisibility(View.GONE);
        }else {
            StringBuilder str = new StringBuilder();
            for (int i = 0; i < updateInfoBean.contents.size(); i++) {
                // each entry displays its description
                str.append(updateInfoBean.contents.get(i).description);
                // no newline after the last entry
                if (i != updateInfoBean.contents.size() - 1){
                    str.append("\n");
                }
            }
           // For example, two entries with descriptions "A" and "B" produce "A\nB".
           update_info.setText( str.toString());
        }

    }

    /**
     * Returns this so it can be chained straight after the constructor.
     */
    public UpdateDialog setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }
}
