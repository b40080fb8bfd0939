/*
 * Plain data holder describing one event: its name, icon and page positions, Chinese and English
 * descriptions, a keyword and a free-form map of extra content.
 */
package com.evdatro.android.applet.view;

import java.util.Map;

public class AppletCountlyData {
    public String event_name;
    // 事件icon名
    public String event_icon_position;
    // 事件页名
    public String event_page_position;
    public String desc_event_cn;
    public String desc_event_en;
    public String desc_keyword;
    //扩展字段
    public Map<String, Object> extends_content;

}
