/*
 * Drives a GridSipEditText end to end by touching the keys of its on-screen pad. setUp shows a
 * grid set up for encrypted, masked number input. The helpers reach the pad through the field's
 * private controller and tap each key by sending a down event and an up event at the centre of the
 * key's bounds. The tests check the masked text, the input length, how often completion fires, the
 * flags in getCipherAttributes, and that the encrypted output decrypts to the SHA-1 of the PIN
 * under a key built from the server and client randoms.
 */
package com.lorvatix.mobile.sipkeyboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;

import com.lorvatix.mobile.log.CodeException;
import com.lorvatix.mobile.sipedit.SipEditText;
import com.lorvatix.mobile.sipedit.grid.GridSipEditStateType;
import com.lorvatix.mobile.sipedit.grid.GridSipEditText;
import com.lorvatix.mobile.sipedit.grid.GridSipEditTextDelegator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A six-cell PIN typed on the secure number pad, as the payment password screens set it up:
 * taps on the pad's keys fill the grid with placeholders, the sixth completes it, and the
 * encrypted output carries the SHA-1 of the PIN under the server random.
 */
@RunWith(RobolectricTestRunner.class)
public class SecureKeyboardInputTest {

    private Activity activity;
    private GridSipEditText grid;
    /**
     * Incremented by onInputComplete; tests that expect 1 show that completion fires once for a
     * full grid, not once per key.
     */
    private int completed;

    @Before
    public void setUp() {
        // The grid becomes the content view so it is attached to the activity before its keyboard
        // is shown.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        grid = new GridSipEditText(activity);
        activity.setContentView(grid);
        // With the last character hidden and "*" set below as the shown character, typed cells
        // read as asterisks.
        grid.setLastCharacterShown(false);
        grid.setEncryptState(true);
        grid.setOutsideDisappear(false);
        grid.setSipKeyboardType(SIPKeyboardType.NUMBER_KEYBOARD);
        grid.setOutputValueType(1);
        grid.setCipherType(1);
        grid.setDisorderType(DisorderType.NONE);
        grid.setEncryptShowedCharacter("*");
        grid.setDisplayMode(0);
        grid.setGridSipEditTextDelegator(new GridSipEditTextDelegator() {
            @Override
            public void afterClickDown(GridSipEditText gridSipEditText) {
            }

            @Override
            public void afterKeyboardHidden(GridSipEditText gridSipEditText, int keyboardHeight) {
            }

            @Override
            public void beforeKeyboardShow(GridSipEditText gridSipEditText, int keyboardHeight) {
            }

            @Override
            public void onInputComplete(GridSipEditText gridSipEditText) {
                completed++;
            }

            @Override
            public void onTextSizeChange(GridSipEditStateType type) {
            }
        });
        // Idling runs any work that showing the keyboard posted, so every test starts with the
        // keyboard already showing.
        grid.showSecurityKeyboard();
        ShadowLooper.idleMainLooper();
    }

    private TouchKeyboardView pad() throws Exception {
        // controller is declared on SipEditText, the parent class, and getDeclaredField finds only
        // fields declared on the class it is called on.
        Field f = SipEditText.class.getDeclaredField("controller");
        f.setAccessible(true);
        SipKeyboardController controller = (SipKeyboardController) f.get(grid);
        return controller.keyboardView;
    }

    /**
     * Taps the first key whose code equals the character, so each digit key must carry its char
     * code; if no key matches, the test fails.
     */
    private void tap(TouchKeyboardView pad, char key) {
        for (KeyState state : pad.layout.keys) {
            if (state.getStyle().code == key) {
                float x = state.bounds.exactCenterX();
                float y = state.bounds.exactCenterY();
                long t = SystemClock.uptimeMillis();
                // A down and an up 10 ms apart at the same point make one tap.
                pad.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                pad.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
                return;
            }
        }
        throw new AssertionError("no key " + key);
    }

    /**
     * Looks the pad up once, then taps the characters in order on the pad of whichever field grid
     * points to at that moment.
     */
    private void type(String pin) throws Exception {
        TouchKeyboardView pad = pad();
        for (char c : pin.toCharArray()) {
            tap(pad, c);
        }
    }

