/*
 * Moves avatar and nickname edits off the UI thread. uploadUserHeadImage reads an image file as
 * base64 and uploads it, userProfileModify sends a map of profile changes, and dealBitmap asks the
 * module to process a bitmap. Each method runs its module call on BackendExecutor and posts the
 * outcome to the view through UIExecutor, checking view for null first. uploadUserHeadImage does
 * not call userProfileModify itself; the upload result is only passed to the view.
 */
package com.evdatro.android.login.presenter;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.evdatro.android.login.domain.service.ApplicationService;
import com.evdatro.android.login.domain.utils.FileUtils;
import com.evdatro.android.login.domain.value.FileUploadBean;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.module.acc.value.UserProfileQueryResponse;
import com.evdatro.android.unbreakable.Result;

import java.util.HashMap;

public class SetAvatarNicknamePresenter {
    private ApplicationService module;
    private View view;

    public SetAvatarNicknamePresenter(ApplicationService module, View view) {
        this.module = module;
        this.view = view;
    }

    /**
     * Uploads the image at imagePath as an "image" file whose extension comes from the path.
     */
    public void uploadUserHeadImage(String imagePath) {
        if (view != null) {
            view.startLoading();
        }
        BackendExecutor.submit(() -> {
            // File convert base64
            String fileBase64 = FileUtils.readFilePathToBase64(imagePath);
            // A null or empty base64 string skips the upload entirely and only finishes loading,
            // with no failure callback.
            if (!TextUtils.isEmpty(fileBase64)) {
                String fileExtName = FileUtils.extName(imagePath);
                HashMap<String, String> map = new HashMap<>();
                map.put("fileExtName", fileExtName);
                map.put("fileBase64", fileBase64);
                map.put("fileType", "image");

                Result<ModelError, FileUploadBean> result = module.uploadUserHeadImage(map);
                // A successful upload is passed to the view; a failure finishes loading and reports it.
                UIExecutor.submit(() -> {
                    // On success loading is left running; only the failure branch calls
                    // finishLoading.
                    if (view != null) {
                        result.rightValue().foreach(fileUploadBean -> {
                            view.uploadUserHeadImageSuccess(fileUploadBean);
                        });
                        result.leftValue().foreach(modelError -> {
                            view.finishLoading();
                            view.userProfileModifyFailed();
                        });
                    }
                });
            } else {
                UIExecutor.submit(() -> {
                    if (view != null) {
                        view.finishLoading();
                    }
                });
            }
        });
    }

    /**
     * Sends map as-is to the module. The presence of the "fileTag" key decides whether the result
     * is reported as an avatar change or a nickname change.
     */
    public void userProfileModify(HashMap<String,String> map) {
        if (view != null) {
            view.startLoading();
        }
        BackendExecutor.submit(() -> {
            Result<ModelError, UserProfileQueryResponse> result = module.userProfileModify(map);

            UIExecutor.submit(() -> {
                if (view != null) {
                    view.finishLoading();
                    // For example, a map holding "fileTag" goes to
                    // userProfileHeadLinkerModifySuccess, while {"nickname": "Sam"} goes to
                    // userProfileNicknameModifySuccess.
                    if (map.containsKey("fileTag")) {
                        result.rightValue().foreach(userProfileQueryResponse -> {
                            view.userProfileHeadLinkerModifySuccess(userProfileQueryResponse);
                        });
                    } else {
                        result.rightValue().foreach(userProfileQueryResponse -> {
                            // The response's nickname is overwritten with the value from the
                            // request map. If the map has no "nickname" key, map.get returns null
                            // and that null is written.
                            userProfileQueryResponse.nickname = map.get("nickname");
                            view.userProfileNicknameModifySuccess(userProfileQueryResponse);
                        });
                    }
                    // Loading was already finished above, so failure only needs the failure
                    // callback.
                    result.leftValue().foreach(modelError -> {
                        view.userProfileModifyFailed();
                    });
                }
            });
        });
    }

    /**
     * Has no loading indicator, and a failed result produces no view callback. type is passed to
     * the module unchanged.
     */
    public void dealBitmap(String imagePath,int type) {
        BackendExecutor.submit(() -> {
            Result<ModelError, Bitmap> result = module.dealBitmap(imagePath,type);
            UIExecutor.submit(() -> {
                if (view != null) {
                    result.rightValue().foreach(bitmap -> {
                        view.dealBitmapSuccess(bitmap);
                    });
                }
            });
        });
    }

    public interface View {
        void startLoading();

        void finishLoading();

        void uploadUserHeadImageSuccess(FileUploadBean response);

        void userProfileHeadLinkerModifySuccess(UserProfileQueryResponse response);

        void dealBitmapSuccess(Bitmap bitmap);

        void userProfileNicknameModifySuccess(UserProfileQueryResponse response);

        void userProfileModifyFailed();
    }
}
