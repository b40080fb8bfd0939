/*
 * Fills an analytics event with the context it was recorded in: time, a hashed user ID, device and
 * app details, IP, network type and location. addCommonFields copies the caller's descriptive
 * fields into a fresh builder. It then adds each context field from Session, Env, android.os.Build
 * and the utility classes, and getLocation supplies the coordinates. Any optional source that
 * fails, is empty or lacks its permission is skipped quietly, so the returned event can carry null
 * fields. Nothing is kept between calls except the LogService handed to the constructor.
 */
package com.evdatro.android.monitor.domain.service.appevent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.text.TextUtils;

import com.evdatro.android.env.Env;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.LogService;
import com.evdatro.android.monitor.domain.value.AppEvent;
import com.evdatro.android.monitor.domain.value.EventAppName;
import com.evdatro.android.monitor.domain.value.EventAppVersion;
import com.evdatro.android.monitor.domain.value.EventDeviceBrandName;
import com.evdatro.android.monitor.domain.value.EventDeviceId;
import com.evdatro.android.monitor.domain.value.EventDeviceIdModelName;
import com.evdatro.android.monitor.domain.value.EventIp;
import com.evdatro.android.monitor.domain.value.EventLat;
import com.evdatro.android.monitor.domain.value.EventLng;
import com.evdatro.android.monitor.domain.value.EventNetwork;
import com.evdatro.android.monitor.domain.value.EventOsPlatform;
import com.evdatro.android.monitor.domain.value.EventOsVersion;
import com.evdatro.android.monitor.domain.value.EventSdkVersion;
import com.evdatro.android.monitor.domain.value.EventTime;
import com.evdatro.android.monitor.domain.value.EventUserId;
import com.evdatro.android.security.HexString;
import com.evdatro.android.security.PayBySecurity;
import com.evdatro.android.security.SourceString;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.OptionToResultMTL;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.lego.android.base.utils.ActivityUtils;
import com.evdatro.lego.android.base.utils.DeviceUtils;
import com.evdatro.lego.android.base.utils.NetworkUtils;
import com.evdatro.lego.android.base.utils.PermissionUtils;

import java.security.MessageDigest;
import java.util.List;

public final class AppEventService {
    private final LogService<ModelError> logService;

    public AppEventService(LogService<ModelError> logService) {
        this.logService = logService;
    }


