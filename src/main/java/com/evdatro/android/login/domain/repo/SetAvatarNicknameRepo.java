/*
 * Declares the operations behind setting an avatar and nickname: producing a Bitmap from a string
 * and a size, uploading head-image fields for a credential, and modifying the user profile. Each
 * reports failure as a ModelError.
 */
package com.evdatro.android.login.domain.repo;

import android.graphics.Bitmap;

import com.evdatro.android.login.domain.value.FileUploadBean;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.module.acc.value.UserProfileQueryResponse;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

import java.util.HashMap;

public interface SetAvatarNicknameRepo {
    Result<ModelError, Bitmap> dealBitmap(String result, int personalSetAvatarSize);

    Result<ModelError, FileUploadBean> uploadUserHeadImage(UserCredential credential,HashMap<String, String> headImage);

    Result<ModelError, UserProfileQueryResponse> userProfileModify(UserCredential authToken,HashMap<String, String> headImage);
}
