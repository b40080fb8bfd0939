/*
 * Builds one plain-text share intent from a ShareParam and opens it through the system chooser.
 * The page's title becomes the subject. Content and URL are joined by one space, and either may be
 * missing: content "Hi" with url "u" gives "Hi u", and only "u" gives "u".
 */
package com.evdatro.android.webview.view.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.evdatro.android.webview.view.value.ShareParam;

/**
 * Shares a page's text and link through the system share sheet.
 */
public class ShareUtil {

    private static final ShareUtil INSTANCE = new ShareUtil();

    private ShareUtil() {
    }

    public static ShareUtil getInstance() {
        return INSTANCE;
    }

    public void share(Activity activity, ShareParam shareParam, String chooserTitle) {
        // A null activity or param returns without showing anything.
        if (activity == null || shareParam == null) return;
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(shareParam.content)) text.append(shareParam.content);
        if (!TextUtils.isEmpty(shareParam.url)) {
            if (text.length() > 0) text.append(' ');
            text.append(shareParam.url);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, shareParam.title);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        activity.startActivity(Intent.createChooser(intent, chooserTitle));
    }
}