    /**
     * Builds a new event rather than editing the input. Only the descriptive, UTM, bizTags,
     * keyword, position, params and extra fields are copied, so any other fields set on the input are replaced or dropped. It always
     * returns success: a missing session user or a failed hash step only leaves userId null.
     */
    public Result<ModelError, AppEvent> addCommonFields(AppEvent appEvent) {
        AppEvent.AppEventBuilder appEventBuilder = AppEvent.builder();
        appEventBuilder.eventName(appEvent.eventName)
                .pageName(appEvent.pageName)
                .elementName(appEvent.elementName)
                .referPageName(appEvent.referPageName)
                .utmSource(appEvent.utmSource)
                .utmMedium(appEvent.utmMedium)
                .utmCampaign(appEvent.utmCampaign)
                .utmContent(appEvent.utmContent)
                .utmTerm(appEvent.utmTerm)
                .bizTags(appEvent.bizTags)
                .eventDescCN(appEvent.eventDescCN)
                .eventDescEN(appEvent.eventDescEN)
                .eventKeyword(appEvent.eventKeyword)
                .eventParams(appEvent.eventParams)
                .eventPagePosition(appEvent.eventPagePosition)
                .eventIconPosition(appEvent.eventIconPosition)
                .eventExtra(appEvent.eventExtra);
        // Epoch milliseconds are turned into decimal text, so a clock reading of 12345 ms is
        // stored as "12345".
        appEventBuilder.eventTime(EventTime.with(System.currentTimeMillis() + ""));
        // 用户ID先做SHA256再做MD5
        Session.currentUserId()
                .flatMap(currentUserID -> OptionToResultMTL.toResult(PayBySecurity.sha256(SourceString.with(currentUserID.value)), () -> ModelError.fromLocalException(new RuntimeException("SHA256 failed: " + currentUserID))))
                .flatMap(hex -> Result.trying(() -> HexString.encodeBytes(MessageDigest.getInstance("md5").digest(hex.value.getBytes()))).mapLeft(ModelError::fromLocalException))
                .flatMap(md5 -> OptionToResultMTL.toResult(md5, () -> ModelError.fromLocalException(new RuntimeException("MD5 failed"))))
                .rightValue().foreach(userIdStr -> appEventBuilder.userId(EventUserId.with(userIdStr)));
        // An Env lookup that returns a failure leaves its field null, while Build.BRAND and
        // Build.MODEL below are set on every call.
        Env.findDeviceID().rightValue().foreach(deviceID -> appEventBuilder.deviceId(EventDeviceId.with(deviceID.value)));
        appEventBuilder.deviceBrandName(EventDeviceBrandName.with(android.os.Build.BRAND));
        appEventBuilder.deviceIdModelName(EventDeviceIdModelName.with(android.os.Build.MODEL));
        Env.findCurrentHostApp().rightValue().foreach(hostApp -> appEventBuilder.appName(EventAppName.with(hostApp.value)));
        Env.findCurrentHostAppVersion().rightValue().foreach(hostAppVersion -> appEventBuilder.appVersion(EventAppVersion.with(hostAppVersion.value)));
        Env.findCurrentSdkVersion().rightValue().foreach(sdkVersion -> appEventBuilder.sdkVersion(EventSdkVersion.with(sdkVersion.value)));
        String systemVersion = DeviceUtils.getSDKVersionName();
        // TextUtils.isEmpty is true for null as well as "", so either one leaves osVersion unset.
        if (!TextUtils.isEmpty(systemVersion)) {
            appEventBuilder.osVersion(EventOsVersion.with(systemVersion));
        }
        appEventBuilder.osPlatform(EventOsPlatform.with("Android"));
        // The IP is read only when the INTERNET permission is granted, and a null or empty address
        // leaves it unset.
        boolean internetGranted = PermissionUtils.isGranted("android.permission.INTERNET");
        if (internetGranted) {
            String ipv4 = NetworkUtils.getIPAddress(true);
            if (!TextUtils.isEmpty(ipv4)) {
                appEventBuilder.ip(EventIp.with(ipv4));
            }
        }
        boolean networkGranted = PermissionUtils.isGranted("android.permission.ACCESS_NETWORK_STATE");
        // Branch order decides the label. Wi-Fi wins even when cellular is also up, and 5G is
        // checked only on API 29 and later, so is5G is never called below that. A connected
        // network that matches none of these checks leaves network null rather than "none".
        if (networkGranted) {
            if (NetworkUtils.isWifiConnected()) {
                appEventBuilder.network(EventNetwork.with("WIFI"));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && NetworkUtils.is5G()) {
                appEventBuilder.network(EventNetwork.with("5G"));
            } else if (NetworkUtils.is4G()) {
                appEventBuilder.network(EventNetwork.with("4G"));
            } else if (!NetworkUtils.isConnected()) {
                appEventBuilder.network(EventNetwork.with("none"));
            }
        }
        // Latitude and longitude are set together or not at all, and a double such as 31.5 becomes
        // "31.5".
        Location location = getLocation();
        if (location != null) {
            appEventBuilder.lat(EventLat.with(location.getLatitude() + ""));
            appEventBuilder.lng(EventLng.with(location.getLongitude() + ""));
        }

        return Result.lift(appEventBuilder.build());
    }

    /**
     * Lint's permission warning is suppressed because the grant is checked by hand at the start of
     * the method. Every early exit returns null, which the caller reads as no location.
     */
    @SuppressLint("MissingPermission")
    private Location getLocation() {
        boolean granted = PermissionUtils.isGranted("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION");
        if (!granted) {
            return null;
        }
        // The top activity serves as the Context for getSystemService, so with none, no location
        // is read.
        Context topActivity = ActivityUtils.getTopActivity();
        if (topActivity == null) {
            return null;
        }
        LocationManager locMan = (LocationManager) topActivity.getSystemService(Context.LOCATION_SERVICE);
        // getProviders(true) lists only enabled providers. GPS is preferred over the network
        // provider, and any other provider, such as passive, is not used.
        List<String> provs = locMan.getProviders(true);
        String locationProvider;
        if (provs.contains(LocationManager.GPS_PROVIDER)) {
            locationProvider = LocationManager.GPS_PROVIDER;
        } else if (provs.contains(LocationManager.NETWORK_PROVIDER)) {
            locationProvider = LocationManager.NETWORK_PROVIDER;
        } else {
            return null;
        }
        // This returns the provider's cached last fix without requesting a new one, and it can be
        // null when there is none.
        return locMan.getLastKnownLocation(locationProvider);
    }
}
