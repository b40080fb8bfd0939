/*
 * Shows and hides the soft keyboard through the input method service. It infers the keyboard's
 * height from the gap between the bottom of the content view and the bottom of the window's
 * visible display frame. registerSoftInputChangedListener keeps its layout listener as a tag on
 * the content view, and unregisterSoftInputChangedListener reads it back from that tag. Both calls
 * must therefore reach the same window's content view. isSoftInputVisible and the change listener
 * share the same height measure and its 200 px cut-off.
 */
package com.evdatro.lego.android.base.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

/**
 * Soft keyboard helpers.
 */
public final class KeyboardUtils {

    /**
     * This is the tag key under which register stores the layout listener and unregister looks it
     * up.
     */
    private static final int TAG_ON_GLOBAL_LAYOUT_LISTENER = -8;

    private KeyboardUtils() {
    }

    private static InputMethodManager imm() {
        return (InputMethodManager) Utils.getApp().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Toggles the keyboard on for whatever view has focus.
     */
    public static void showSoftInput() {
        InputMethodManager imm = imm();
        if (imm != null) {
            // This toggles rather than only showing, so when the keyboard is already up the call
            // can close it.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    public static void showSoftInput(View view) {
        InputMethodManager imm = imm();
        if (imm == null || view == null) {
            return;
        }
        // The view is made focusable and given focus first, because the keyboard attaches to the
        // focused view.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With no focused view, the decor view still carries the same window token, which is
            // all hideSoftInputFromWindow needs.
            view = activity.getWindow().getDecorView();
        }
        hideSoftInput(view);
    }

    public static void hideSoftInput(View view) {
        InputMethodManager imm = imm();
        if (imm == null || view == null) {
            return;
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The keyboard counts as visible when it takes more than 200 px off the content.
     */
    public static boolean isSoftInputVisible(Activity activity) {
        return getContentViewInvisibleHeight(activity.getWindow()) > 200;
    }

    private static int getContentViewInvisibleHeight(Window window) {
        FrameLayout contentView = window.findViewById(android.R.id.content);
        if (contentView == null) {
            return 0;
        }
        Rect outRect = new Rect();
        contentView.getWindowVisibleDisplayFrame(outRect);
        // The content bottom minus the visible frame bottom, for example 2200 - 1400 = 800 px with
        // the keyboard open. A gap of 200 px or less counts as 0.
        int delta = Math.abs(contentView.getBottom() - outRect.bottom);
        return delta <= 200 ? 0 : delta;
    }

    /**
     * Calls the listener with the keyboard height (0 when hidden) each time it changes.
     */
    public static void registerSoftInputChangedListener(Activity activity, OnSoftInputChangedListener listener) {
        final Window window = activity.getWindow();
        final FrameLayout contentView = window.findViewById(android.R.id.content);
        // Starts from the current height, so the first callback fires only on a real change. The
        // one-element array lets the lambda update it.
        final int[] last = {getContentViewInvisibleHeight(window)};
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = () -> {
            int height = getContentViewInvisibleHeight(window);
            // Global layout fires on every layout pass, so only changes are passed on, for example
            // 0 to 800 on open and 800 to 0 on close.
            if (last[0] != height) {
                listener.onSoftInputChanged(height);
                last[0] = height;
            }
        };
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        // The listener is kept on the view so unregister can remove this exact instance without
        // the caller holding it.
        contentView.setTag(TAG_ON_GLOBAL_LAYOUT_LISTENER, layoutListener);
    }

    public static void unregisterSoftInputChangedListener(Window window) {
        FrameLayout contentView = window.findViewById(android.R.id.content);
        if (contentView == null) {
            return;
        }
        Object tag = contentView.getTag(TAG_ON_GLOBAL_LAYOUT_LISTENER);
        if (tag instanceof ViewTreeObserver.OnGlobalLayoutListener) {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) tag);
            // Clearing the tag makes a repeated unregister do nothing.
            contentView.setTag(TAG_ON_GLOBAL_LAYOUT_LISTENER, null);
        }
    }

    public interface OnSoftInputChangedListener {
        void onSoftInputChanged(int height);
    }
}
