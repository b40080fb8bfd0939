/*
 * Builds a chooser intent that shares one image file with other apps through a content URI.
 */
package com.evdatro.lego.android.base.utils;

import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Ready-made intents.
 */
public final class IntentUtils {

    private IntentUtils() {
    }

    /**
     * A share chooser for the image file, handed out through the app's "<package>.provider"
     * FileProvider.
     */
    public static Intent getShareImageIntent(String imagePath) {
        // The authority must match a FileProvider declared as the package name plus ".provider".
        // getUriForFile throws IllegalArgumentException for files outside its configured paths.
        Uri uri = FileProvider.getUriForFile(Utils.getApp(), Utils.getApp().getPackageName() + ".provider", new File(imagePath));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, "");
        // The read grant is set on the chooser too, so the picked app can open the URI.
        chooser.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return chooser;
    }
}
