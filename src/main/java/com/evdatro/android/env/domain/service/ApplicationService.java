/*
 * Answers questions about the running app and device by reading the HundunSDK, and wraps most
 * outcomes in a Result with a ModelError on the left. SDK version, server environment and device
 * info are cached in static fields on first success. Those caches are shared by every instance and
 * never refreshed. The host app channel is also static and must be set through setHostAppChannel
 * before findCurrentHostAppChannel is called, or that call yields a left. Special config is
 * fetched on an IO task and handed to a Satan callback rather than returned.
 */
package com.evdatro.android.env.domain.service;

import android.text.TextUtils;

import com.evdatro.android.env.domain.repo.DeviceIDLocalRepo;
import com.evdatro.android.env.domain.value.AppConfig;
import com.evdatro.android.env.domain.value.DeviceID;
import com.evdatro.android.env.domain.value.DeviceInfo;
import com.evdatro.android.env.domain.value.HostAppChannel;
import com.evdatro.android.env.domain.value.HostAppVersionCode;
import com.evdatro.android.env.domain.value.SdkVersion;
import com.evdatro.android.env.domain.value.ServerEnv;
import com.evdatro.android.env.domain.value.SpecialConfig;
import com.evdatro.android.env.domain.value.SpecialConfigKey;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.HundunDeviceId;
import com.evdatro.android.hundun.utils.GsonUtils;
import com.evdatro.android.hundun.utils.ThreadUtils;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.LogService;
import com.evdatro.android.modeling.domain.service.impl.DefaultLogService;
import com.evdatro.android.unbreakable.AMap;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Satan;
import com.evdatro.lego.android.base.utils.AppUtils;

import java.util.Map;

public final class ApplicationService {
    private final DeviceIDLocalRepo deviceIDLocalRepo;
    private final LogService<ModelError> logService;

    public ApplicationService(DeviceIDLocalRepo deviceIDLocalRepo) {
        this.deviceIDLocalRepo = deviceIDLocalRepo;
        this.logService = new DefaultLogService<>("LIB_ENV");
    }

    /**
     * Reads the version code on every call and lifts it straight into a right. There is no trying
     * guard, so an exception from AppUtils reaches the caller.
     */
    public Result<ModelError, HostAppVersionCode> findCurrentHostAppVersionCode() {
        return Result.lift(HostAppVersionCode.with(AppUtils.getAppVersionCode()));
    }

    /**
     * Static cache shared by all instances. It is filled on the first successful
     * findCurrentSdkVersion and never reset.
     */
    private static SdkVersion sdkVersion;

    public Result<ModelError, SdkVersion> findCurrentSdkVersion() {
        return Result.<SdkVersion>trying(() -> {
            // If the runtime info lookup throws, trying maps the exception to a local ModelError.
            // The cache then stays null, so the next call tries again.
            if (sdkVersion == null) {
                sdkVersion = SdkVersion.with(HundunSDK.initApi.getRuntimeInfo().sdkVersion);
            }
            return sdkVersion;
        }).mapLeft(ModelError::fromLocalException);
    }

    /**
     * Static and written only by setHostAppChannel; it stays null until then.
     */
    private static HostAppChannel hostAppChannel;

    public Result<ModelError, HostAppChannel> findCurrentHostAppChannel() {
        return Result.<HostAppChannel>trying(() -> {
            if (hostAppChannel == null) {
                // Throwing inside trying turns a missing channel into a left ModelError instead of
                // an exception that reaches the caller.
                throw new IllegalStateException("hostAppChannel not initialized. please set by #setHostAppChannel");
            }
            return hostAppChannel;
        }).mapLeft(ModelError::fromLocalException);
    }

    private static ServerEnv serverEnv;

    public Result<ModelError, ServerEnv> findCurrentServerEnv() {
        return Result.<ServerEnv>trying(() -> {
            if (serverEnv == null) {
                // The SDK reports the environment as a name string. ServerToServer maps that name
                // to the domain enum.
                serverEnv = ServerToServer(HundunSDK.initApi.getRuntimeInfo().serverEnv);
            }
            return serverEnv;
        }).mapLeft(ModelError::fromLocalException);
    }

    /**
     * Finds the SDK enum constant whose name equals id, then converts that constant's value field
     * with ServerEnv.valueOf. No enum name is null, so a null id matches nothing. When nothing
     * matches, the result is PRODUCT. If a matched value is not a domain constant, valueOf throws
     * IllegalArgumentException, which findCurrentServerEnv turns into a left.
     */
    public static ServerEnv ServerToServer(String id) {
        com.evdatro.android.hundun.dto.ServerEnv[] values = com.evdatro.android.hundun.dto.ServerEnv.values();
        for (com.evdatro.android.hundun.dto.ServerEnv hundunEnv : values) {
            if (TextUtils.equals(hundunEnv.name(), id)) {
                return ServerEnv.valueOf(hundunEnv.value);
            }
        }
        return ServerEnv.PRODUCT;
    }

