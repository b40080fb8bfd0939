/*
 * Declares the server query for an applet's version info, sent with the user's credential, the
 * applet id and a package version number.
 */
package com.evdatro.android.applet.domain.repo;

import com.evdatro.android.applet.domain.value.AppletInfo;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface AppletRemoteRepo {
    Result<ModelError, AppletInfo> queryAppletVersionInfo(UserCredential userCredential, String appletId, int packageVersion);
}

