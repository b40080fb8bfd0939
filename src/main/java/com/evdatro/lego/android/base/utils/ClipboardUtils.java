/*
 * Copies text to and reads text from the system clipboard, which is fetched through the app held
 * by Utils on each call. clear does not remove the clip but replaces it with an empty plain-text
 * one.
 */
package com.evdatro.lego.android.base.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Plain-text clipboard.
 */
public final class ClipboardUtils {

    private ClipboardUtils() {
    }

    private static ClipboardManager cm() {
        return (ClipboardManager) Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static void copyText(CharSequence text) {
        // The app's package name serves as the clip's label.
        cm().setPrimaryClip(ClipData.newPlainText(Utils.getApp().getPackageName(), text));
    }

    /**
     * The first clip item as text, or "" when the clipboard is empty.
     */
    public static CharSequence getText() {
        ClipData clip = cm().getPrimaryClip();
        if (clip != null && clip.getItemCount() > 0) {
            // coerceToText also turns non-text items, such as a URI or an intent, into text.
            CharSequence text = clip.getItemAt(0).coerceToText(Utils.getApp());
            if (text != null) {
                return text;
            }
        }
        return "";
    }

    public static void clear() {
        cm().setPrimaryClip(ClipData.newPlainText(null, ""));
    }
}
