/*
 * Runs a list of NewCommandResult commands one at a time, starting the next only when the current
 * one reports completion. execute passes the shared callbacks to the command at index count and
 * replaces its over with a continuation that advances count and calls execute again. The list's
 * own over fires after the last command, so sequencing depends on each command calling over.
 */
package com.evdatro.android.hundun.dto.tips;

import com.evdatro.android.hundun.HundunSideEffect1;
import com.evdatro.android.hundun.abs.DialogAbs;
import com.evdatro.android.hundun.abs.ToastAbs;

import java.io.Serializable;
import java.util.List;

public class CommandResultList implements Serializable  {
    public List<NewCommandResult> commands;

    private transient DialogAbs dialogAbs;
    private transient ToastAbs toastAbs;
    private transient HundunSideEffect1<String> runUrl;
    private transient HundunSideEffect1 action;
    private transient HundunSideEffect1<Boolean> over;
    /**
     * Index of the command to run next. Because it is transient, it starts at zero again after
     * deserialization.
     */
    private transient int count = 0;

    public CommandResultList setDialogAbs(DialogAbs dialogAbs) {
        this.dialogAbs = dialogAbs;
        return this;
    }

    public CommandResultList setToastAbs(ToastAbs toastAbs) {
        this.toastAbs = toastAbs;
        return this;
    }

    public CommandResultList setRunUrl(HundunSideEffect1<String> runUrl) {
        this.runUrl = runUrl;
        return this;
    }


    public CommandResultList setAction(HundunSideEffect1 runAction) {
        this.action = runAction;
        return this;
    }


    public CommandResultList setOver(HundunSideEffect1<Boolean> over) {
        this.over = over;
        return this;
    }


    public void execute() {
        // A null or empty list returns without calling over.
        if (this.commands != null && !this.commands.isEmpty()) {
            this.commands.get(this.count)
                    .setAction(this.action)
                    .setToastAbs(this.toastAbs)
                    .setDialogAbs(this.dialogAbs)
                    .setRunUrl(this.runUrl)
                    .setOver(aBoolean -> {
                        // Example: with three commands, completions move count from 0 to 1, 2 and
                        // then 3; at 3 the outer over is called instead of another execute.
                        ++this.count;
                        if (this.count < this.commands.size()) {
                            this.execute();
                        } else if (over != null) {
                            over.act(true);
                        }
                    }).execute();
        }

    }

}
