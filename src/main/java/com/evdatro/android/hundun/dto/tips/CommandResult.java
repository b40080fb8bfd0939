/*
 * Interprets one command, chosen by commandType, with a loosely typed commandData payload, and
 * forwards the transient callbacks given through its chained setters. For "tips" the payload is
 * converted into a TipsInfo, which then shows a toast or dialog. For "moveForward" the "route"
 * entry goes to runUrl, and for "action" the raw payload goes to action. Both of these branches
 * then call over with true. Exceptions are printed rather than thrown.
 */
package com.evdatro.android.hundun.dto.tips;

import android.text.TextUtils;

import com.evdatro.android.hundun.HundunSideEffect1;
import com.evdatro.android.hundun.abs.DialogAbs;
import com.evdatro.android.hundun.abs.ToastAbs;
import com.evdatro.android.hundun.utils.GsonUtils;

import java.io.Serializable;
import java.util.Map;

@Deprecated
public class CommandResult implements Serializable {
    public String commandType;
    public Object commandData;

    private transient DialogAbs dialogAbs;
    private transient ToastAbs toastAbs;
    private transient HundunSideEffect1<String> runUrl;
    private transient HundunSideEffect1 action;
    private transient HundunSideEffect1<Boolean> over;


    public CommandResult setDialogAbs(DialogAbs dialogAbs) {
        this.dialogAbs = dialogAbs;
        return this;
    }

    public CommandResult setToastAbs(ToastAbs toastAbs) {
        this.toastAbs = toastAbs;
        return this;
    }

    public CommandResult setRunUrl(HundunSideEffect1<String> runUrl) {
        this.runUrl = runUrl;
        return this;
    }


    public CommandResult setAction(HundunSideEffect1 runAction) {
        this.action = runAction;
        return this;
    }


    public CommandResult setOver(HundunSideEffect1<Boolean> over) {
        this.over = over;
        return this;
    }


    public void execute() {
        // A null or empty type returns at once without calling over.
        if (TextUtils.isEmpty(this.commandType)) {
            return;
        }
        // Types other than the three handled here fall through and do nothing, not even over.
        if (TextUtils.equals(this.commandType, "tips")) {
            TipsInfo tipsInfo = null;

            try {
                // commandData may already be a deserialized map or other object, so it is written
                // back to JSON and parsed again to obtain a typed TipsInfo.
                tipsInfo = GsonUtils.fromJson(GsonUtils.toJson(this.commandData), TipsInfo.class);
                if (tipsInfo == null) {
                    if (this.over != null) {
                        this.over.act(true);
                    }
                    return;
                }
            } catch (Throwable e) {
                e.printStackTrace();
                return;
            }


            tipsInfo.setAction(this.action).setDialogAbs(this.dialogAbs).setRunUrl(this.runUrl).setToastAbs(this.toastAbs).setOver(this.over).execute();
        } else if (TextUtils.equals(this.commandType, "moveForward")) {
            try {
                // The raw Map holds whatever the JSON contained. A missing "route" key gives null,
                // and that null is still passed to runUrl.
                Map<String, String> param = GsonUtils.fromJson(GsonUtils.toJson(this.commandData), Map.class);
                if (this.runUrl != null) {
                    this.runUrl.act(param.get("route"));
                }
                if (this.over != null) {
                    this.over.act(true);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

        } else if (TextUtils.equals(this.commandType, "action")) {
            try {
                if (this.action != null) {
                    this.action.act(this.commandData);
                }
                if (this.over != null) {
                    this.over.act(true);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }

    }
}
