package com.lorvatix.mobile.sipedit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.lorvatix.mobile.log.CodeException;
import com.lorvatix.mobile.sipcryptor.SipCryptor;
import com.lorvatix.mobile.sipkeyboard.DisorderType;
import com.lorvatix.mobile.sipkeyboard.SIPKeyboardType;
import com.lorvatix.mobile.sipkeyboard.SipKeyboardController;
import com.lorvatix.mobile.sipkeyboard.SipKeyboardListener;
import com.lorvatix.mobile.sipkeyboard.SipResult;

/**
 * An input field typed only through the secure keyboard (never the system one). With encryption
 * on, the typed characters live in the SipCryptor slot of this field and the field shows only
 * placeholders; the input leaves it only through getEncryptData.
 */
public class SipEditText extends EditText implements SipKeyboardListener {
    private static int nextInputIndex = 1;

    private final int inputIndex;
    private SipKeyboardController controller;
    private boolean lastCharacterShown;
    private int outputValueType;
    private int cipherType = 1;
    private int displayMode;
    private String serverRandom;

    public SipEditText(Context context) {
        this(context, null);
    }

    public SipEditText(Context context, AttributeSet attributes) {
        super(context, attributes);
        synchronized (SipEditText.class) {
            inputIndex = nextInputIndex++;
        }
        setShowSoftInputOnFocus(false);
        setLongClickable(false);
        setTextIsSelectable(false);
        setCursorVisible(false);
    }

    /**
     * Created on first use, so the keyboard's windows come from the context the field lives in.
     */
    private SipKeyboardController controller() {
        if (controller == null) {
            controller = new SipKeyboardController(getContext(), this);
            controller.config.maxLength = passwordMaxLength;
            controller.setInputIndex(inputIndex);
        }
        return controller;
    }

    private int passwordMaxLength = 100;

    public void setPasswordMaxLength(int maxLength) {
        passwordMaxLength = maxLength;
        if (controller != null) {
            controller.config.maxLength = maxLength;
        }
    }

    /**
     * Whether a typed character is shown in clear (when encryption is off).
     */
    public void setLastCharacterShown(boolean shown) {
        lastCharacterShown = shown;
    }

    /**
     * Sets the keyboard's randomized flag.
     */
    public void setKeyAnimation(boolean animation) {
        controller().setRandomized(animation);
    }

    public void setHasButtonClickSound(boolean hasSound) {
        controller().setAnimated(hasSound);
    }

    public void setEncryptState(boolean encrypt) {
        controller().config.encryptionEnabled = encrypt;
    }

    public boolean isEncryptState() {
        return controller().config.encryptionEnabled;
    }

    public void setOutsideDisappear(boolean disappear) {
        controller().config.dismissOnOutside = disappear;
    }

    public void setSipKeyboardType(SIPKeyboardType type) {
        controller().setKeyboardType(type);
    }

    public void setDisorderType(DisorderType type) {
        controller().setDisorderType(type);
    }

    /**
     * Digest of the input in getEncryptData: 0 the input itself, 1 SHA-1, 2 SHA-256.
     */
    public void setOutputValueType(int type) {
        outputValueType = type;
    }

    /**
     * Encoding of getEncryptData: 0 hex, 1 Base64.
     */
    public void setCipherType(int type) {
        cipherType = type;
    }

    /**
     * What the field shows: 0 placeholders only, 1 everything, 2 clear characters only. Display
     * only; the encrypted output is the same.
     */
    public void setDisplayMode(int mode) {
        displayMode = mode;
    }

    public void setServerRandom(String serverRandom) {
        this.serverRandom = serverRandom;
    }

    public SipResult getEncryptData() throws CodeException {
        return SipCryptor.getInstance().encrypt(inputIndex, serverRandom, outputValueType, cipherType);
    }

    /**
     * How simple the input is; see SipCryptor.attributes.
     */
    public int[] getCipherAttributes() {
        return SipCryptor.getInstance().attributes(inputIndex);
    }

    public boolean inputEqualsWith(SipEditText other) throws CodeException {
        return other != null && SipCryptor.getInstance().inputEquals(inputIndex, other.inputIndex);
    }

    /**
     * Characters typed so far.
     */
    public int getInputLength() {
        return controller == null ? 0 : controller.insertedCount;
    }

    public int getKeyboardHeight() {
        return controller().getKeyboardHeight();
    }

    public boolean isKeyboardShowing() {
        return controller != null && controller.shown;
    }

    public void showSecurityKeyboard() {
        SipKeyboardController c = controller();
        c.setInputIndex(inputIndex);
        c.show();
    }

    public void hideSecurityKeyboard() {
        if (controller != null) {
            controller.dismiss();
        }
    }

    /**
     * Empties the field and its slot; the slot other fields type into stays selected.
     */
    public void clear() {
        SipKeyboardController c = controller();
        int current = SipCryptor.getInstance().getInputIndex();
        SipCryptor.getInstance().setInputIndex(inputIndex);
        c.reset();
        SipCryptor.getInstance().setInputIndex(current);
        setText("");
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && isEnabled()) {
            requestFocus();
            showSecurityKeyboard();
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        hideSecurityKeyboard();
        super.onDetachedFromWindow();
    }

    @Override
    public void onInsertCharacters(String inputText) {
        boolean clear = !isEncryptState() && (lastCharacterShown || displayMode != 0);
        getText().append(clear ? inputText : "*");
    }

    @Override
    public void onLastCharacterDeleted() {
        Editable editable = getText();
        if (editable.length() > 0) {
            editable.delete(editable.length() - 1, editable.length());
        }
    }

    @Override
    public void onKeyboardShown() {
    }

    @Override
    public void onKeyboardDismiss() {
    }

    @Override
    public void afterClickDown() {
    }
}
