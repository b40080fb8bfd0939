/*
 * Opens the app's message dialogs from the Application context and checks that each is routed
 * through a see-through activity. The test then builds that activity from the started intent,
 * which brings up the dialog; it checks the texts, the button layout and the callbacks. The input
 * dialog is opened from such an activity directly and hands the typed text to its right button.
 */
package com.evdatro.android.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.evdatro.android.widget.dialog.PaybyTransparentDialogActivity;
import com.evdatro.android.widget.dialog.base.DialogPlus;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.view.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's message dialogs: from a context that is not a screen they open in their own
 * see-through screen; each reports its buttons and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogUtilsTest {

    /**
     * Opening from the Application returns no dialog and instead starts the see-through activity.
     * Building that activity from the captured intent is what shows the dialog. "Later" is the
     * left (cancel) button and "Pay now" the right (ok) one.
     */
    private PaybyTransparentDialogActivity openFromApplication(CharSequence title, CharSequence message,
                                                              View.OnClickListener left, View.OnClickListener right) {
        Application app = RuntimeEnvironment.getApplication();
        DialogPlus direct = DialogUtils.showDialog(app,
                DialogUtils.getBaseViewBuilder(title, message, "Later", "Pay now", left, right).build());
        assertNull(direct);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PaybyTransparentDialogActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(PaybyTransparentDialogActivity.class, started).setup().get();
    }

    @Test
    public void dialogFromTheApplicationShowsInItsOwnScreenAndReportsTheButton() {
        List<View> right = new ArrayList<>();
        List<View> left = new ArrayList<>();
        PaybyTransparentDialogActivity activity = openFromApplication("Top up", "Your balance is low.", left::add, right::add);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Top up", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Your balance is low.", ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
        assertEquals("Later", ((TextView) dialog.findViewById(R.id.tv_cancel)).getText().toString());

        dialog.findViewById(R.id.tv_ok).performClick();
        // A second of main-looper time lets the dismiss and the activity's finish run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(1, right.size());
        assertTrue(left.isEmpty());
        assertFalse(dialog.isShowing());
        // The static showing flag is cleared once the dialog closes.
        assertFalse(DialogUtils.isShowing);
        // closing the dialog closes its screen
        assertTrue(activity.isFinishing());
    }

    @Test
    public void longButtonLabelsAreStacked() {
        Application app = RuntimeEnvironment.getApplication();
        // Both labels are long and the title is null.
        DialogUtils.showDialog(app, DialogUtils.getBaseViewBuilder(null, "Allow access?",
                "Not now, maybe later", "Allow while using the app", null, null).build());
        Robolectric.buildActivity(PaybyTransparentDialogActivity.class, shadowOf(app).getNextStartedActivity()).setup();

        Dialog dialog = ShadowDialog.getLatestDialog();
        LinearLayout buttons = dialog.findViewById(R.id.layout_button_parent);
        // Long labels put the buttons in a vertical column.
        assertEquals(LinearLayout.VERTICAL, buttons.getOrientation());
        // A null title hides the title view.
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_title).getVisibility());
    }

    @Test
    public void inputDialogHandsTheTypedTextToTheRightButton() {
        PaybyTransparentDialogActivity host = openFromApplication(null, "Host", null, null);
        List<Object> typed = new ArrayList<>();
        // The host is an activity, so the input dialog is shown directly and returned.
        DialogPlus dialog = DialogUtils.showExtraInputDialog(host,
                DialogUtils.getBaseViewBuilder("Name the card", null, "Cancel", "Save", null, v -> typed.add(v.getTag())),
                "Card name", null);

        EditText input = dialog.findViewById(R.id.et_input);
        assertEquals("Card name", input.getHint().toString());
        input.setText("Groceries");
        dialog.findViewById(R.id.tv_ok).performClick();

        assertEquals(1, typed.size());
        // The view handed to the right button's listener carries the typed text as its tag.
        assertEquals("Groceries", typed.get(0));
    }
}
