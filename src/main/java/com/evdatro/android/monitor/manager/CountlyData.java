package com.evdatro.android.monitor.manager;

import lombok.Builder;

/**
 * Only eventName, the page and element (icon) positions, the utm fields and bizTags are read by
 * CountlyManager.logEvent.
 */
@SuppressWarnings("all") @Builder
public class CountlyData {

    public String eventName;
    public String pagePosition;
    public String iconPosition;
    /** What the event means, in Chinese and in English (for whoever reads the records). */
    public String desCN;
    public String desEN;
    /** Where the user came from, when a screen knows it. */
    public String sourceId;
    public String refer_page_name;
    public String event_time;
    public String user_id;
    public String device_id;
    public String device_model_name;
    public String device_brand_name;
    public String app_name;
    public String app_version;
    public String os_version;
    public String os_platform;
    public String ip;
    public String is_wifi;
    /**
     * These are primitive doubles, so if the builder never sets them they stay 0.0.
     */
    public double lng;
    public double lat;
    public String utm_source;
    public String utm_medium;
    public String utm_campaign;
    public String utm_content;
    public String utm_term;
    public String bizTags;

}
