/*
 * Initializes both launchers with the given context, and on logout asks Scan2LoginLauncher to
 * clear its authorizations.
 */
package com.evdatro.android.authorize.view;

import android.content.Context;

public final class AuthorizeModuleInit {
    public static void init(Context applicationContext) {
        Scan2LoginLauncher.init(applicationContext);
        OAuthLauncher.init(applicationContext);
    }

    public static void logout() {
        Scan2LoginLauncher.clearAuthorizations();
    }
}
