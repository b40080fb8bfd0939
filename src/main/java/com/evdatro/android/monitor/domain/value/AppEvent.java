/*
 * Holds one analytics event as a set of public final typed values, fixed once at construction. The
 * constructor is package-private and carries Lombok's @Builder, so code elsewhere creates events
 * through AppEvent.builder(), as addCommonFields does. Every field the builder never sets stays
 * null. The fields fall into groups: descriptive, user and device context, permission-gated
 * network and location, UTM attribution, and business details.
 */
package com.evdatro.android.monitor.domain.value;

import com.evdatro.android.unbreakable.Option;

import lombok.Builder;
import lombok.ToString;

/**
 * Lombok's generated toString prints every field, including the hashed user ID, device ID, IP and
 * coordinates.
 */
@ToString
public final class AppEvent {
    //    -------------------基本信息----------------
    //事件名称
    public final EventName eventName;
    //页面名称
    public final EventPageName pageName;
    //元素名称（控件等）
    public final EventElementName elementName;
    //上一个页面名称
    public final EventReferPageName referPageName;
    //事件发生时间（毫秒）
    public final EventTime eventTime;

    //-------------------业务参数--------------------
    @Builder
    AppEvent(EventName eventName, EventPageName pageName, EventElementName elementName, EventReferPageName referPageName, EventTime eventTime,
             EventUserId userId, EventDeviceId deviceId, EventDeviceIdModelName deviceIdModelName, EventDeviceBrandName deviceBrandName,
             EventAppName appName, EventAppVersion appVersion, EventSdkVersion sdkVersion, EventOsVersion osVersion, EventOsPlatform osPlatform,
             EventIp ip, EventNetwork network, EventLng lng, EventLat lat, EventUtmSource utmSource, EventUtmMedium utmMedium, EventUtmCampaign utmCampaign,
             EventUtmContent utmContent, EventUtmTerm utmTerm, EventBizTags bizTags,
             EventDescCN eventDescCN, EventDescEN eventDescEN, EventKeyword eventKeyword, EventParams eventParams,
             EventPagePosition eventPagePosition, Option<EventIconPosition> eventIconPosition, EventExtra eventExtra) {
        // All 31 parameters are assigned as given, with no null or validity checks.
        this.eventName = eventName;
        this.pageName = pageName;
        this.elementName = elementName;
        this.referPageName = referPageName;
        // addCommonFields fills eventTime with the current time, replacing whatever the incoming
        // event held.
        this.eventTime = eventTime;
        // The constructor body comes before these field declarations, and Java allows final fields
        // to be assigned before they are declared in the source.
        this.userId = userId;
        this.deviceId = deviceId;
        this.deviceIdModelName = deviceIdModelName;
        this.deviceBrandName = deviceBrandName;
        this.appName = appName;
        this.appVersion = appVersion;
        this.sdkVersion = sdkVersion;
        this.osVersion = osVersion;
        this.osPlatform = osPlatform;
        this.ip = ip;
        this.network = network;
        this.lng = lng;
        this.lat = lat;
        this.utmSource = utmSource;
        this.utmMedium = utmMedium;
        this.utmCampaign = utmCampaign;
        this.utmContent = utmContent;
        this.utmTerm = utmTerm;
        this.bizTags = bizTags;
        this.eventDescCN = eventDescCN;
        this.eventDescEN = eventDescEN;
        this.eventKeyword = eventKeyword;
        this.eventParams = eventParams;
        this.eventPagePosition = eventPagePosition;
        this.eventIconPosition = eventIconPosition;
        this.eventExtra = eventExtra;
    }

    //用户识别符
    public final EventUserId userId;
    //    android Android ID
    public final EventDeviceId deviceId;
    //    设备型号ID，例：华为MNA-AL00
    public final EventDeviceIdModelName deviceIdModelName;
    //    手机品牌，例：华为
    public final EventDeviceBrandName deviceBrandName;
    //    app名称
    public final EventAppName appName;
    //    app版本号，2.1.0
    public final EventAppVersion appVersion;
    //    sdk版本，0.0.1
    public final EventSdkVersion sdkVersion;
    //    操作系统版本，例：安卓：10
    public final EventOsVersion osVersion;
    //操作系统
    public final EventOsPlatform osPlatform;

    //获取权限 android.permission.INTERNET 后方可获取该字段
    //网络ip
    public final EventIp ip;
    //获取权限 android.permission.ACCESS_NETWORK_STATE 后方可获取该字段
    //网络状态,WIFI、5G、4G、none
    public final EventNetwork network;
    //获取权限 android.permission.ACCESS_FINE_LOCATION 和 ACCESS_COARSE_LOCATION 后方可获取该字段
    //位置
    public final EventLng lng;
    //位置
    public final EventLat lat;
    /**
     * These are the UTM attribution values, each a separate typed wrapper that addCommonFields
     * copies unchanged.
     */
    public final EventUtmSource utmSource;
    public final EventUtmMedium utmMedium;
    public final EventUtmCampaign utmCampaign;
    public final EventUtmContent utmContent;
    public final EventUtmTerm utmTerm;
    //业务标签
    public final EventBizTags bizTags;
    /**
     * What the event is about, in both languages, the feature it belongs to, and its parameters.
     */
    public final EventDescCN eventDescCN;
    public final EventDescEN eventDescEN;
    public final EventKeyword eventKeyword;
    public final EventParams eventParams;
    public final EventPagePosition eventPagePosition;
    /**
     * This is the only field wrapped in Option, and if the builder never sets it, it holds null
     * rather than an empty Option.
     */
    public final Option<EventIconPosition> eventIconPosition;
    public final EventExtra eventExtra;
}
