/*
 * Profile-editing operations. dealBitmap goes straight to the repository, while the profile modify
 * and head-image upload calls first obtain the session credential and only reach the repository
 * when one is present.
 */
package com.evdatro.android.login.domain.service;

import android.graphics.Bitmap;

import com.evdatro.android.login.domain.value.FileUploadBean;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.module.acc.value.UserProfileQueryResponse;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

import java.util.HashMap;

public interface SetNicknameService extends SupportServiceComponent {

    default Result<ModelError, Bitmap> dealBitmap(String localPath, int width) {
        return setNicknameRepo().dealBitmap(localPath, width);
    }

    /**
     * The current user credential is obtained first; if the session yields an error, that error is
     * returned and the repository is not called.
     */
    default Result<ModelError, UserProfileQueryResponse> userProfileModify(HashMap<String, String> param) {
        return Session.currentUserCredential().flatMap(userCredential -> {
            return setNicknameRepo().userProfileModify(userCredential, param);
        });
    }

    default Result<ModelError, FileUploadBean> uploadUserHeadImage(HashMap<String, String> param) {
        return Session.currentUserCredential().flatMap(userCredential -> {
            return setNicknameRepo().uploadUserHeadImage(userCredential, param);
        });
    }
}
