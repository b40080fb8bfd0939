package com.evdatro.android.hundun.dto;

/**
 * Snapshot of the host app, SDK, device and screen details, plus the server environment and
 * storage path, with every value kept as a String. The platform is fixed to Android, and it is the
 * only final field.
 */
public final class HundunRuntimeInfo {
    public String appVersion;
    public String appId;
    public String sdkVersion;
    public String contentLanguage;
    public String operateSystem;
    public String operateSystemVersion;
    public String deviceModel;
    public String screenRatio;
    public String screenWidth;
    public String screenHeight;
    public String rootFlag;
    public String deviceId;
    public final String platform;
    public String serverEnv; // name of a ServerEnv constant
    public String storePath; // the path saved in SDK

    public HundunRuntimeInfo(String serverEnv,
                             String storePath,
                             String appId,
                             String appVersion,
                             String sdkVersion,
                             String contentLanguage,
                             String deviceModel,
                             String operateSystem,
                             String operateSystemVersion,
                             String screenRatio,
                             String screenWidth,
                             String screenHeight,
                             String rootFlag,
                             String deviceId) {
        // Fixed at construction and final, so it cannot be changed later, unlike the other fields.
        this.platform = "Android";
        this.serverEnv = serverEnv;
        this.storePath = storePath;
        this.appId = appId;
        this.appVersion = appVersion;
        this.sdkVersion = sdkVersion;
        this.contentLanguage = contentLanguage;
        this.deviceModel = deviceModel;
        this.operateSystem = operateSystem;
        this.operateSystemVersion = operateSystemVersion;
        this.screenRatio = screenRatio;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.rootFlag = rootFlag;
        this.deviceId = deviceId;
    }

    /**
     * Enum.valueOf needs the exact constant name, so a null serverEnv throws NullPointerException
     * and an unknown name throws IllegalArgumentException.
     */
    public ServerEnv getServerEnv(){
       return ServerEnv.valueOf(this.serverEnv);
    }

    /**
     * appId must hold a HostApp constant name such as PayBy, not its value such as payby,
     * otherwise valueOf throws IllegalArgumentException.
     */
    public HostApp getHostApp(){
        return HostApp.valueOf(this.appId);
    }
}
