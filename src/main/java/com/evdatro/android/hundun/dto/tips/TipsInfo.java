/*
 * Describes a tip, either a toast or a dialog with a title, a message and redirect buttons, and
 * shows it through the injected ToastAbs or DialogAbs. A toast shows tipText and calls over at
 * once. A dialog pushes action, runUrl and over into each redirect BtnView and then configures and
 * shows the dialog, so over fires only when a button's execute runs.
 */
package com.evdatro.android.hundun.dto.tips;

import com.evdatro.android.hundun.HundunSideEffect1;
import com.evdatro.android.hundun.abs.DialogAbs;
import com.evdatro.android.hundun.abs.ToastAbs;

import java.io.Serializable;
import java.util.List;

public class TipsInfo implements Serializable  {
    public TipsType type;
    public String tipTitle;
    public String tipText;
    public BtnView okView;
    public BtnView cancelView;
    public List<BtnView> redirectView;

    private transient DialogAbs dialogAbs;
    private transient ToastAbs toastAbs;
    private transient HundunSideEffect1<String> runUrl;
    private transient HundunSideEffect1 action;
    private transient HundunSideEffect1<Boolean> over;


    public TipsInfo setDialogAbs(DialogAbs dialogAbs) {
        this.dialogAbs = dialogAbs;
        return this;
    }

    public TipsInfo setToastAbs(ToastAbs toastAbs) {
        this.toastAbs = toastAbs;
        return this;
    }

    public TipsInfo setRunUrl(HundunSideEffect1<String> runUrl) {
        this.runUrl = runUrl;
        return this;
    }


    public TipsInfo setAction(HundunSideEffect1 runAction) {
        this.action = runAction;
        return this;
    }


    public TipsInfo setOver(HundunSideEffect1<Boolean> over) {
        this.over = over;
        return this;
    }

    public void execute() {
        // A null type shows nothing and never calls over.
        if (this.type == TipsType.Toast) {
            this.toastAbs.showToast(this.tipText);
            if (this.over != null) {
                try {
                    this.over.act(true);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

        } else if (this.type == TipsType.Dialog) {
            // Only redirectView buttons receive callbacks here. The loop runs before
            // setRedirectView and show, so the dialog is given buttons that are already ready to
            // execute.
            for (BtnView btnView : this.redirectView) {
                btnView
                        .setAction(this.action)
                        .setRunUrl(this.runUrl)
                        .setOver(this.over);

            }
            this.dialogAbs.setTitle(this.tipTitle);
            this.dialogAbs.setMessage(this.tipText);
            this.dialogAbs.setRedirectView(this.redirectView);
            this.dialogAbs.show();
        }
    }
}
