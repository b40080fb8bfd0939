/*
 * Loads an avatar bitmap and sends two authenticated profile requests through the CGS gateway.
 * dealBitmap tries a remote image first, falls back to a drawable resource, and turns any thrown
 * exception into a local ModelError. userProfileModify and uploadUserHeadImage follow the same
 * chain: authCall with the credential's value, transport errors mapped through fromNetworkError,
 * then the body read with unsafeGet inside Result.trying. The class has no fields, so the methods
 * can be called in any order.
 */
package com.evdatro.android.login.domain.repo.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.evdatro.android.login.domain.repo.SetAvatarNicknameRepo;
import com.evdatro.android.login.domain.utils.BitmapUtils;
import com.evdatro.android.login.domain.value.FileUploadBean;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.module.acc.value.UserProfileQueryResponse;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.lego.android.base.utils.ContextHolder;

import java.util.HashMap;
import java.util.Objects;

public class SetAvatarNicknameRepoImpl implements SetAvatarNicknameRepo {

    @Override
    public Result<ModelError, Bitmap> dealBitmap(String imageUrl, int ic_default_head) {
        Result<ModelError, Bitmap> errorBitmapResult = Result.trying(() -> {
            Bitmap avatarBitmap = (TextUtils.isEmpty(imageUrl) || !imageUrl.toLowerCase().startsWith("http")) ? null : BitmapUtils.compressImage(BitmapUtils.getBitMBitmap(imageUrl), imageUrl);
            if (avatarBitmap == null) {
                // The resource fallback also covers a null result from the download or compression
                // step. BitmapFactory.decodeResource returns null when the resource cannot be
                // decoded.
                avatarBitmap = BitmapFactory.decodeResource(ContextHolder.getContext().getResources(), ic_default_head);
            }
            // If even the fallback is null, requireNonNull throws with this message. Result.trying
            // catches that exception and mapLeft wraps it, so callers get a ModelError rather than
            // a null bitmap.
            return Objects.requireNonNull(avatarBitmap, "bitmap decode failed");
        }).mapLeft(e -> ModelError.fromLocalException(e));
        return errorBitmapResult;
    }

    @Override
    public Result<ModelError, UserProfileQueryResponse> userProfileModify(UserCredential userCredential, HashMap<String, String> params) {
        CGSRequest request = CGSRequest.with(CGSEndpoint.with("/ups/v1/resource/userProfileModify"), params);
        // mapLeft runs before flatMap, so the error type is already ModelError when the body is
        // read. An exception from unsafeGet is caught by Result.trying and reported as a local
        // exception, not as a network error.
        return CGS.<UserProfileQueryResponse>authCall(request, userCredential.value, UserProfileQueryResponse.class)
                .mapLeft(ModelError::fromNetworkError)
                .flatMap((CGSResponse<UserProfileQueryResponse> rsp) -> Result.trying(rsp.body::unsafeGet)
                        .mapLeft(ModelError::fromLocalException));
    }

    @Override
    public Result<ModelError, FileUploadBean> uploadUserHeadImage(UserCredential userCredential, HashMap<String, String> params) {
        CGSRequest request1 = CGSRequest.with(CGSEndpoint.with("/ups/v1/resource/publicfile/upload"), params);
        // Same chain as userProfileModify, but the body is parsed as FileUploadBean.
        return CGS.<FileUploadBean>authCall(request1, userCredential.value, FileUploadBean.class)
                .mapLeft(ModelError::fromNetworkError)
                .flatMap((CGSResponse<FileUploadBean> rsp) -> Result.trying(rsp.body::unsafeGet)
                        .mapLeft(ModelError::fromLocalException));
    }
}
