/*
 * Lets the signed-in user upload a file and modify profile fields. Both methods fetch the current
 * credential from Session and flatMap it into the matching profileRepo() call, so without a
 * credential the repository is skipped and the credential error is returned.
 */
package com.evdatro.android.profile.domain.service;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.profile.domain.value.profile.FileUploadBean;
import com.evdatro.android.profile.domain.value.profile.UserProfileQueryResponse;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

import java.util.HashMap;

public interface ProfileService extends SupportServiceComponent {
    default Result<ModelError, FileUploadBean> uploadFile(String filePath) {
        return Session.currentUserCredential().flatMap(userCredential -> profileRepo().uploadFile(userCredential,filePath));
    }

    default Result<ModelError, UserProfileQueryResponse> userProfileModify(HashMap<String, String> req) {
        return Session.currentUserCredential().flatMap(userCredential -> profileRepo().userProfileModify(userCredential,req));
    }

}
