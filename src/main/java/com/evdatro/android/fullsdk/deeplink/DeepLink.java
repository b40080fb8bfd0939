/*
 * Base type for every parsed deep link, holding the target Uri that DeepLinkHandler reads through
 * uri() when it dispatches.
 */
package com.evdatro.android.fullsdk.deeplink;

import android.net.Uri;
import android.util.Base64;

public abstract class DeepLink {
    private final Uri uri;
    /**
     * Shared decoded string that subclasses use as a scheme, an authority prefix and part of a URL
     * prefix.
     */
    protected static String text = new String(Base64.decode("dG90b2s=", 0));

    protected DeepLink(Uri uri) {
        this.uri = uri;
    }

    protected Uri uri() {
        return uri;
    }
}
