package com.evdatro.android.crypto.view.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Reads the text on the clipboard (the crypto transfer screen offers a copied mobile number).
 */
public class CryptoCopyUtils {

    public interface OnClipData {
        void onClipData(String clipData);
    }

    /** Hands the clipboard's first text to callback; an empty clipboard hands "". */
    public static void getClipData(Context context, OnClipData callback) {
        String text = "";
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = cm == null ? null : cm.getPrimaryClip();
        if (clip != null && clip.getItemCount() > 0 && clip.getItemAt(0).getText() != null) {
            text = clip.getItemAt(0).getText().toString();
        }
        callback.onClipData(text);
    }
}
