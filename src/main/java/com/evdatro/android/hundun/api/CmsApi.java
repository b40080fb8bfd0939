/*
 * Wraps CMS content calls (page layouts, language strings and packages, country area codes,
 * configuration items, mini app data) around private static natives in hundun_android. Most
 * methods put their parameters into a small map or a LanguageKeyInfo, turn it into a request
 * string with Request.create and convert the HundunResult; the mini app methods pass appId
 * straight through. Results come back three ways: typed via result, raw JSON via resultJson, or
 * payload-free via create. getCmsPageLayout also hands its callback to the native side.
 */
package com.evdatro.android.hundun.api;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.AppletInfoV2;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunResult;
import com.evdatro.android.hundun.HundunVoid;
import com.evdatro.android.hundun.Request;
import com.evdatro.android.hundun.dto.AppletInfo;
import com.evdatro.android.hundun.dto.cms.CmsCountryInformation;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class CmsApi {

    public static CmsApi inst = new CmsApi();

    private CmsApi() {
    }

    /**
     * Receives page layout data as a JSON string passed back from naiveGetCmsPageLayout.
     */
    public interface OnPageLayoutCommandCallback {
        void OnPageLayoutCommandCallback(String cmsPageLayoutJson);
    }

    /**
     * Get cms layout
     */
    public ApiResult<HundunVoid> getCmsPageLayout(String bizType, OnPageLayoutCommandCallback callback) {
        // bizType is sent under the map key key.
        Map<String, String> arg = Collections.singletonMap("key", bizType);
        // Unlike the polling adapter in CashDeskApi, the callback goes to the native call
        // unchanged with no null check, and the returned ApiResult carries no layout.
        return naiveGetCmsPageLayout(Request.create(arg), callback).create();
    }

    public ApiResult<String> refreshCmsPageLayout(String bizType) {
        Map<String, String> arg = Collections.singletonMap("key", bizType);
        // Sends the same key map as getCmsPageLayout but returns the layout as a JSON string
        // through resultJson instead of a callback.
        return naiveRefreshCmsPageLayout(Request.create(arg)).resultJson();
    }

    public String getCmsLanguage(String key, String defaultValue) {
        // The default value travels to the native side inside LanguageKeyInfo and is also passed
        // to getOrElse as the fallback, so the method returns a plain String rather than an
        // ApiResult.
        return naiveGetCmsLanguage(Request.create(new LanguageKeyInfo(key, defaultValue))).result(String.class).getOrElse(defaultValue);
    }

    public ApiResult<HundunVoid> downloadLanguagePackage() {
        // Wraps the native status with ApiResult.create; no request argument is sent.
        return ApiResult.create(naiveDownloadLanguagePackage());
    }

    @Deprecated
    public ApiResult<CmsCountryInformation> getCmsCountryAreaCode(String scenes) {
        return naiveGetCmsCountryAreaCode(Request.create(Collections.singletonMap("scenes", scenes)))
                .result(CmsCountryInformation.class);
    }

    @Deprecated
    public ApiResult<CmsCountryInformation> getCmsCountryAreaCodeCache(String scenes) {
        return naiveGetCmsCountryAreaCodeCache(Request.create(Collections.singletonMap("scenes", scenes)))
                .result(CmsCountryInformation.class);
    }


    /**
     * keyword is sent under the plural key keywords next to scenes; a HashMap stores a null
     * keyword without complaint.
     */
    public ApiResult<CmsCountryInformation> getAllCmsCountryAreaCode(String scenes, String keyword) {
        Map<String, String> arg = new HashMap<>();
        arg.put("scenes", scenes);
        arg.put("keywords", keyword);
        return naiveGetCmsAllCountryAreaCode(Request.create(arg)).result(CmsCountryInformation.class);
    }

    public ApiResult<String> getConfiguration(String itemKey) {
        Map<String, String> arg = Collections.singletonMap("itemKey", itemKey);
        // Returns the configuration for itemKey as raw JSON via resultJson.
        return naiveGetConfiguration(Request.create(arg)).resultJson();
    }

    /**
     * Get Mini App
     */
    public ApiResult<AppletInfo> getMiniApp(String appId) {
        // appId is passed to the native call as the bare string, not through Request.create.
        return naiveGetMiniApp(appId).result(AppletInfo.class);
    }

    public ApiResult<AppletInfoV2> getMiniAppV2(String appId) {
        return naiveGetMiniAppV2(appId).result(AppletInfoV2.class);
    }

    /**
     * Remove Mini App
     */
    public ApiResult<HundunVoid> removeMiniApp(String appId) {
        return naiveRemoveMiniApp(appId).create();
    }

    /**
     * Get Mini App APIs
     */
    public ApiResult<String> getMiniAppApis() {
        // Reads the string with result(String.class), while getConfigItems below uses resultJson.
        return naiveGetMiniAppApis().result(String.class);
    }

    public ApiResult<String> getConfigItems() {
        return naiveGetConfigItems().resultJson();
    }

    static {
        // Loads the shared hundun_android library at class initialization, after inst is assigned.
        System.loadLibrary("hundun_android");
    }

    /**
     * naive Get cms layout
     */
    private native static HundunResult<HundunError, HundunVoid> naiveGetCmsPageLayout(String key, OnPageLayoutCommandCallback callback);

    private native static HundunResult<HundunError, String> naiveRefreshCmsPageLayout(String key);

    private native static HundunResult<HundunError, String> naiveGetCmsLanguage(String languageKey);

    private native static HundunResult<HundunError, HundunVoid> naiveDownloadLanguagePackage();

    private native static HundunResult<HundunError, String> naiveGetCmsCountryAreaCode(String scenes);

    private native static HundunResult<HundunError, String> naiveGetCmsAllCountryAreaCode(String scenes_keyword);

    private native static HundunResult<HundunError, String> naiveGetCmsCountryAreaCodeCache(String scenes);

    private native static HundunResult<HundunError, String> naiveGetConfiguration(String itemKey);

    /**
     * Naive get mini App
     */
    private native static HundunResult<HundunError, String> naiveGetMiniApp(String appId);

    /**
     * Naive get mini App
     */
    private native static HundunResult<HundunError, String> naiveGetMiniAppV2(String appId);

    /**
     * Naive remove Mini App
     */
    private native static HundunResult<HundunError, HundunVoid> naiveRemoveMiniApp(String appId);

    /**
     * Naive get mini App APIs
     */
    private native static HundunResult<HundunError, String> naiveGetMiniAppApis();

    private native static HundunResult<HundunError, String> naiveGetConfigItems();

    /**
     * Request body for naiveGetCmsLanguage; its public fields carry the lookup key and the
     * fallback text.
     */
    private static class LanguageKeyInfo {
        public String key;
        public String defaultValue;

        public LanguageKeyInfo(String key, String defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }
    }
}
