/*
 * Shows a centred, non-cancelable prompt with a three-image banner, offering card binding or
 * leaving the flow for now. The constructor may swap two shared image URLs depending on the host
 * app. showDialog logs a tracking event, builds a DialogPlus when none is showing, restyles its
 * containers, fills the banner and wires both buttons. The defer button searches the activity
 * stack for the home screen that matches the current host app and routes there; otherwise it backs
 * out of KycCenterActivity. dismissDialog clears the dialog reference so each later showDialog
 * rebuilds, and a dismiss listener must be set before that build.
 */
package com.evdatro.android.kyc.view.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.env.Env;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.HostApp;
import com.evdatro.android.kyc.view.KycCenterActivity;
import com.evdatro.android.kyc.view.R;
import com.evdatro.android.kyc.view.countly.KycBuryingPoint;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.bgabanner.BGABanner;
import com.evdatro.android.widget.bgabanner.BGABannerUtil;
import com.evdatro.android.widget.dialog.base.BaseDialogImp;
import com.evdatro.android.widget.dialog.base.DialogPlus;
import com.evdatro.android.widget.dialog.base.OnDismissListener;
import com.evdatro.android.widget.dialog.base.ViewHolder;
import com.evdatro.android.widget.utils.GlideUtils;
import com.evdatro.android.widget.view.RoundImageView;
import com.evdatro.lego.android.base.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class KycSkipDialog extends BaseDialogImp {
    /**
     * These two URLs are static and not final, so the BotIMPay override in the constructor changes
     * them for every instance created afterwards in the process.
     */
    public static String   IMG_skip1 = "https://cms-assets.example/cms/648e2438_kyc_icon_skip1.png";
    public static String   IMG_skip2 = "https://cms-assets.example/cms/91bd816d_kyc_icon_skip2.png";
    public static final String IMG_skip3   = "https://cms-assets.example/cms/0ce8032a_kyc_icon_skip3.png";
    private DialogPlus   dialogProcess;

    private OnDismissListener       dismissListener;

    private String source;

    public KycSkipDialog(Context mContext, String source) {
        super(mContext);
        // Checked on each construction; for other host apps the current static values stay as they
        // are, which may already be the overridden ones.
        if (HundunSDK.initApi.getRuntimeInfo().getHostApp() == HostApp.BotIMPay) {
            IMG_skip1 = "https://cms-assets.example/cms/aeb4e8a5_kyc_icon_skip1.png";
            IMG_skip2 = "https://cms-assets.example/cms/kyc_icon_skip2.png";
        }
        this.source = source;
    }

    @Override public DialogPlus getDialog() {
        return dialogProcess;
    }

    @Override public void showDialog() {
        // Logged before the showing check, so a call while the dialog is already up still records
        // the event.
        KycBuryingPoint.addCardPopup("profile","add_card_popup");
        // Rebuilds only when there is no dialog or the previous one is no longer showing.
        if (dialogProcess == null || !dialogProcess.isShowing()) {
            ViewHolder vh = new ViewHolder(R.layout.dialog_kyc_skip);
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
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)view.getLayoutParams();
            // The cast requires a FrameLayout parent; 40dp is converted to pixels for matching
            // side margins.
            layoutParams.setMargins(BGABannerUtil.dp2px(mContext, 40), 0,
                BGABannerUtil.dp2px(mContext, 40), 0);
            view.setLayoutParams(layoutParams);

            // The outer container gets the drawable background and the view container's top margin
            // is zeroed; that cast requires the container's parent to be a LinearLayout.
            View outMostView = view.findViewById(R.id.dialogplus_outmost_container);
            outMostView.setBackgroundResource(R.drawable.kyc_bg_retention_view);
            View viewContainer = view.findViewById(R.id.dialogplus_view_container);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewContainer.getLayoutParams();
            lp.topMargin = 0;
            viewContainer.setLayoutParams(lp);

            View inflatedView = vh.getInflatedView();
            BGABanner bga_banner = inflatedView.findViewById(R.id.bga_banner);
            // Banner pages are added in the order skip1, skip2, skip3, each a RoundImageView with
            // type 1 and radius 4 on the two top corners only.
            List<View> views = new ArrayList<>();
            RoundImageView imageView1 = new RoundImageView(mContext);
            imageView1.setType(1);
            imageView1.setLeftTopCornerRadius(4);
            imageView1.setRightTopCornerRadius(4);
            GlideUtils.display(mContext, IMG_skip1, imageView1);
            RoundImageView imageView2 = new RoundImageView(mContext);
            imageView2.setType(1);
            imageView2.setLeftTopCornerRadius(4);
            imageView2.setRightTopCornerRadius(4);
            GlideUtils.display(mContext, IMG_skip2, imageView2);
            RoundImageView imageView3 = new RoundImageView(mContext);
            imageView3.setType(1);
            imageView3.setLeftTopCornerRadius(4);
            imageView3.setRightTopCornerRadius(4);
            GlideUtils.display(mContext, IMG_skip3, imageView3);
            views.add(imageView1);
            views.add(imageView2);
            views.add(imageView3);
            bga_banner.setData(views);


            inflatedView.findViewById(R.id.text_enjoy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The route is sent with no source query parameter, whatever source this
                    // dialog was built with.
                    CapCtrl.processData("route://native/cashdesk/startBindCard");
                    dismissDialog();
                }
            });

            inflatedView.findViewById(R.id.text_consider).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing first means the dialog is closed before any routing or back
                    // navigation below.
                    dismissDialog();
                    List<Activity> activityLists = ActivityUtils.getActivityList();
                    // When Env reports no current host app, "payby" is assumed, so the payby
                    // branch runs.
                    com.evdatro.android.env.domain.value.HostApp hostApp = (com.evdatro.android.env.domain.value.HostApp) Env.findCurrentHostApp()
                        .getOrElse(()->com.evdatro.android.env.domain.value.HostApp.with("payby"));
                    // Go back to the home screen if it is already in the activity stack
                    if("payby".equals(hostApp.value)) {
                        // Matching is on the exact class name string; the first match routes home
                        // and returns, skipping the back-navigation fallback.
                        for(Activity activity : activityLists) {
                            if("com.evdatro.android.module.cms.viewx.MainActivity".equals(activity.getClass().getName())) {
                                CapCtrl.processData("route://native/cms/home");
                                return;
                            }
                        }
                    } else {
                        // Every host app other than "payby" looks for a different home activity
                        // class by the same rule.
                        for(Activity activity : activityLists) {
                            if("com.evdatro.android.module.cms.view.PayHomeActivity".equals(activity.getClass().getName())) {
                                CapCtrl.processData("route://native/cms/home");
                                return;
                            }
                        }
                    }
                    // Reached only when no matching home activity is in the stack; with any other
                    // context the user stays on the current screen after the dismiss.
                    if(mContext instanceof KycCenterActivity) {
                        KycCenterActivity kycCenterActivity = (KycCenterActivity) mContext;
                        // The flag is cleared before onBackPressed, so that call runs with
                        // isBackPressNeedCheck false.
                        kycCenterActivity.isBackPressNeedCheck = false;
                        kycCenterActivity.onBackPressed();
                    }
                }
            });

            TextView textTips =  inflatedView.findViewById(R.id.text_tip);
            textTips.setText(StringResource.getStringByKey("kyc_skip_tips",R.string.kyc_skip_tips));

            TextView textEnjoy =  inflatedView.findViewById(R.id.text_enjoy);
            textEnjoy.setText(StringResource.getStringByKey("kyc_enjoy_your_payby_now",R.string.kyc_enjoy_your_payby_now));

            TextView textConsider =  inflatedView.findViewById(R.id.text_consider);
            textConsider.setText(StringResource.getStringByKey("kyc_i_ll_still_consider_it_later",R.string.kyc_i_ll_still_consider_it_later));
            dialogProcess.show(true);
        }
    }

    @Override public void dismissDialog() {
        // Acts only on a showing dialog; nulling the reference lets the next showDialog build a
        // new one.
        if (dialogProcess != null && dialogProcess.isShowing()) {
            dialogProcess.dismiss();
            dialogProcess = null;
        }
    }

    /**
     * Takes effect only for dialogs built by later showDialog calls, since the listener is handed
     * over at build time.
     */
    public void setDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }
}
