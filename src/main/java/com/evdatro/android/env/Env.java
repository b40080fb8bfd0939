/*
 * Static entry point for host-app and device environment queries. Most lookups delegate to one
 * shared ApplicationService built over the device ID repository. App id, app version and language
 * are read directly from HundunSDK runtime info or the app's locale configuration. Guard token
 * writes and clears go to HundunSDK's guard API. Every lookup returns a Result, and directly
 * computed values are wrapped with Result.lift so callers handle them the same way as service
 * results.
 */
package com.evdatro.android.env;

import android.content.Context;

import com.evdatro.android.env.domain.repo.impl.DeviceIDLocalRepoImpl;
import com.evdatro.android.env.domain.service.ApplicationService;
import com.evdatro.android.env.domain.value.AppConfig;
import com.evdatro.android.env.domain.value.DeviceID;
import com.evdatro.android.env.domain.value.DeviceInfo;
import com.evdatro.android.env.domain.value.GuardToken;
import com.evdatro.android.env.domain.value.HostApp;
import com.evdatro.android.env.domain.value.HostAppChannel;
import com.evdatro.android.env.domain.value.HostAppVersion;
import com.evdatro.android.env.domain.value.HostAppVersionCode;
import com.evdatro.android.env.domain.value.Lang;
import com.evdatro.android.env.domain.value.SdkVersion;
import com.evdatro.android.env.domain.value.ServerEnv;
import com.evdatro.android.env.domain.value.SpecialConfig;
import com.evdatro.android.env.domain.value.SpecialConfigKey;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Satan;
import com.evdatro.lego.android.base.utils.Utils;

@Deprecated
public final class Env {
    /**
     * The body is empty; the shared service below is built during static initialization, not here.
     */
    public static void init(Context app) {
    }

    /**
     * Created when Env is first loaded, using whatever Utils.getApp() returns at that moment;
     * every delegating method below shares this instance.
     */
    private static ApplicationService applicationService = new ApplicationService(new DeviceIDLocalRepoImpl(Utils.getApp()));

    @Deprecated
    public static Result<ModelError, HostApp> findCurrentHostApp() {
        // The runtime app id goes through the hundun HostApp.idToId before it is wrapped in this
        // module's HostApp.
        return Result.lift(HostApp.with(com.evdatro.android.hundun.dto.HostApp.idToId(HundunSDK.initApi.getRuntimeInfo().appId)));
    }

    public static Result<ModelError, HostAppChannel> findHostAppChannel() {
        return applicationService.findCurrentHostAppChannel();
    }

    @Deprecated
    public static Result<ModelError, HostAppVersion> findCurrentHostAppVersion() {
        return Result.lift(HostAppVersion.with(HundunSDK.initApi.getRuntimeInfo().appVersion));
    }

    public static Result<ModelError, HostAppVersionCode> findCurrentHostAppVersionCode() {
        return applicationService.findCurrentHostAppVersionCode();
    }

    @Deprecated
    public static Result<ModelError, Lang> findCurrentLang() {
        // Uses the language code of the app configuration's locale, for example "en" for an
        // English locale.
        return Result.lift(Lang.with(Utils.getApp().getResources().getConfiguration().locale.getLanguage()));
    }

    @Deprecated
    public static Result<ModelError, SdkVersion> findCurrentSdkVersion() {
        return applicationService.findCurrentSdkVersion();
    }

    @Deprecated
    public static Result<ModelError, ServerEnv> findCurrentServerEnv() {
        return applicationService.findCurrentServerEnv();
    }

    @Deprecated
    public static void setCurrentSdkVersion(SdkVersion sdkVersion) {
    }

    public static void setHostAppChannel(HostAppChannel hostAppChannel) {
        // Calls a static method on ApplicationService, so it does not use the shared instance.
        ApplicationService.setHostAppChannel(hostAppChannel);
    }

    @Deprecated
    public static void setCurrentServerEnv(ServerEnv serverEnv) {
    }

    @Deprecated
    public static void setPackageName(String packageName) {
        //ignore
    }

    public static Result<ModelError, Option<DeviceID>> findOldDeviceID() {
        return applicationService.findOldDeviceID();
    }


    public static Result<ModelError, DeviceID> findDeviceID() {
        return applicationService.findDeviceID();
    }

    public static Result<ModelError, DeviceInfo> findDeviceInfo() {
        return applicationService.findDeviceInfo();
    }


    /**
     * The token's raw value is rewrapped in the SDK's own GuardToken type; the method then returns
     * Result.lift(Nothing.instance), which carries no value from the SDK call.
     */
    public static Result<ModelError, Nothing> saveGuardToken(GuardToken token) {
        // token 统一由 host app 管理
        HundunSDK.GuardApi.setGuardToken(new com.evdatro.android.hundun.dto.guard.GuardToken(token.value));
        return Result.lift(Nothing.instance);
    }

    /**
     * Never reads a stored token: callers always get an empty Option wrapped as success.
     */
    public static Result<ModelError, Option<GuardToken>> findGuardToken() {
        // token 统一由 host app 管理
        return Result.lift(Option.none());
    }

    public static Result<ModelError, Nothing> clearGuardToken() {
        // token 统一由 host app 管理
        HundunSDK.GuardApi.clearGuardToken();
        return Result.lift(Nothing.instance);
    }

    public static Result<ModelError, AppConfig> loadAppConfig() {
        return applicationService.getAppConfig();
    }

    /**
     * The Context argument is not used; the result is the same as from the no-argument overload.
     */
    public static Result<ModelError, AppConfig> loadAppConfig(Context context) {
        return applicationService.getAppConfig();
    }

    /**
     * Returns success at once without starting any load.
     */
    public static Result<ModelError, Nothing> asyncLoadAppConfig() {
        return Result.lift(Nothing.instance);
    }

    @Deprecated
    public static Result<ModelError, SpecialConfig> loadSpecialConfig(SpecialConfigKey key, Satan<SpecialConfig> defaultValue) {
        // defaultValue is passed to the service unchanged, together with the key.
        return applicationService.getSpecialConfig(key, defaultValue);
    }

    @Deprecated
    public static void asyncPullSpecialConfig(SpecialConfigKey key, Satan<SpecialConfig> defaultValue) {
        // Hands the pull to the shared service; nothing comes back to the caller.
        applicationService.asyncPullSpecialConfig(key, defaultValue);
    }

}
