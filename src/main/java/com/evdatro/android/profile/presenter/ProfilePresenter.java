/*
 * Runs profile upload and modification requests for a view. Each call does the service work on
 * BackendExecutor, then hands the Result to UIExecutor, where the view is told of success or
 * failure and loading is ended. The view and ApplicationService are fixed at construction and
 * shared by both flows.
 */
package com.evdatro.android.profile.presenter;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.profile.domain.service.ApplicationService;
import com.evdatro.android.profile.domain.value.profile.FileUploadBean;
import com.evdatro.android.profile.domain.value.profile.UserProfileQueryResponse;
import com.evdatro.android.unbreakable.Result;

import java.util.HashMap;

public class ProfilePresenter {
    private ProfilePresenter.View view;
    private ApplicationService module;

    public ProfilePresenter(ApplicationService module, ProfilePresenter.View view) {
        this.module = module;
        this.view = view;
    }

    public interface View {
        void finishLoading();

        void startLoading();

        void uploadFileSuccess(FileUploadBean uploadBean);

        void uploadFileFailed();

        void userProfileModifySuccess(UserProfileQueryResponse response);

        void userProfileModifyFailed();
    }

    /**
     * Loading starts on the calling thread; on the UI thread finishLoading runs before the success
     * or failure callback.
     */
    public void uploadFile(String filePath) {
        view.startLoading();
        BackendExecutor.submit(() -> {
            Result<ModelError, FileUploadBean> result = ProfilePresenter.this.module.uploadFile(filePath);
            UIExecutor.submit(() -> {
                view.finishLoading();
                result.rightValue().foreach(fileUploadBean -> {
                    view.uploadFileSuccess(fileUploadBean);
                });
                result.leftValue().foreach(modelError -> {
                    view.uploadFileFailed();
                });
            });
        });
    }

    /**
     * Callbacks run only while view is non-null, and here finishLoading comes after the success or
     * failure callback.
     */
    public void userProfileModify(HashMap<String, String> req) {
        BackendExecutor.submit(() -> {
            Result<ModelError, UserProfileQueryResponse> result = ProfilePresenter.this.module.userProfileModify(req);
            UIExecutor.submit(() -> {
                if (view != null) {
                    result.rightValue().foreach(userProfileQueryResponse -> {
                        // Without a fileTag entry the response nickname is replaced by the
                        // requested one, so a request of nickname=abc yields abc, and a request
                        // lacking nickname sets it to null; a fileTag request keeps the server's
                        // value.
                        if (!req.containsKey("fileTag")) {
                            userProfileQueryResponse.nickname = req.get("nickname");
                        }
                        view.userProfileModifySuccess(userProfileQueryResponse);
                    });
                    result.leftValue().foreach(modelError -> {
                        view.userProfileModifyFailed();
                    });
                    view.finishLoading();
                }
            });
        });
    }
}
