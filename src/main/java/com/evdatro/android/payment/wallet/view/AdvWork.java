/*
 * An Activity-bound view for AdvPresenter. queryAdv builds the service and presenter and starts
 * the query. showAdvDialog drops items without an image URL, then shows the rest one dialog at a
 * time. The avdDialog field tracks the dialog on screen, and each dialog's dismissal shows the
 * next item in the same list.
 */
package com.evdatro.android.payment.wallet.view;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.evdatro.android.payment.lib.gp.domain.repo.rsp.AdvItem;
import com.evdatro.android.payment.lib.gp.domain.service.ApplicationService;
import com.evdatro.android.payment.lib.gp.presenter.AdvPresenter;
import com.evdatro.android.payment.wallet.view.dialog.AdvDialog;

import java.util.Iterator;
import java.util.List;

public class AdvWork implements AdvPresenter.View {

    Activity context;
    AdvDialog avdDialog;
    AdvPresenter advPresenter;

    public AdvWork(Activity mContext) {
        this.context = mContext;
    }


    /**
     * Each call builds a new service and presenter from the Activity and replaces the stored
     * presenter.
     */
    public void queryAdv() {
        ApplicationService applicationService = ApplicationService.builder().mContext(context).build();
        advPresenter = new AdvPresenter(applicationService, this);
        advPresenter.queryAdvDialog();
    }

    @Override
    public void showModelError(String string, String desc) {
        Log.e("@@@", "showModelError==" + desc);
    }

    @Override
    public void startLoading() {
    }

    @Override
    public void finishLoading() {
    }

    @Override
    public void showAdvDialog(List<AdvItem> memberEvent) {
        if (memberEvent.isEmpty()) {
            return;
        }
        // Removes items from the caller's list through the iterator, which avoids the
        // ConcurrentModificationException a remove during a for-each loop would raise.
        Iterator<AdvItem> iterator = memberEvent.iterator();
        while (iterator.hasNext()) {
            AdvItem item = iterator.next();
            if (TextUtils.isEmpty(item.eventImgUrl)) {
                iterator.remove();
            }
        }
        if (!memberEvent.isEmpty()) {
            showDialog(memberEvent);
        }
    }

    /**
     * Takes the head of the list on each call, and the dismiss listener calls again with the same
     * list. For example, three items show as three dialogs in turn, and the chain stops when the
     * list is empty.
     */
    public void showDialog(List<AdvItem> memberEvent) {
        if (memberEvent.isEmpty()) {
            return;
        }
        // Stops the chain once the Activity is going away, and any items left are never shown.
        if (context.isDestroyed() || context.isFinishing()) return;
        AdvItem advItem = memberEvent.remove(0);
        // The field is cleared before the previous dialog is dismissed, so that dialog's listener
        // sees avdDialog no longer pointing to it and does not go on to the next item.
        if (avdDialog != null) {
            AdvDialog previous = avdDialog;
            avdDialog = null;
            if (previous.getDialog() != null && previous.getDialog().isShowing()) {
                previous.dismissDialog();
            }
        }
        AdvDialog shown = new AdvDialog(context);
        avdDialog = shown;
        avdDialog.setAvdItem(advItem);
        avdDialog.setDismissListener(dialog -> {
            // Compares references, so only the dialog still being tracked continues the chain. A
            // dialog that was replaced and then dismissed does nothing.
            if (avdDialog == shown) {
                showDialog(memberEvent);
            }
        });
        avdDialog.showDialog();
    }


    @Deprecated
    public void setOnClickListener(View.OnClickListener onClickListener) {
    }


}
