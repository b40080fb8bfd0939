package com.evdatro.android.transfer.view.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Reads the text on the clipboard.
 */
public class ClipUtils {

    public interface ClipCallback {
        void onClip(String text);
    }

    /**
     * Hands the first clip's text to the callback, or null when the clipboard holds none.
     */
    public static void getClipData(Context context, ClipCallback callback) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        String text = null;
        if (manager != null && manager.hasPrimaryClip()) {
            ClipData clip = manager.getPrimaryClip();
            if (clip != null && clip.getItemCount() > 0) {
                CharSequence cs = clip.getItemAt(0).coerceToText(context);
                text = cs == null ? null : cs.toString();
            }
        }
        callback.onClip(text);
    }
}
