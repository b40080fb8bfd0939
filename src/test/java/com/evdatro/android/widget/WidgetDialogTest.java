/*
 * Checks three dialogs under Robolectric on an AppCompatActivity that setUp builds for each test:
 * the texts and buttons of CommonDialog, the single shared slot of LoadingDialog, and how
 * DialogPlus routes clicks and overlay taps. Each test shows its dialog on that activity and taps
 * views with performClick. It reads state back through the dialog's getters, or through
 * ShadowDialog when a static helper made the dialog. LoadingDialog keeps its dialog between calls,
 * so tearDown finishes it; without that, one test's spinner would still hold the slot in the next
 * test.
 */
package com.evdatro.android.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evdatro.android.widget.dialog.CommonDialog;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.dialog.base.DialogPlus;
import com.evdatro.android.widget.dialog.base.ViewHolder;
import com.evdatro.android.widget.view.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Dialogs of the widget library: the two-button dialog, the shared loading dialog and the
 * DialogPlus they are built on.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetDialogTest {

    private AppCompatActivity activity;

    @Before
    public void setUp() {
        // setTheme is applied to the controller's activity before setup(), because the theme must
        // be in place when onCreate builds the window, and AppCompatActivity needs an
        // AppCompat-derived theme to start.
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.PayBy_Base_ActivityTheme);
        activity = controller.setup().get();
    }

    @After
    public void tearDown() {
        // showLoading reuses a dialog that is still up (loadingDialogShowsOnceUntilItIsFinished
        // checks this), so each test ends by finishing it. The one-second idle runs whatever the
        // dismissal posts to the main looper before the next test.
        LoadingDialog.finishLoading();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void commonDialogShowsItsTextsAndReportsTheRightButton() {
        // Records each view the right-button listener receives, to check that it fires once and
        // with the OK view.
        List<View> clicked = new ArrayList<>();
        CommonDialog dialog = new CommonDialog(activity)
                .setCustomTitle("Delete card")
                .setCustomMessage("The card will be removed.")
                .setLeft("Keep")
                .setRight("Delete")
                .setRightClickListener(clicked::add);
        dialog.show();

        assertTrue(dialog.isShowing());
        assertEquals("Delete card", dialog.getTv_title().getText().toString());
        assertEquals("The card will be removed.", dialog.getTv_msg().getText().toString());
        // The left text goes to getCancel and the right text to getOK, so here "right" means OK.
        assertEquals("Keep", dialog.getCancel().getText().toString());

        dialog.getOK().performClick();

        assertEquals(1, clicked.size());
        assertSame(dialog.getOK(), clicked.get(0));
        // One tap both reports to the listener and dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void commonDialogLeftButtonDismissesWithoutTheRightListener() {
        List<View> right = new ArrayList<>();
        List<View> left = new ArrayList<>();
        CommonDialog dialog = new CommonDialog(activity).setCustomMessage("Leave?").setLeft("No")
                .setRight("Yes").setRightClickListener(right::add).setLeftClickListener(left::add);
        dialog.show();

        dialog.getCancel().performClick();

        assertEquals(1, left.size());
        // The left button calls only its own listener, so the right list must stay empty.
        assertTrue(right.isEmpty());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void loadingDialogShowsOnceUntilItIsFinished() {
        LoadingDialog.showLoading(activity, "Paying", false);
        // The helper keeps its dialog to itself, so the test reaches it through Robolectric's
        // record of the last dialog shown.
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first instanceof DialogPlus);
        assertTrue(first.isShowing());
        TextView text = first.findViewById(R.id.widget_loading_tv);
        assertEquals("Paying", text.getText().toString());
        assertEquals(View.VISIBLE, text.getVisibility());

        // a second call while one is up changes nothing
        LoadingDialog.showLoading(activity, "Other", false);
        // It is the same instance, so the second call neither shows a new dialog nor replaces the
        // first one.
        assertSame(first, ShadowDialog.getLatestDialog());

        LoadingDialog.finishLoading();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(first.isShowing());

        // Once the dialog is finished the slot is free again, and even the overload without text
        // shows a new dialog.
        LoadingDialog.showLoading(activity);
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backKeyOnACancelableLoadingDialogFreesItsSlot() {
        LoadingDialog.showLoading(activity, true);
        Dialog first = ShadowDialog.getLatestDialog();

        // With cancelable true, the back key closes the dialog. The next showLoading is expected
        // to show a new one, so cancelling has to free the shared slot just as finishLoading does.
        first.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertFalse(first.isShowing());
        LoadingDialog.showLoading(activity, true);
        assertNotSame(first, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aScreenClosedWithItsSpinnerUpDoesNotBlockTheNextSpinner() {
        LoadingDialog.showLoading(activity, "Paying", false);
        Dialog gone = ShadowDialog.getLatestDialog();
        // the screen closes before finishLoading is called
        activity.finish();

        // A second activity, themed like the one in setUp, acts as the next screen. Its
        // showLoading must not be blocked by the dialog left behind on the finished activity.
        ActivityController<AppCompatActivity> next = Robolectric.buildActivity(AppCompatActivity.class);
        next.get().setTheme(R.style.PayBy_Base_ActivityTheme);
        LoadingDialog.showLoading(next.setup().get(), "Paying", false);

        assertNotSame(gone, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void dialogPlusReportsClicksOnItsViewsAndCancelsOnTheOverlay() {
        List<Integer> clickedIds = new ArrayList<>();
        List<DialogPlus> cancelled = new ArrayList<>();
        // The holder inflates the bottom-select layout. Its inflated view and its background view
        // are read back below, after show().
        ViewHolder holder = new ViewHolder(R.layout.widget_common_dialog_bottom_select);
        DialogPlus dialog = DialogPlus.newDialog(activity)
                .setContentHolder(holder)
                .setShowTitle(false)
                .setOnClickListener((d, v) -> clickedIds.add(v.getId()))
                .setOnCancelListener(cancelled::add)
                .create();
        dialog.show();

        // A tap on a view in the content goes to setOnClickListener with that view, and the dialog
        // stays up.
        holder.getInflatedView().findViewById(R.id.open_camera).performClick();
        assertEquals(1, clickedIds.size());
        assertEquals(R.id.open_camera, (int) clickedIds.get(0));
        assertTrue(dialog.isShowing());

        // a tap beside the content
        ((View) holder.getBackgroundView().getParent()).performClick();
        // The parent of the background view is the area around the content. Tapping it cancels the
        // dialog, which is reported once through setOnCancelListener, and the idle lets the
        // dismissal finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, cancelled.size());
        assertFalse(dialog.isShowing());
    }
}
