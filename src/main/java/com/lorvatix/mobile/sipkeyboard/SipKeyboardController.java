/*
 * Shows a custom on-screen keyboard as two overlay windows added through WindowManager: a bottom
 * panel holding the key view and title, and a non-touchable layer for key preview bubbles. As the
 * key view's listener, it runs each typed value through the length limit, the input pattern and
 * decimal bookkeeping. When encryption is enabled it then stores a masked value in SipCryptor, and
 * finally counts the value in insertedCount and reports it to SipKeyboardListener. Delete undoes
 * the same steps. Setters keep config, the views and the cryptor in step, and show and dismiss may
 * be called from any thread, because off the main thread they post messages 1 and 2 to a
 * main-looper handler.
 */
package com.lorvatix.mobile.sipkeyboard;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvatix.mobile.sipcryptor.SipCryptor;
import com.lorvatix.mobile.utils.CommonUtils;
import com.lorvatix.mobile.utils.DecimalInputState;
import com.lorvatix.mobile.utils.DisplayUtils;
import com.lorvatix.mobile.utils.ReferenceHandler;
import com.lorvatix.mobile.utils.log.Logger;

import java.util.List;

public final class SipKeyboardController implements TouchKeyboardView.KeyListener {
    /**
     * Single holder of the settings; direct field writes take effect only through applyConfig,
     * except the layout, which showWindow reselects on every show.
     */
    public final SipKeyboardConfig config = new SipKeyboardConfig();
    public SipCryptor cryptor;
    /**
     * volatile because show and dismiss may be called off the main thread; it stops the windows
     * from being added or removed twice.
     */
    public volatile boolean shown = false;
    /**
     * Characters accepted since the last reset; compared against maxLength, and delete does
     * nothing at zero.
     */
    public int insertedCount = 0;

    private final Context context;
    private final Handler handler;
    private final SipKeyboardListener listener;
    private final WindowManager windowManager;
    final FrameLayout keyboardContainer;
    final TouchKeyboardView keyboardView;
    private final TextView titleView;
    private final WindowManager.LayoutParams keyboardParams;

    private final RelativeLayout popContainer;
    private final WindowManager.LayoutParams popupParams;
    private KeyboardView popupView;
    private View placeholderView;

    private final SipKeyboardTheme theme;
    private final KeyboardSet keyboardLayouts;

    private final int titleHeight;
    private final int titleMargin;

    /**
     * Used only when the decimal keyboard runs with encryption disabled.
     */
    private final DecimalInputState decimalState = new DecimalInputState();

    private final int[] anchorLocation = new int[2];
    private final int[] parentLocation = new int[2];
    final int[] touchLocation = new int[2];

    public SipKeyboardController(Context context, SipKeyboardListener listener) {
        this.context = context;
        this.listener = listener;
        // Bound to the main looper so that show and hide requests posted from other threads run on
        // the UI thread.
        handler = new KeyboardHandler(this, Looper.getMainLooper());

        keyboardContainer = new FrameLayout(context);
        keyboardView = new TouchKeyboardView(context);
        titleView = new TextView(context);
        popContainer = new RelativeLayout(context);

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        keyboardParams = new WindowManager.LayoutParams();
        keyboardParams.gravity = Gravity.BOTTOM;
        keyboardParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        keyboardParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        keyboardParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        // NOT_FOCUSABLE leaves input focus with the app window, NOT_TOUCH_MODAL lets touches
        // outside the panel reach windows behind it, WATCH_OUTSIDE_TOUCH delivers those touches as
        // ACTION_OUTSIDE to the listener below, and FLAG_SECURE keeps the window out of
        // screenshots.
        keyboardParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_SECURE
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        keyboardParams.format = PixelFormat.RGBA_8888;

        final int popupWidth = DisplayUtils.dpToPx(context, 220);
        // Uses the same height factor as onKeyPreview applied to a quarter of the width; at
        // density 1 the width is 220 px and the height becomes round(220*0.25*2.4285715)=134 plus
        // 38 = 172, so the layer is 392 px tall.
        int popupHeight = Math.round(popupWidth * 0.25f * 2.4285715f);
        popupHeight += DisplayUtils.dpToPx(context, 32) + DisplayUtils.dpToPx(context, 6);
        popupParams = new WindowManager.LayoutParams();
        popupParams.gravity = Gravity.BOTTOM;
        popupParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        popupParams.height = popupWidth + popupHeight;
        popupParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        // The preview layer takes no touches, so every touch goes to the keyboard panel
        // underneath.
        popupParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_SECURE;
        popupParams.format = PixelFormat.TRANSPARENT;

        theme = new SipKeyboardTheme(context);
        cryptor = SipCryptor.getInstance();
        keyboardLayouts = new KeyboardSet(context, theme);
        titleHeight = DisplayUtils.dpToPx(context, 32);
        titleMargin = DisplayUtils.dpToPx(context, 6);

        keyboardContainer.setBackgroundColor(0xFFD1D5DB);
        FrameLayout.LayoutParams keyboardLp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        keyboardLp.gravity = Gravity.TOP;
        // Reserves space at the bottom of the container for the title strip added next.
        keyboardLp.bottomMargin = titleHeight;
        keyboardContainer.addView(keyboardView, keyboardLp);

        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
        titleView.setTextColor(0x26000000);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText("Secured Keyboard");
        FrameLayout.LayoutParams titleLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, titleHeight);
        titleLp.gravity = Gravity.BOTTOM;
        titleLp.bottomMargin = titleMargin;
        keyboardContainer.addView(titleView, titleLp);

        keyboardContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getActionMasked();
                // Only outside touches are examined, and false is returned so the event is never
                // consumed. A touch whose raw Y lies above the panel's top edge clears the pressed
                // key and calls onReserved, which dismisses only when dismissOnOutside is set.
                if (action == MotionEvent.ACTION_OUTSIDE) {
                    float y = event.getRawY();
                    keyboardContainer.getLocationOnScreen(touchLocation);
                    // a touch above the keyboard releases the pressed key
                    if (y < touchLocation[1]) {
                        keyboardView.setKeyPressed(keyboardView.pressedKey, false);
                        keyboardView.pressedKey = null;
                        keyboardView.pressedKeyIndex = -1;
                        if (keyboardView.listener != null) {
                            keyboardView.listener.onReserved();
                        }
                    }
                }
                return false;
            }
        });

        // Pushes the default config through every setter, so the views and the cryptor start in
        // step with it.
        applyConfig();
    }

    private void selectLayout(int layoutIndex) {
        // Unknown numbers leave the current layout in place; shift is cleared and the disorder is
        // reapplied on every call, so keys may be reshuffled at each switch.
        switch (layoutIndex) {
            case 1:
                keyboardLayouts.current = keyboardLayouts.letters;
                break;
            case 2:
                keyboardLayouts.current = keyboardLayouts.numbers;
                break;
            case 3:
                keyboardLayouts.current = keyboardLayouts.symbols;
                break;
            case 4:
                keyboardLayouts.current = keyboardLayouts.numberPad;
                break;
            case 5:
                keyboardLayouts.current = keyboardLayouts.decimalPad;
                break;
        }
        keyboardView.setShifted(false);
        keyboardLayouts.current.applyDisorder(config.disorderType);
        keyboardView.setLayout(keyboardLayouts.current);
    }

    private boolean isNumberType() {
        return config.keyboardType == SIPKeyboardType.NUMBER_KEYBOARD
                || config.keyboardType == SIPKeyboardType.NUMBER_DECIMAL_KEYBOARD;
    }

    /**
     * 判断是否应该插入内容
     */
    private boolean preInsertDecision(String value) {
        // Filters only the decimal keyboard with encryption off; every other case accepts the
        // value unchanged.
        if (config.keyboardType != SIPKeyboardType.NUMBER_DECIMAL_KEYBOARD || config.encryptionEnabled)
            return true;
        boolean isDot = ".".equals(value);
        // Rejects a second dot, any key once digitCount reaches maxDigits, and any key once the
        // decimal digits reach maxDecimals. If maxDecimals were 2, the keys 1 . 5 0 would be
        // accepted and the next key refused, because the dot also counts toward digitCount, which
        // ends at 4.
        if (decimalState.hasDecimalPoint && isDot
                || decimalState.digitCount >= decimalState.maxDigits
                || decimalState.decimalDigits >= decimalState.maxDecimals) {
            return false;
        }
        // State is changed only on acceptance; in this branch the later steps of onText cannot
        // fail, so the counts stay in step with insertedCount.
        if (isDot) {
            decimalState.hasDecimalPoint = true;
            decimalState.digitCount++;
            decimalState.decimalDigits = 0;
        } else {
            if (decimalState.hasDecimalPoint) {
                decimalState.decimalDigits++;
            }
            decimalState.digitCount++;
        }
        return true;
    }

    /**
     * Forwarded to the cryptor as well as stored in config.
     */
    public void setInputIndex(int index) {
        config.inputIndex = index;
        cryptor.setInputIndex(index);
    }

    /**
     * Reshuffles only the current layout; other layouts pick up the type when selectLayout next
     * runs.
     */
    public void setDisorderType(DisorderType type) {
        config.disorderType = type;
        keyboardLayouts.current.applyDisorder(config.disorderType);
        keyboardView.refresh();
    }

    public void setKeyboardType(SIPKeyboardType keyboardType) {
        config.keyboardType = keyboardType;
        // Switches the visible layout at once, using the mapping in getLayoutIndex.
        selectLayout(config.getLayoutIndex());
    }

    public void setRandomized(boolean enabled) {
        config.randomized = enabled;
        keyboardView.randomized = enabled;
    }

    @Override
    public void onDelete() {
        // Ignores delete when nothing has been inserted, so no counter ever goes below zero.
        if (insertedCount <= 0) {
            return;
        }

        if (config.encryptionEnabled) {
            // Status 0 means success. Any other status is logged in hex and clears the whole input
            // through reset, without calling the listener.
            int status = cryptor.deleteCharacter();
            boolean result =  status == 0? true : false;
            if(!result){
                Logger.error(SipCryptor.TAG, "deleteCharacter failed: %x", status);
            }
            if (!result) {
                reset();
                return;
            }
        }

        if (config.keyboardType == SIPKeyboardType.NUMBER_DECIMAL_KEYBOARD
                && !config.encryptionEnabled) {
            // Undoes the decimal bookkeeping. For the input 1.5, the first delete takes digitCount
            // from 3 to 2 and decimalDigits from 1 to 0. The next delete finds no decimal digits,
            // so the removed character was the dot and hasDecimalPoint is cleared.
            if (decimalState.digitCount > 0) {
                decimalState.digitCount--;
            }
            if (decimalState.hasDecimalPoint) {
                if (decimalState.decimalDigits > 0) {
                    decimalState.decimalDigits--;
                } else if (decimalState.decimalDigits == 0) {
                    decimalState.hasDecimalPoint = false;
                }
            }
            if (decimalState.digitCount <= 0) {
                decimalState.reset();
            }
        }
        insertedCount--;
        listener.onLastCharacterDeleted();
    }

    @Override
    public void onKeyPress(KeyState state) {
        KeyDescriptor keyStyle = state.getStyle();
        // -2 is the delete key
        if (keyStyle.code == -2) {
            onDelete();
        }
    }

    @Override
    public void onText(String text) {
        // Checks run in this order so that the decimal state in preInsertDecision changes only for
        // values that pass the length and pattern checks.
        if (insertedCount >= config.maxLength) {
            return;
        }

        if (!CommonUtils.matchesPattern(text, config.inputPattern)) {
            return;
        }

        if (!preInsertDecision(text)) {
            return;
        }

        if (config.encryptionEnabled) {
            // Only the first character is masked and stored, and an empty or null value sends -1.
            // insertedCount still grows by one, and the listener receives the whole text.
            int status = cryptor.insertMappedValue(text == null || text.isEmpty()
                    ? -1L : cryptor.maskCharacter(text.charAt(0)));
            boolean result = status == 0;
            if (!result) {
                Logger.error(SipCryptor.TAG, "insertMappedValue failed: %x", status);
            }

            if (!result) {
                // A cryptor failure discards all input, resetting both the count and the decimal
                // state, and skips the listener.
                reset();
                return;
            }
        }

        insertedCount++;
        listener.onInsertCharacters(text);
    }

    @Override
    public void onKeyPreview(KeyState state) {
        // Screen positions of the key view and the preview layer convert key bounds, given in key
        // view coordinates, into margins inside the layer.
        keyboardView.getLocationOnScreen(anchorLocation);
        popContainer.getLocationOnScreen(parentLocation);

        boolean shifted = keyboardView.shifted;
        int screenWidth = DisplayUtils.getScreenWidth(context);
        boolean darkTheme = config.darkTheme;
        String value = state.getLabel(shifted);

        final Rect bounds = state.touchBounds;
        // The bubble is 1.625 times as wide and 2.4285715 times as tall as the key. A key 80 wide
        // and 70 tall gives a 130 by 170 bubble with 25 px padding on each side.
        final int keyWidth = (int) (bounds.width() * 1.625f);
        final int keyHeight = (int) (bounds.height() * 2.4285715f);
        final int padding = (keyWidth - bounds.width()) / 2;

        // 0: left edge, 1: right edge, 2: centered over the key
        int pointerPosition;
        // With 25 px padding and a 1080 px screen, a key at left 0 gets 0, so it is drawn flush
        // left. A key at right 1070 gets 1, so xx = 1070-130 = 940. A key at left 100 is centred
        // at xx = 75.
        if (bounds.left < padding) {
            pointerPosition = 0;
        } else if (bounds.right + padding > screenWidth) {
            pointerPosition = 1;
        } else {
            pointerPosition = 2;
        }

        int offset = (keyWidth - bounds.width()) / 2;
        int xx = bounds.left;
        if (pointerPosition == 2) {
            xx -= offset;
        } else if (pointerPosition == 1) {
            xx = bounds.right - keyWidth;
        }
        // Raises the bubble by its extra height, so its bottom lines up with the key's bottom
        // edge.
        int yy = bounds.top - (keyHeight - bounds.height());
        KeyboardView.KeyParams keyParams = new KeyboardView.KeyParams(xx, yy, keyWidth, keyHeight, pointerPosition,
                value, bounds.width(), bounds.height(), darkTheme);

        if (popupView == null) {
            // The bubble is created once and then reused, with new params on each preview.
            popupView = new KeyboardView(context, keyParams, theme);
        } else {
            popupView.params = keyParams;
        }

        if (!popupView.isShown()) {
            popupView.setVisibility(View.VISIBLE);
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = anchorLocation[0] - parentLocation[0] + keyParams.x;
        lp.topMargin = anchorLocation[1] - parentLocation[1] + keyParams.y;
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        popupView.setLayoutParams(lp);

        // The bubble is added only on the first preview; after that it stays a child, even while
        // GONE, so a relayout is enough.
        if (popContainer.getChildCount() > 0) {
            popContainer.requestLayout();
        } else {
            popContainer.addView(popupView);
        }
    }

    @Override
    public void onPopupDismiss() {
        if (popupView != null) {
            popupView.setVisibility(View.GONE);
            if (placeholderView == null) {
                placeholderView = new View(context);
            }
            // Removing before adding keeps exactly one placeholder child; adding a view that
            // already has a parent throws IllegalStateException.
            popContainer.removeView(placeholderView);
            popContainer.addView(placeholderView);
        }
    }

    @Override
    public void onSwitchToSymbols() {
        selectLayout(3);
    }

    @Override
    public void onSwitchToNumbers() {
        selectLayout(2);
    }

    @Override
    public void onSwitchToDefault() {
        // Returns to the layout that belongs to the configured keyboard type.
        selectLayout(config.getLayoutIndex());
    }

    @Override
    public void onHide() {
        dismiss();
        listener.afterClickDown();
    }

    @Override
    public void onReserved() {
        // Reached from the outside-touch listener; closes the keyboard only when config allows it
        // and it is showing.
        if (config.dismissOnOutside && shown) {
            dismiss();
        }
    }

    public void applyConfig() {
        setRandomized(config.randomized);
        setAnimated(config.animated);
        setInputIndex(config.inputIndex);
        // The disorder is set before the keyboard type, so selectLayout reapplies it to the newly
        // chosen layout. Null text and hint are skipped, so they leave earlier values in place.
        setDisorderType(config.disorderType);
        setKeyboardType(config.keyboardType);
        setDarkTheme(config.darkTheme);
        setCandidates(config.candidates);
        if (config.text != null) {
            setText(config.text);
        }
        if (config.hint != null) {
            setHint(config.hint);
        }
    }

    /**
     * Clears the input state only; config.text and the listener are left untouched.
     */
    public void reset() {
        decimalState.reset();
        cryptor.clear();
        insertedCount = 0;
    }

    public void setText(String text) {
        // The preset text goes to the cryptor; insertedCount is not changed, so delete does not
        // reach this text until characters are typed.
        cryptor.setText(text);
        config.text = text;
    }

    public void setHint(String hint) {
        config.hint = hint;
        keyboardLayouts.setText(hint);
    }

    public void setAnimated(boolean animated) {
        config.animated = animated;
        keyboardView.vibrate = animated;
    }

    public void setDarkTheme(boolean darkTheme) {
        config.darkTheme = darkTheme;
        keyboardView.darkTheme = darkTheme;

        final int lightColor = 0xFFD1D5DB;
        final int darkColor = 0xFF323232;
        keyboardContainer.setBackgroundColor(darkTheme ? darkColor : lightColor);

        final int lightTextColor = 0x26000000;
        final int darkTextColor = 0x1affffff;
        titleView.setTextColor(darkTheme ? darkTextColor : lightTextColor);
    }

    public void setCandidates(List<String> candidates) {
        // config keeps the same list instance that is passed in.
        config.candidates = candidates;
        cryptor.setCandidates(candidates);
    }

    /**
     * 获取键盘能展开的最大高度
     */
    public int getKeyboardHeight() {
        // Both branches add 220 dp, so the type does not matter. At density 2 the result is
        // 64+12+440 = 516 px.
        int height = titleHeight + titleMargin;

        if (isNumberType()) {
            height += DisplayUtils.dpToPx(context, 220);
        } else {
            height += DisplayUtils.dpToPx(context, 220);
        }

        return height;
    }

    public void show() {
        if (CommonUtils.isMainThread()) {
           showWindow();
        } else {
            // Dropping a pending show before posting collapses repeated off-thread calls into one;
            // pending dismiss messages are queued separately.
            handler.removeMessages(1);
            handler.obtainMessage(1).sendToTarget();
        }
    }

    public void dismiss() {
        if (CommonUtils.isMainThread()) {
            hideWindow();
        } else {
            handler.removeMessages(2);
            handler.obtainMessage(2).sendToTarget();
        }
    }

    void showWindow() {
        if (shown) {
            return;
        }
        shown = true;
        // A container that is still attached is removed first, because adding an attached view to
        // the WindowManager fails.
        if (keyboardContainer.getParent() != null) {
            windowManager.removeViewImmediate(keyboardContainer);
        }
        // The layout is reselected on each show, which also reapplies the disorder and clears
        // shift.
        selectLayout(config.getLayoutIndex());
        keyboardView.listener = this;
        windowManager.addView(keyboardContainer, keyboardParams);

        if (popContainer.getParent() != null) {
            windowManager.removeViewImmediate(popContainer);
        }
        windowManager.addView(popContainer, popupParams);
        listener.onKeyboardShown();
    }

    void hideWindow() {
        if (!shown) {
            return;
        }
        shown = false;
        if (keyboardContainer.getParent() != null) {
            // Unhooking the listener stops key callbacks from reaching the controller while it is
            // hidden.
            keyboardView.listener = null;
            windowManager.removeViewImmediate(keyboardContainer);
        }
        if (popContainer.getParent() != null) {
            windowManager.removeViewImmediate(popContainer);
        }
        listener.onKeyboardDismiss();
    }

    static final class KeyboardHandler extends ReferenceHandler {
        KeyboardHandler(SipKeyboardController ref, Looper loop) {
            super(ref, loop);
        }

        @Override
        public void handleMessageWithReference(Message msg, Object reference) {
            SipKeyboardController sip = (SipKeyboardController) reference;
            // Unknown message codes are ignored.
            switch (msg.what) {
                // 1: show, 2: hide
                case 1:
                    sip.showWindow();
                    break;
                case 2:
                    sip.hideWindow();
                    break;
                default:
                    break;
            }
        }
    }
}
