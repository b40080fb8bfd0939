/*
 * Implements profile operations with authenticated CGS calls: uploading a local image file as
 * Base64 and posting profile changes built by the caller. An upload runs in order: null-check the
 * path, read the file to Base64, build the request map with a fresh bizId, call the upload
 * endpoint, then read the typed body. Local failures before the call go through
 * fromLocalException, and failures of the call itself go through fromNetworkError.
 */
package com.evdatro.android.profile.domain.repo.impl;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.profile.domain.repo.ProfileRepo;
import com.evdatro.android.profile.domain.utils.FileUtils;
import com.evdatro.android.profile.domain.value.profile.FileUploadBean;
import com.evdatro.android.profile.domain.value.profile.UserProfileQueryResponse;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;
import com.evdatro.lego.android.base.utils.cache.MD5FileNameGenerator;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

public class ProfileRepoImpl implements ProfileRepo {
    @Override
    public Result<ModelError, FileUploadBean> uploadFile(UserCredential credential, String filePath) {
        // requireNonNull runs inside Result.trying, so a null filePath yields an error result
        // instead of throwing.
        return Result.trying(() -> Objects.requireNonNull(filePath, "file path should not be null"))
                .map(FileUtils::readFilePathToBase64)
                .map(fileBase64 -> {
                    Map<String, String> body = new HashMap<>();
                    // The extension is taken from the file path, not from the Base64 data.
                    String fileFormat = FileUtils.extName(filePath);

                    body.put("fileExtName", fileFormat);
                    body.put("fileBase64", fileBase64);
                    body.put("fileType", "image");
                    body.put("appId", "PAYBY_1.0");
                    // bizId is generated again for every upload, so two uploads of the same file
                    // carry different ids.
                    body.put("bizId", getBizId());
                    return body;
                }).mapLeft(ModelError::fromLocalException)
                .flatMap(body -> CGS.authCall(
                        CGSRequest.with(
                                CGSEndpoint.with(
                                        "/ups/v1/resource/publicfile/upload")
                                , body)
                        , (Tuple2<String, String>) credential.value, FileUploadBean.class)
                        .mapLeft(ModelError::fromNetworkError))
                .flatMap(response -> Result.trying(response.body::unsafeGet).mapLeft(ModelError::fromLocalException));
    }

    @Override
    public Result<ModelError, UserProfileQueryResponse> userProfileModify(UserCredential credential, HashMap<String, String> body) {
        // The caller's map is sent unchanged as the body; this method adds no requestId or other
        // fields.
        return CGS.authCall(CGSRequest.with(
                CGSEndpoint.with("/ups/v1/resource/userProfileModify"), body),
                (Tuple2<String, String>) credential.value, UserProfileQueryResponse.class)
                .mapLeft(ModelError::fromNetworkError)
                .flatMap(cgsSignResponse -> Result.trying(cgsSignResponse.body::unsafeGet).mapLeft(ModelError::fromLocalException));
    }

    private String getBizId() {
        // Joins a random UUID with the current time in milliseconds and passes the joined string
        // through MD5FileNameGenerator to get a per-upload id.
        String uuid = UUID.randomUUID().toString();
        long time = System.currentTimeMillis();
        String input = uuid + time;
        return new MD5FileNameGenerator().generate(input);

    }
}