    /**
     * Not cached: the SDK is asked on every call. An SDK error becomes a ModelError with the same
     * code and message. On success DeviceID.with wraps the raw value and throws
     * NullPointerException if it is null, since no trying guard surrounds it.
     */
    public Result<ModelError, DeviceID> findDeviceID() {
        ApiResult<HundunDeviceId> x = HundunSDK.UtilApi.getDeviceId();
        if (x.isLeft()) {
            HundunError error = x.leftValue().unsafeGetValue();
            return Result.liftLeft(ModelError.with(error.getCode(), error.getMessage()));
        }
        HundunDeviceId deviceId = x.rightValue().unsafeGetValue();
        return Result.lift(DeviceID.with(deviceId.value));
    }

    /**
     * Delegates to the local repo, where an empty Option means no ID is stored.
     */
    public Result<ModelError, Option<DeviceID>> findOldDeviceID() {
        return deviceIDLocalRepo.loadDeviceID();
    }

    private static DeviceInfo infoBean;

    public Result<ModelError, DeviceInfo> findDeviceInfo() {
        return Result.<DeviceInfo>trying(() -> {
            if (infoBean == null) {
                // Converts the SDK DeviceInfo to the domain DeviceInfo by a Gson round trip, so
                // fields are matched by JSON name. Domain fields with no counterpart stay null.
                String json = GsonUtils.toJson(com.evdatro.android.hundun.dto.DeviceInfo.create());
                infoBean = GsonUtils.fromJson(json, DeviceInfo.class);
            }
            return infoBean;
        }).mapLeft(ModelError::fromLocalException);
    }

    /**
     * Writes the shared static, so the channel applies to every instance. Call this before
     * findCurrentHostAppChannel.
     */
    public static void setHostAppChannel(HostAppChannel hostAppChannel) {
        ApplicationService.hostAppChannel = hostAppChannel;
    }

    public Result<ModelError, AppConfig> getAppConfig() {
        ApiResult<String> configItems = HundunSDK.cmsApi.getConfigItems();
        if (configItems.isRight()) {
            String json = configItems.rightValue().unsafeGetValue();
            // The config JSON string is parsed into a raw untyped Map and then wrapped as an
            // AppConfig.
            Map map = GsonUtils.fromJson(json, Map.class);
            return Result.lift(AppConfig.with(AMap.with(map)));
        }

        // Any SDK failure becomes code -100 with an empty message, and the SDK's own error is not
        // carried over.
        return Result.liftLeft(ModelError.with("-100", ""));
    }

    /**
     * Returns a right Nothing immediately without contacting the SDK.
     */
    public Result<ModelError, Nothing> asyncPullAppConfig() {

        return Result.lift(Nothing.instance);
    }

    public Result<ModelError, SpecialConfig> getSpecialConfig(SpecialConfigKey specialConfigKey,
                                                              Satan<SpecialConfig> satan) {
        // Starts the same background fetch as asyncPullSpecialConfig. The method returns at once
        // with a left of code -100, so callers get the config only through satan.
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<String>>() {
            @Override
            public ApiResult<String> doInBackground() throws Throwable {
                return HundunSDK.cmsApi.getConfiguration(specialConfigKey.value);
            }

            @Override
            public void onSuccess(ApiResult<String> result) {
                try {
                    // A null callback is allowed: the fetch still runs, but its result goes
                    // nowhere.
                    if (satan != null) {
                        // Only a successful ApiResult reaches the callback. An SDK error produces
                        // no callback at all.
                        result.onSuccess(data -> {
                            satan.engulf(GsonUtils.fromJson(data, SpecialConfig.class));
                        });
                    }
                } catch (Exception e) {
                    // Parsing or callback exceptions are printed rather than rethrown, so
                    // onSuccess completes normally.
                    e.printStackTrace();
                }
            }
        });
        return Result.liftLeft(ModelError.with("-100", " nothing"));
    }

    /**
     * Schedules the fetch on an IO task and returns immediately. satan is invoked from onSuccess
     * only when the SDK call succeeds and its JSON parses into a SpecialConfig.
     */
    public void asyncPullSpecialConfig(SpecialConfigKey specialConfigKey,
                                       Satan<SpecialConfig> satan) {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<String>>() {
            @Override
            public ApiResult<String> doInBackground() throws Throwable {
                return HundunSDK.cmsApi.getConfiguration(specialConfigKey.value);
            }

            @Override
            public void onSuccess(ApiResult<String> result) {
                try {
                    if (satan != null) {
                        result.onSuccess(data -> {
                            satan.engulf(GsonUtils.fromJson(data, SpecialConfig.class));
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
