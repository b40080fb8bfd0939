/*
 * Parses and runs one command, where commandType names the kind and commandData is a JSON string,
 * using callbacks supplied through the chained setters before execute. "tips" parses the payload
 * into a TipsInfo and hands the callbacks on, so the toast or dialog completes the command.
 * "moveForward" sends the payload's "route" value to runUrl, and "action" passes the payload
 * string unchanged to action. An empty or unrecognized type only calls over, which lets a
 * CommandResultList move to its next entry.
 */
package com.evdatro.android.hundun.dto.tips;

import android.text.TextUtils;

import com.evdatro.android.hundun.HundunSideEffect1;
import com.evdatro.android.hundun.abs.DialogAbs;
import com.evdatro.android.hundun.abs.ToastAbs;
import com.evdatro.android.hundun.utils.GsonUtils;

import java.util.Map;

public class NewCommandResult {
    public String commandType;
    /**
     * Kept as a JSON string, unlike the Object payload in CommandResult, so it is parsed straight
     * into the target type without a round trip.
     */
    public String commandData;

    private transient DialogAbs dialogAbs;
    private transient ToastAbs toastAbs;
    private transient HundunSideEffect1<String> runUrl;
    private transient HundunSideEffect1 action;
    private transient HundunSideEffect1<Boolean> over;


    public NewCommandResult setDialogAbs(DialogAbs dialogAbs) {
        this.dialogAbs = dialogAbs;
        return this;
    }

    public NewCommandResult setToastAbs(ToastAbs toastAbs) {
        this.toastAbs = toastAbs;
        return this;
    }

    public NewCommandResult setRunUrl(HundunSideEffect1<String> runUrl) {
        this.runUrl = runUrl;
        return this;
    }


    public NewCommandResult setAction(HundunSideEffect1 runAction) {
        this.action = runAction;
        return this;
    }


    public NewCommandResult setOver(HundunSideEffect1<Boolean> over) {
        this.over = over;
        return this;
    }


    public void execute() {
        if (TextUtils.isEmpty(this.commandType)) {
            if (this.over != null) {
                try {
                    this.over.act(true);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            return;
        }
        if (TextUtils.equals(this.commandType, "tips")) {
            TipsInfo tipsInfo = null;

            try {
                tipsInfo = GsonUtils.fromJson(this.commandData, TipsInfo.class);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // No data or a parse failure still calls over, so a surrounding chain moves on.
            if (tipsInfo == null) {
                if (this.over != null) {
                    try {
                        this.over.act(true);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                return;
            }

            // On success, completion belongs to TipsInfo: over is passed along and called there
            // (for a dialog, from a button's execute), not here.
            tipsInfo.setAction(this.action).setDialogAbs(this.dialogAbs).setRunUrl(this.runUrl).setToastAbs(this.toastAbs).setOver(this.over).execute();

        } else if (TextUtils.equals(this.commandType, "moveForward")) {
            try {
                Map<String, String> param = GsonUtils.fromJson(this.commandData, Map.class);
                if (this.runUrl != null) {
                    // An absent "route" key yields null, which is still passed to runUrl.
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
                    // action receives the JSON string itself, not a parsed object.
                    this.action.act(this.commandData);
                }
                if (this.over != null) {
                    this.over.act(true);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

        } else {
            if (this.over != null) {
                try {
                    this.over.act(true);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
