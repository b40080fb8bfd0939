/*
 * Copies a string to the system clipboard as plain text under a fixed label. It returns false only
 * when the context or the text is null.
 */
package com.evdatro.android.module.profile.viewx.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class CopyUtils {

    public  static boolean copyText(Context context, String copyStrData) {
        if (context == null || copyStrData==null) {
            return false;
        }
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", copyStrData);
        // This replaces whatever clip the clipboard held before.
        cmb.setPrimaryClip(clip);
        return true;
    }

}
