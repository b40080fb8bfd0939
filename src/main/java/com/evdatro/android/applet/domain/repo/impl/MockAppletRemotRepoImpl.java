/*
 * Answers the remote lookup without any network call. It ignores the credential, id and version
 * and always returns metadata parsed from a fixed JSON literal, with package version 1 and a
 * download URL inside it.
 */
package com.evdatro.android.applet.domain.repo.impl;

import com.google.gson.Gson;
import com.evdatro.android.applet.domain.repo.AppletRemoteRepo;
import com.evdatro.android.applet.domain.value.AppletInfo;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public class MockAppletRemotRepoImpl implements AppletRemoteRepo {

    @Override
    public Result<ModelError, AppletInfo> queryAppletVersionInfo(UserCredential userCredential, String appletId, int packageVersion) {
        String result = "{\n" +
                "  \"packageVersion\": 1,\n" +
                "  \"miniAppId\": \"coupon\",\n" +
                "  \"miniApp\": {\n" +
                "    \"name\": \"Coupon\",\n" +
                "    \"versionName\": \"1.0.0\",\n" +
                "    \"versionCode\": \"1\",\n" +
                "    \"nameLanguageKey\": \"dffd\",\n" +
                "    \"downloadUrl\": \"https://img.iplaysoft.com/wp-content/uploads/2019/free-images/free_stock_photo.jpg\",\n" +
                "    \"developer\": \"examplecorp\",\n" +
                "    \"provider\": \"examplecorp\",\n" +
                "    \"description\": \"\",\n" +
                "    \"logoUrl\": \"https://img.iplaysoft.com/wp-content/uploads/2019/free-images/free_stock_photo.jpg\",\n" +
                "    \"packageSize\": \"100000\",\n" +
                "    \"miniAppType\": \"MINI\",\n" +
                "    \"miniAppKey\": \"ED2G3D\"\n" +
                "  }\n" +
                "}";

        // The value is pre-set to an empty AppletInfo. If Gson throws, the method still succeeds,
        // returning that default-constructed value instead of an error.
        AppletInfo appletInfo = new AppletInfo();
        try {
            Gson gson = new Gson();
            appletInfo = gson.fromJson(result, AppletInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Result.lift(appletInfo);
    }
}
