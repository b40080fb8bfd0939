/*
 * Turns touches into key presses on top of KeyboardView2, tracking one active pointer and the key
 * under it. A down event from any finger makes that finger active, commits the key held before and
 * presses the new one. Moving slides the press to whichever key is under the active finger without
 * committing; lifting the active finger commits its key; cancel releases without committing.
 * Committing goes through handleKeyAction, which maps key codes to KeyListener callbacks, and the
 * key with code -2 repeats through a main-thread Handler while held. Pressed state is shown
 * through each KeyState's shiftEnabled flag plus invalidateKey.
 */
package com.lorvatix.mobile.sipkeyboard;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.lorvatix.mobile.utils.ScreenUtils;
import com.lorvatix.mobile.utils.ViewUtils;

final class TouchKeyboardView extends KeyboardView2 {
    /**
     * Set once in the constructor: true only when the configuration reports a large or bigger
     * screen and the physical diagonal is at least 6.5 inches. Key previews are never requested on
     * large screens.
     */
    private final boolean largeScreen;
    KeyState pressedKey;
    /**
     * Cleared with pressedKey when a touch outside releases it.
     */
    int pressedKeyIndex = -1;
    boolean randomized;
    int activePointerId = -1;
    private final Handler handler = new Handler(Looper.getMainLooper());
    KeyListener listener;
    /**
     * Repeat loop for a held key: each run shows the key pressed, vibrates if enabled, reports
     * onKeyPress and schedules itself again after repeatDelay, stopping once pressedKey is null.
     * releaseKey and detaching remove the pending run.
     */
    private final Runnable repeatRunnable = new Runnable() {
        @Override
        public final void run() {
            if (pressedKey != null) {
                pressedKey.shiftEnabled = true;
                invalidateKey(pressedKey);
                if (vibrate)
                    ViewUtils.vibrate(getContext());
                if (listener != null)
                    listener.onKeyPress(pressedKey);
                handler.postDelayed(this, repeatDelay);
            }
        }
    };
    private final int longPressTimeout = ViewConfiguration.getLongPressTimeout();
    private final int repeatDelay = ViewConfiguration.getKeyRepeatDelay();
    boolean vibrate;

    public TouchKeyboardView(Context context) {
        this(context, (byte) 0);
    }

