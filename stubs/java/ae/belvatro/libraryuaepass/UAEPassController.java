/*
 * Stand-in for the UAE PASS client library, which no served package provides. Only the members
 * the oauth module calls. Sign-in answers the access code of the UAE PASS account signed in on
 * this device (signedInCode: the default user's, which the stand-in backend has bound to that
 * user), or, with none, an error; there is no profile service here.
 */
package ae.belvatro.libraryuaepass;

import android.app.Activity;

import ae.belvatro.libraryuaepass.business.authentication.model.UAEPassAccessTokenRequestModel;
import ae.belvatro.libraryuaepass.business.profile.model.UAEPassProfileRequestModel;

public final class UAEPassController {
    public static final UAEPassController INSTANCE = new UAEPassController();

    private static final String NOT_AVAILABLE = "UAE PASS is not available on this device";

    /** The access code UAE PASS gives for the account signed in on this device, or null for none. */
    public static String signedInCode = "uaepass-code-testuser";

    private UAEPassController() {
    }

    public void getAccessCode(Activity activity, UAEPassAccessTokenRequestModel requestModel, UAEPassAccessCodeCallback callback) {
        if (callback != null) {
            callback.getAccessCode(signedInCode, signedInCode == null ? NOT_AVAILABLE : null);
        }
    }

    public void getUserProfile(Activity activity, UAEPassProfileRequestModel requestModel, UAEPassProfileCallback callback) {
        if (callback != null) {
            callback.getProfile(null, NOT_AVAILABLE);
        }
    }

    /** Hands a redirect back to a sign-in in progress; there is none here. */
    public void resume(String url) {
    }
}
