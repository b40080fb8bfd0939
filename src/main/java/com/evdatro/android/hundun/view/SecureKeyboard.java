/*
 * Shows a dialog anchored to the bottom of the screen around a secure numeric input field and
 * hands the encrypted PIN to a listener. create checks its arguments and stores the server salt
 * and listener. onCreate inflates the layout, attaches a Delegator and applies fixed keyboard
 * settings, and show then opens the keyboard and focuses the field. When input completes, the
 * Delegator closes the dialog, gives the salt to the field, joins the encrypted input and its
 * random number with a caret, and passes the result on. Hiding the keyboard also closes the
 * dialog.
 */
package com.evdatro.android.hundun.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvatix.mobile.log.CodeException;
import com.lorvatix.mobile.sipedit.grid.GridSipEditStateType;
import com.lorvatix.mobile.sipedit.grid.GridSipEditText;
import com.lorvatix.mobile.sipedit.grid.GridSipEditTextDelegator;
import com.lorvatix.mobile.sipkeyboard.DisorderType;
import com.lorvatix.mobile.sipkeyboard.SIPKeyboardType;
import com.evdatro.android.hundun.R;
import com.evdatro.android.hundun.dto.HundunEncryptedPassword;
import com.evdatro.android.hundun.dto.HundunSalt;

import java.util.Objects;

public class SecureKeyboard extends Dialog {
    private GridSipEditText gridSipEditText;
    /**
     * Set only by create and called when input completes.
     */
    private OnEncryptedListener onEncryptedListener;
    /**
     * Salt from the server, set only by create and handed to the field before the encrypted data
     * is read.
     */
    private HundunSalt serverRandomKey;

    private View secureKeyboardView;

    /**
     * Rejects null arguments with a NullPointerException carrying the given message, then builds
     * the dialog with the default secure keyboard style.
     */
    public static SecureKeyboard create(final Context context,
                                        final HundunSalt serverRandomKey,
                                        final OnEncryptedListener onEncryptedListener) {
        Objects.requireNonNull(context, "SecureKeyboard#create context should not be null");
        Objects.requireNonNull(serverRandomKey, "SecureKeyboard#create serverRandomKey should not be null");
        Objects.requireNonNull(onEncryptedListener, "SecureKeyboard#create onEncryptedListener should not be null");
        SecureKeyboard secureKeyboard = new SecureKeyboard(context);
        secureKeyboard.serverRandomKey = serverRandomKey;
        secureKeyboard.onEncryptedListener = onEncryptedListener;
        return secureKeyboard;
    }

    public SecureKeyboard(Context context) {
        this(context, R.style.secure_keyboard_style);
    }

    public SecureKeyboard(final Context context, final int themeResId) {
        super(context, themeResId);
    }

    public SecureKeyboard(final Context context, final boolean cancelable, final DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with a null parent, so the view gets layout params only once setContentView
        // adds it to the window.
        secureKeyboardView = LayoutInflater.from(getContext()).inflate(R.layout.secure_key_board, null);
        setContentView(secureKeyboardView);
        gridSipEditText = secureKeyboardView.findViewById(R.id.secure_keyboard);
        gridSipEditText.setGridSipEditTextDelegator(new Delegator());
        // Slides in with the keyboard animation at the bottom of the screen, and touches outside
        // do not close it.
        getWindow().setWindowAnimations(R.style.secure_keyboard_anim);
        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(false);

        // Read after setContentView, because before that the inflated view has no layout params to
        // cast.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) secureKeyboardView.getLayoutParams();
        layoutParams.width = getContext().getResources().getDisplayMetrics().widthPixels;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // The bottom margin is the field's reported keyboard height minus 20; e.g. a height of 600
        // gives a margin of 580.
        layoutParams.bottomMargin = gridSipEditText.getKeyboardHeight() - 20;
        secureKeyboardView.setLayoutParams(layoutParams);

        // Applied after the delegator is attached and the layout is fixed.
        initKeyboard();
    }

    @Override
    public void show() {
        // super.show runs onCreate on the first show, so gridSipEditText exists before it is used
        // below.
        super.show();
        gridSipEditText.showSecurityKeyboard();
        gridSipEditText.requestFocus();
    }

    /**
     * Fixes how the field behaves: a numeric keyboard with keys in fixed order, no preview of the
     * last character, no key animation or click sound, and every entered character masked as '*'.
     * Encryption is on, and outside taps do not hide the keyboard.
     */
    private void initKeyboard() {
        gridSipEditText.setLastCharacterShown(false);
        gridSipEditText.setKeyAnimation(false);
        gridSipEditText.setEncryptState(true);
        gridSipEditText.setHasButtonClickSound(false);
        gridSipEditText.setOutsideDisappear(false);
        gridSipEditText.setSipKeyboardType(SIPKeyboardType.NUMBER_KEYBOARD);
        gridSipEditText.setOutputValueType(1);
        gridSipEditText.setCipherType(1);
        gridSipEditText.setDisorderType(DisorderType.NONE);
        gridSipEditText.setEncryptShowedCharacter("*");
        gridSipEditText.setDisplayMode(0);
    }

    /**
     * An inner class, so it can reach the dialog, its context and the stored salt and listener.
     */
    class Delegator implements GridSipEditTextDelegator {
        @Override
        public void beforeKeyboardShow(GridSipEditText gridSipEditText, int i) {
        }

        @Override
        public void afterKeyboardHidden(GridSipEditText gridSipEditText, int i) {
            // Closing the keyboard closes the dialog too, so neither stays open without the other.
            SecureKeyboard.this.dismiss();
        }

        @Override
        public void afterClickDown(final GridSipEditText gridSipEditText) {
            // Vibrates for 100 ms per key press, but only on API 26 and later and only when the
            // device has a vibrator; other devices get no feedback.
            Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator.hasVibrator() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
            }
        }

        @Override
        public void onInputComplete(GridSipEditText gridSipEditText) {
            // The dialog is closed before encryption, so it is already dismissed even if reading
            // the data fails below.
            SecureKeyboard.this.dismiss();
            // The salt is set before getEncryptData is called.
            gridSipEditText.setServerRandom(serverRandomKey.value);
            try {
                // The result is the encrypted input, a '^', then the random number; e.g. "A1B2"
                // and "C3D4" give "A1B2^C3D4".
                String encryptPwd = gridSipEditText.getEncryptData().getEncryptInput() + "^" + gridSipEditText.getEncryptData().getEncryptRandomNum();
                onEncryptedListener.onEncrypted(HundunEncryptedPassword.create(encryptPwd));
            } catch (CodeException e) {
                // A CodeException is only logged, and the listener is not called for this input.
                Log.e("HundunSDK", e.getMessage());
                e.printStackTrace();
            }
        }

        @Override
        public void onTextSizeChange(GridSipEditStateType gridSipEditStateType) {
        }
    }

    public interface OnEncryptedListener {
        void onEncrypted(HundunEncryptedPassword encryptedPassword);
    }
}
