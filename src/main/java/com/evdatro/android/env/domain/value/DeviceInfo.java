/*
 * Deprecated holder of twelve device and host-app descriptor strings, each final and possibly
 * null. Instances come from the nested builder, whose setters each store one field and return the
 * builder for chaining. build copies the builder's current values into a new DeviceInfo, so the
 * builder can be changed and reused afterwards. ApplicationService also creates instances by Gson
 * deserialisation, without going through the builder.
 */
package com.evdatro.android.env.domain.value;

@Deprecated
public final class DeviceInfo {
    public final String deviceModel;
    public final String operSystem;
    public final String operSystemVersion;
    /**
     * Screen metrics are kept as strings, so no numeric range or unit is enforced here.
     */
    public final String screenRatio;
    public final String screenHigh;
    public final String screenWidth;
    public final String deviceId;
    public final String deviceUuid;
    public final String rootFlag;
    public final String appVersion;
    public final String hostApp;
    public final String hostAppVersion;

    /**
     * Package-private, so code outside this package needs builder() or reflection such as Gson.
     * Arguments are stored unchanged with no null checks.
     */
    DeviceInfo(String deviceModel, String operSystem, String operSystemVersion, String screenRatio, String screenHigh, String screenWidth, String deviceId, String deviceUuid, String rootFlag, String appVersion, String hostApp, String hostAppVersion) {
        this.deviceModel = deviceModel;
        this.operSystem = operSystem;
        this.operSystemVersion = operSystemVersion;
        this.screenRatio = screenRatio;
        this.screenHigh = screenHigh;
        this.screenWidth = screenWidth;
        this.deviceId = deviceId;
        this.deviceUuid = deviceUuid;
        this.rootFlag = rootFlag;
        this.appVersion = appVersion;
        this.hostApp = hostApp;
        this.hostAppVersion = hostAppVersion;
    }

    /**
     * Each call returns a fresh builder with every field null.
     */
    public static DeviceInfoBuilder builder() {
        return new DeviceInfoBuilder();
    }

    /**
     * Mutable accumulator: a field never set stays null in the built instance, and a field set
     * twice keeps the last value.
     */
    public static class DeviceInfoBuilder {
        private String deviceModel;
        private String operSystem;
        private String operSystemVersion;
        private String screenRatio;
        private String screenHigh;
        private String screenWidth;
        private String deviceId;
        private String deviceUuid;
        private String rootFlag;
        private String appVersion;
        private String hostApp;
        private String hostAppVersion;

        /**
         * Package-private, so callers outside the package start from DeviceInfo.builder().
         */
        DeviceInfoBuilder() {
        }

        public DeviceInfoBuilder deviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
            return this;
        }

        public DeviceInfoBuilder operSystem(String operSystem) {
            this.operSystem = operSystem;
            return this;
        }

        public DeviceInfoBuilder operSystemVersion(String operSystemVersion) {
            this.operSystemVersion = operSystemVersion;
            return this;
        }

        public DeviceInfoBuilder screenRatio(String screenRatio) {
            this.screenRatio = screenRatio;
            return this;
        }

        public DeviceInfoBuilder screenHigh(String screenHigh) {
            this.screenHigh = screenHigh;
            return this;
        }

        public DeviceInfoBuilder screenWidth(String screenWidth) {
            this.screenWidth = screenWidth;
            return this;
        }

        public DeviceInfoBuilder deviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public DeviceInfoBuilder deviceUuid(String deviceUuid) {
            this.deviceUuid = deviceUuid;
            return this;
        }

        public DeviceInfoBuilder rootFlag(String rootFlag) {
            this.rootFlag = rootFlag;
            return this;
        }

        public DeviceInfoBuilder appVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public DeviceInfoBuilder hostApp(String hostApp) {
            this.hostApp = hostApp;
            return this;
        }

        public DeviceInfoBuilder hostAppVersion(String hostAppVersion) {
            this.hostAppVersion = hostAppVersion;
            return this;
        }

        public DeviceInfo build() {
            // Fields are passed by position. The order must match the constructor parameters
            // exactly, because they are all Strings and a swap would still compile.
            return new DeviceInfo(deviceModel, operSystem, operSystemVersion, screenRatio, screenHigh, screenWidth, deviceId, deviceUuid, rootFlag, appVersion, hostApp, hostAppVersion);
        }

        public String toString() {
            // Lists every builder field, with unset ones printed as null.
            return "DeviceInfo.DeviceInfoBuilder(deviceModel=" + this.deviceModel + ", operSystem=" + this.operSystem + ", operSystemVersion=" + this.operSystemVersion + ", screenRatio=" + this.screenRatio + ", screenHigh=" + this.screenHigh + ", screenWidth=" + this.screenWidth + ", deviceId=" + this.deviceId + ", deviceUuid=" + this.deviceUuid + ", rootFlag=" + this.rootFlag + ", appVersion=" + this.appVersion + ", hostApp=" + this.hostApp + ", hostAppVersion=" + this.hostAppVersion + ")";
        }
    }

    @Override
    public String toString() {
        // Prints every field verbatim, identifiers included, with null shown as null.
        return "DeviceInfo(deviceModel=" + this.deviceModel + ", operSystem=" + this.operSystem + ", operSystemVersion=" + this.operSystemVersion + ", screenRatio=" + this.screenRatio + ", screenHigh=" + this.screenHigh + ", screenWidth=" + this.screenWidth + ", deviceId=" + this.deviceId + ", deviceUuid=" + this.deviceUuid + ", rootFlag=" + this.rootFlag + ", appVersion=" + this.appVersion + ", hostApp=" + this.hostApp + ", hostAppVersion=" + this.hostAppVersion + ")";
    }
}
