/*
 * Shows a dialog built from the static builder inside an activity with a transparent theme and no
 * layout of its own. The activity finishes when that dialog is cancelled or dismissed, or when it
 * cannot be shown. Callers must set builder before starting the activity.
 */
package com.evdatro.android.widget.dialog;

import android.os.Bundle;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.widget.dialog.base.DialogPlus;
import com.evdatro.android.widget.dialog.base.DialogViewBuilder;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.utils.ThemeUtils;

public class PaybyTransparentDialogActivity extends BaseActivity {

    public static DialogViewBuilder builder = null;

    @Override
    protected void beforeSetContentView() {
        setTheme(ThemeUtils.getInstance().getTransparentTheme());
    }

    @Override
    protected int setResLayoutId() {
        // No layout id is given, and setContentView below ignores any call, so only the dialog is
        // drawn.
        return 0;
    }

    @Override
    public void setContentView(int layoutResID) {
        return;
    }

    @Override
    protected void initView(Bundle saveInstanceStates) {
        DialogPlus dialogRef = DialogUtils.showDialog(this, builder);
        if (dialogRef != null) {
            dialogRef.setOnCancelListener(dialog -> finish());
            dialogRef.setOnDismissListener(dialog -> finish());
        } else {
            // If no dialog could be built, the activity closes at once.
            finish();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this activity after it was stopped closes it instead of showing it again.
        finish();
    }

    @Override
    protected void onDestroy() {
        // The static builder is cleared, so a later start needs a new one.
        builder = null;
        super.onDestroy();
    }
}