    private TouchKeyboardView(Context context, byte b) {
        super(context);
        //是否是大屏
        boolean large = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        if (large) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // The diagonal in inches comes from pixel counts divided by dots per inch. A 1600 by
            // 2560 display at 320 dpi on both axes measures 5 by 8 inches, a diagonal of about
            // 9.4, so it counts as large.
            double diagonal = Math.sqrt(Math.pow(metrics.widthPixels / metrics.xdpi, 2)
                    + Math.pow(metrics.heightPixels / metrics.ydpi, 2));
            if (diagonal >= 6.5)
                large = true;
            else
                large = false;
        }
        largeScreen = large;
    }

    private KeyState keyAt(MotionEvent event, int i) {
        int x = (int) event.getX(i);
        int y = (int) event.getY(i);
        // Coordinates are truncated to whole pixels before the layout looks up the key, which may
        // be null when no key is there.
        return layout.findKeyAt(x, y);
    }

    private void dismissPopup() {
        if (listener != null)
            listener.onPopupDismiss();
    }

    private void showPopup(KeyState keyState) {
        if (keyState != null) {
            boolean numberLayout = KeyCodes.isNumberLayout(layout.layoutId);
            // A preview is requested only for a character key outside number layouts, while the
            // pressed flag is set, when the screen width is less than the display height, and on a
            // screen that is not large.
            if (!numberLayout && KeyCodes.isCharacterKey(keyState.getStyle().code) && pressed && ScreenUtils.getScreenWidth(getContext()) < getContext().getResources().getDisplayMetrics().heightPixels && !largeScreen) {
                if (listener != null) {
                    listener.onKeyPreview(keyState);
                }
            }
        }
    }

    private void pressKey(KeyState keyState, boolean vibrate) {
        // Only pressable keys are acted on, so null and codes -5 and -9 are never shown pressed,
        // previewed or committed.
        if (isPressable(keyState)) {
            keyState.shiftEnabled = true;
            invalidateKey(keyState);
            showPopup(keyState);
            // Vibration needs both the view-wide setting and the caller's flag, which is true for
            // a finger going down and false for a slide onto another key.
            if (this.vibrate && vibrate)
                ViewUtils.vibrate(getContext());
            // This key repeats while held down
            if (keyState.getStyle().code == -2)
                handler.postDelayed(repeatRunnable, longPressTimeout);
        }
    }

    /**
     * Shows a key as pressed or released (its shiftEnabled flag, as pressKey and releaseKey set
     * it) without firing anything.
     */
    final void setKeyPressed(KeyState keyState, boolean pressed) {
        if (keyState != null) {
            keyState.shiftEnabled = pressed;
            invalidateKey(keyState);
        }
    }

    private static boolean isPressable(KeyState keyState) {
        return keyState != null &&
                keyState.getStyle().code != -5 &&
                keyState.getStyle().code != -9;
    }

    private void handleKeyAction(KeyState keyState) {
        // Codes -8, -7 and -6 switch pages or hide; -4 and -3 call onSwitchToDefault and fall
        // through to the return of -5; -2 deletes; -1 toggles shift through setShifted, which
        // redraws the whole view. Code -10 and character codes send the shifted or plain label
        // through onText, and any other code does nothing.
        switch (keyState.getStyle().code) {
            case -10:
                if (listener != null)
                    listener.onText(keyState.getLabel(shifted));
                break;
            case -8:
                if (listener != null)
                    listener.onSwitchToSymbols();
                return;
            case -7:
                if (listener != null)
                    listener.onSwitchToNumbers();
                return;
            case -6:
                if (listener != null)
                    listener.onHide();
                return;
            case -4:
            case -3:
                if (listener != null)
                    listener.onSwitchToDefault();
            case -5:
                return;
            case -2:
                if (listener != null)
                    listener.onDelete();
                return;
            case -1:
                setShifted(!shifted);
                return;
            default:
                if (KeyCodes.isCharacterKey(keyState.getStyle().code)) {
                    if (listener != null)
                        listener.onText(keyState.getLabel(shifted));
                }
                break;
        }
    }

    final void releaseKey(KeyState keyState, boolean notify) {
        // The repeat callback is removed before the pressable check, so every release stops a
        // running repeat, even a release of null.
        handler.removeCallbacks(repeatRunnable);
        if (isPressable(keyState)) {
            keyState.shiftEnabled = false;
            invalidateKey(keyState);
            dismissPopup();
            if (notify)
                handleKeyAction(keyState);
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping the repeat and dropping the listener on detach keeps the handler from calling a
        // listener after the view is gone.
        handler.removeCallbacks(repeatRunnable);
        listener = null;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (layout == null)
            return true;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN: {
                int index = event.getActionIndex();
                // The newest finger becomes the active one
                activePointerId = event.getPointerId(index);
                KeyState keyState = keyAt(event, index);

                // Release previous key
                releaseKey(pressedKey, true);
                pressedKey = keyState;
                pressKey(pressedKey, true);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Active finger lifted
                if (event.getPointerId(event.getActionIndex()) == activePointerId) {
                    releaseKey(pressedKey, true);
                    pressedKey = null;
                    activePointerId = -1;
                }
                break;
            case MotionEvent.ACTION_MOVE: {

                int pointerIndex = event.findPointerIndex(activePointerId);
                // findPointerIndex returns -1 when the active pointer is not in this event, such
                // as after it has lifted, and the move is then ignored.
                if (pointerIndex == -1)
                    break;

                KeyState keyState = keyAt(event, pointerIndex);

                // If this is a new key, press it (canceling the previous one)
                if (pressedKey != keyState) {
                    // Sliding off a key releases it with notify false, so only the key under the
                    // finger when it lifts is committed.
                    releaseKey(pressedKey, false);
                    pressedKey = keyState;
                    pressKey(pressedKey, false);
                }

                break;
            }

            case MotionEvent.ACTION_CANCEL:
                // Cancel releases the key without committing it and forgets the active pointer.
                releaseKey(pressedKey, false);
                pressedKey = null;
                activePointerId = -1;
                break;
        }


        // Every event is reported as handled, even with no layout, so the view keeps receiving the
        // rest of each gesture.
        return true;
    }

    /**
     * Callbacks made from handleKeyAction, the repeat loop and the preview logic; the listener
     * field may be null, and each of those call sites checks it first.
     */
    interface KeyListener {
        void onText(String text);

        void onSwitchToSymbols();

        void onDelete();

        void onReserved();

        void onSwitchToDefault();

        void onHide();

        void onSwitchToNumbers();

        void onKeyPress(KeyState key);

        void onKeyPreview(KeyState key);

        void onPopupDismiss();
    }
}
