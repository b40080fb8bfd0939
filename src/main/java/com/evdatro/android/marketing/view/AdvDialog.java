/*
 * Shows one marketing ad item as a centered popup. showDialog logs a popup event, builds the
 * dialog around the ad_dialog layout and loads the item's image, and it displays the dialog only
 * once that image has loaded into a live Activity. Tapping the image logs a click, dismisses the
 * popup and hands the item's eventUrl to CapCtrl; the close button only dismisses. Call setAvdItem
 * and setDismissListener before showDialog, because the item is read and the listener is attached
 * while the dialog is being built.
 */
package com.evdatro.android.marketing.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Outline;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.hundun.dto.marketing.MarketingAdvItem;
import com.evdatro.android.monitor.domain.Monitor;
import com.evdatro.android.monitor.domain.value.AppEvent;
import com.evdatro.android.monitor.domain.value.EventElementName;
import com.evdatro.android.monitor.domain.value.EventName;
import com.evdatro.android.monitor.domain.value.EventPageName;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.widget.dialog.base.BaseDialogImp;
import com.evdatro.android.widget.dialog.base.DialogPlus;
import com.evdatro.android.widget.dialog.base.OnDismissListener;
import com.evdatro.android.widget.dialog.base.ViewHolder;
import com.evdatro.android.widget.utils.GlideUtils;

public class AdvDialog extends BaseDialogImp {

    private DialogPlus dialogProcess;
    public MarketingAdvItem gpCmsItem;
    private OnDismissListener dismissListener;


    public AdvDialog(Context mContext) {
        super(mContext);
    }

    @Override
    public DialogPlus getDialog() {
        return dialogProcess;
    }

    public AdvDialog setAvdItem(MarketingAdvItem gpCmsItem) {
        this.gpCmsItem = gpCmsItem;
        return this;
    }

    @Override
    public void showDialog() {

        // A second call while the popup is visible does nothing, so the popup event is not logged
        // twice.
        if (dialogProcess != null && dialogProcess.isShowing()) {
            return;
        }

        AppEvent popupAppEvent = AppEvent.builder()
                .eventName(EventName.with("popup"))
                .pageName(EventPageName.with("home"))
                .elementName(EventElementName.with("popup_ad"))
                .build();
        Monitor.logEvent(popupAppEvent);

        ViewHolder vh = new ViewHolder(R.layout.ad_dialog);

        dialogProcess = DialogPlus.newDialog(mContext)
                .setContentHolder(vh)
                .setShowTitle(false)
                .setOnDismissListener(dismissListener)
                .setGravity(Gravity.CENTER)
                .setInAnimation(R.anim.widget_dialog_fade_in)
                .setOutAnimation(R.anim.widget_dialog_fade_out)
                .setCancelable(true)
                .create();
        View view = vh.getBackgroundView();
        // Clears the holder's background so that only the ad layout draws.
        view.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        View inflatedView = vh.getInflatedView();
        View close = inflatedView.findViewById(R.id.dialog_close);
        close.setClipToOutline(true);
        close.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                // Clips the close button to a circle whose diameter is the view height; a 48 by 48
                // button becomes a full circle.
                outline.setOval(0, 0, v.getHeight(), v.getHeight());
            }
        });
        ImageView title = inflatedView.findViewById(R.id.iv_title);
        GlideUtils.getInstance().loadDrawable(mContext, gpCmsItem.eventImgUrl, R.drawable.default_icon, drawable -> {
            title.setImageDrawable(drawable);
            // The dialog is shown only inside this image callback, so an ad never appears without
            // its image, and it does not appear at all when the context is not an Activity or the
            // Activity is finishing or destroyed.
            if (mContext instanceof Activity) {
                Activity activity = (Activity) mContext;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    dialogProcess.show(true);
                }
            }
        });
        title.setOnClickListener(v -> {
            AppEvent clickAppEvent = AppEvent.builder()
                    .eventName(EventName.with("click"))
                    .pageName(EventPageName.with("home"))
                    .elementName(EventElementName.with("popup_ad"))
                    .build();
            Monitor.logEvent(clickAppEvent);
            // Dismisses first, so the popup closes before CapCtrl handles the ad link with the
            // context.
            dismissDialog();
            CapCtrl.processDataWithTrust(gpCmsItem.eventUrl,Option.lift(mContext));
        });
        close.setOnClickListener(v -> dismissDialog());
    }

    @Override
    public void dismissDialog() {
        if (dialogProcess != null && dialogProcess.isShowing()) {
            dialogProcess.dismiss();
            // Clearing the reference lets a later showDialog build a fresh dialog.
            dialogProcess = null;
        }
    }

    public void setDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

}
