/*
 * Stand-in for the UAE PASS client library, which no served package provides. Only the members
 * the oauth module calls. There is no UAE PASS app or service here: sign-in answers with an error.
 */
package ae.belvatro.libraryuaepass;

import android.app.Activity;

import ae.belvatro.libraryuaepass.business.authentication.model.UAEPassAccessTokenRequestModel;
import ae.belvatro.libraryuaepass.business.profile.model.UAEPassProfileRequestModel;

public final class UAEPassController {
    public static final UAEPassController INSTANCE = new UAEPassController();

    private static final String NOT_AVAILABLE = "UAE PASS is not available on this device";

    private UAEPassController() {
    }

    public void getAccessCode(Activity activity, UAEPassAccessTokenRequestModel requestModel, UAEPassAccessCodeCallback callback) {
        if (callback != null) {
            callback.getAccessCode(null, NOT_AVAILABLE);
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
