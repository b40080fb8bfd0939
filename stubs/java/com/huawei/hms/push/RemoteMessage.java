// Stand-in for Huawei Mobile Services' push message (no served package): only the members the push
// module reads. Built from a data map.
package com.huawei.hms.push;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = data == null ? new HashMap<>() : data;
    }

    public String getCollapseKey() {
        return data.get("collapseKey");
    }

    public String getData() {
        return new org.json.JSONObject(data).toString();
    }

    public Map<String, String> getDataOfMap() {
        return data;
    }

    public String getFrom() {
        return data.get("from");
    }

    public String getTo() {
        return data.get("to");
    }

    public String getMessageId() {
        return data.get("messageId");
    }

    public long getSentTime() {
        return 0L;
    }

    public String getMessageType() {
        return data.get("messageType");
    }

    public int getTtl() {
        return 0;
    }

    public String getToken() {
        return data.get("token");
    }
}
