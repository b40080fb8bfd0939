/*
 * Copies the runtime info held by InitApi into fixed final string fields. create is the only way
 * to build one, and the private constructor renames several fields, for example operateSystem to
 * operSystem and screenHeight to screenHigh.
 */
package com.evdatro.android.hundun.dto;

import com.evdatro.android.hundun.api.InitApi;

/**
 * The device and app as the SDK was initialized with them (the runtime info).
 */
public final class DeviceInfo {
    public final String deviceModel;
    public final String operSystem;
    public final String operSystemVersion;
    public final String screenRatio;
    public final String screenHigh;
    public final String screenWidth;
    public final String deviceId;
    public final String deviceUuid;
    public final String rootFlag;
    public final String appVersion;
    public final String hostApp;
    public final String hostAppVersion;

    private DeviceInfo(HundunRuntimeInfo info) {
        this.deviceModel = info.deviceModel;
        this.operSystem = info.operateSystem;
        this.operSystemVersion = info.operateSystemVersion;
        this.screenRatio = info.screenRatio;
        this.screenHigh = info.screenHeight;
        this.screenWidth = info.screenWidth;
        this.deviceId = info.deviceId;
        // deviceUuid is filled from deviceId as well, so both fields always hold the same value.
        this.deviceUuid = info.deviceId;
        this.rootFlag = info.rootFlag;
        // appVersion takes the SDK version; the host app's own version goes to hostAppVersion and
        // its appId to hostApp.
        this.appVersion = info.sdkVersion;
        this.hostApp = info.appId;
        this.hostAppVersion = info.appVersion;
    }

    public static DeviceInfo create() {
        // Each call builds a new DeviceInfo from the runtime info InitApi.inst returns at that
        // moment.
        return new DeviceInfo(InitApi.inst.getRuntimeInfo());
    }
}
