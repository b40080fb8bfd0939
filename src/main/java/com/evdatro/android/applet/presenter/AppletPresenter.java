/*
 * Fetches mini app metadata from the CMS backend and reports the outcome to a view, checks an API
 * name against a remotely fetched list, and asks the backend to remove a mini app. loadApplet
 * splits its work across two executors: view callbacks run through UIExecutor, while URI parsing
 * and the network call run through BackendExecutor. The view sees startLoading first, then
 * finishLoading followed by either loadAppletDirectly or onLoadAppletFail.
 */
package com.evdatro.android.applet.presenter;

import android.net.Uri;
import android.util.Log;

import com.google.gson.Gson;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.api.CmsApi;
import com.evdatro.android.hundun.dto.AppletInfo;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppletPresenter {
    static final String TAG = "LIB_APPLET";

    public interface AppletView {

        void startLoading();

        void finishLoading();
    }

    public interface AppletCacheView extends AppletView {

        void loadAppletDirectly(AppletInfo applet, String appletRouter, Map<String, Object> appletParams);

        void onLoadAppletFail(HundunError error);
    }

    public void loadApplet(String appletRouter, Map<String, Object> appletParams, final AppletCacheView view) {
        UIExecutor.submit(() -> view.startLoading());
        BackendExecutor.submit(() -> {
            Uri uri = Uri.parse(appletRouter);
            List<String> pathSegments = uri.getPathSegments();
            String miniAppId = pathSegments.get(0);
            Log.e(TAG, "loadApplet: miniAppId: " + miniAppId);

            Map<String, String> args = Collections.singletonMap("miniAppId", miniAppId);
            Map<String, Object> params = new HashMap<>();
            params.put("args", args);
            String json = new Gson().toJson(params);
            ApiResult<AppletInfo> appletResult = CmsApi.inst.getMiniApp(json);
            appletResult.onError((error) -> UIExecutor.submit(() -> {
                view.finishLoading();
                view.onLoadAppletFail(error);
            }));
            appletResult.onSuccess((applet) -> UIExecutor.submit(() -> {
                view.finishLoading();
                // The router handed to the view is the path from the fetched result, not the
                // caller's appletRouter; appletParams pass through unchanged.
                view.loadAppletDirectly(applet, applet.path, appletParams);
            }));
        });
    }

    /**
     * Calls getMiniAppApis on the calling thread rather than through an executor; any exception
     * during the fetch or the check is printed and yields false.
     */
    public boolean isApiInWhiteList(String method) {
        try {
            ApiResult<String> miniAppApis = CmsApi.inst.getMiniAppApis();
            String miniAppApisStr = miniAppApis.rightValue().unsafeGetValue();
            // The returned string is split into whole API names, so "pay" does not match a list
            // containing only "payment".
            if (Arrays.asList(miniAppApisStr.split("[^\\w.$/-]+")).contains(method)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    public void clearApplet(String miniAppId) {
        // Removal runs on the backend executor, and its result is not reported back.
        BackendExecutor.submit(() -> {
            CmsApi.inst.removeMiniApp(miniAppId);
        });
    }
}