    @Test
    public void pinTypedOnThePadIsShownMaskedAndEncryptedWithTheServerRandom() throws Exception {
        assertTrue(grid.isKeyboardShowing());
        // The number keyboard is the 3-column pad.
        assertEquals(4, pad().layout.layoutId);

        type("135790");

        assertEquals("******", grid.getText().toString());
        assertEquals(6, grid.getInputLength());
        assertEquals(1, completed);

        // Must be set before getEncryptData, which throws without it, as
        // encryptedDataNeedsTheServerRandom checks.
        grid.setServerRandom("server-salt-1");
        SipResult result = grid.getEncryptData();
        // The client random arrives Base64-encoded without line breaks, alongside the cipher text.
        byte[] clientRandom = Base64.decode(result.getEncryptRandomNum(), Base64.NO_WRAP);
        MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
        sha256.update("server-salt-1".getBytes(StandardCharsets.UTF_8));
        sha256.update(clientRandom);
        // The key is the first 16 bytes of SHA-256 over the server random's UTF-8 bytes followed
        // by the client random, which gives AES-128.
        byte[] key = Arrays.copyOf(sha256.digest(), 16);
        // The IV is the first 16 bytes of SHA-256 over the client random alone.
        byte[] iv = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(clientRandom), 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        byte[] digest = cipher.doFinal(Base64.decode(result.getEncryptInput(), Base64.NO_WRAP));
        // The plain text is the 20-byte SHA-1 of the PIN, not the PIN itself; PKCS5 padding fills
        // it out to 32 bytes of cipher text.
        assertArrayEquals(MessageDigest.getInstance("SHA-1").digest("135790".getBytes(StandardCharsets.UTF_8)), digest);
    }

    @Test
    public void deleteRemovesTheLastCellAndASeventhKeyIsRefused() throws Exception {
        type("1357");
        TouchKeyboardView pad = pad();
        // Taps every key whose code is -2, the key this test deletes with, so 1357 becomes 135.
        for (KeyState state : pad.layout.keys) {
            if (state.getStyle().code == -2) {
                long t = SystemClock.uptimeMillis();
                float x = state.bounds.exactCenterX();
                float y = state.bounds.exactCenterY();
                pad.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                pad.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        assertEquals("***", grid.getText().toString());
        assertEquals(3, grid.getInputLength());
        // 9, 0 and 2 fill cells four to six; the 4 then finds the grid full and is refused, so the
        // length stays 6 and completion has fired once.
        type("9024");
        assertEquals(6, grid.getInputLength());
        assertEquals("******", grid.getText().toString());
        assertEquals(1, completed);
    }

    @Test
    public void weakPinsAreFlaggedAndClearEmptiesTheInput() throws Exception {
        // The ascending run 123456 sets slot 4 to 1 and leaves slot 5 at 0.
        type("123456");
        int[] attrs = grid.getCipherAttributes();
        assertEquals(1, attrs[4]);
        assertEquals(0, attrs[5]);

        grid.clear();
        assertEquals("", grid.getText().toString());
        assertEquals(0, grid.getInputLength());
        // Six equal digits reverse those two slots, 0 and 1, and slot 7 reads 6.
        type("111111");
        attrs = grid.getCipherAttributes();
        assertEquals(0, attrs[4]);
        assertEquals(1, attrs[5]);
        assertEquals(6, attrs[7]);
    }

    /**
     * setServerRandom is never called here, so getEncryptData must throw CodeException.
     */
    @Test(expected = CodeException.class)
    public void encryptedDataNeedsTheServerRandom() throws Exception {
        type("135790");
        grid.getEncryptData();
    }

    @Test
    public void twoFieldsKeepTheirInputsApart() throws Exception {
        type("246802");
        // The second field gets only encryption and the number keyboard, none of setUp's display
        // settings.
        GridSipEditText confirm = new GridSipEditText(activity);
        confirm.setEncryptState(true);
        confirm.setSipKeyboardType(SIPKeyboardType.NUMBER_KEYBOARD);
        // The first keyboard is hidden before the second is shown, and grid is then pointed at
        // confirm so type() finds confirm's pad.
        grid.hideSecurityKeyboard();
        confirm.showSecurityKeyboard();
        GridSipEditText first = grid;
        grid = confirm;
        type("246802");
        // The same six digits in both fields compare equal; once confirm is cleared they no longer
        // do.
        assertTrue(first.inputEqualsWith(confirm));
        confirm.clear();
        assertFalse(first.inputEqualsWith(confirm));
        // first still answers its own attributes after confirm is cleared, and slot 0 reads 6 for
        // its six digits.
        assertNotNull(first.getCipherAttributes());
        assertEquals(6, first.getCipherAttributes()[0]);
    }
}
