package com.evdatro.android.base.ble.lib_ble.bean;

/**
 * One message on the BLE bus (EventManager): a code saying what it is, its data, and the tag of
 * the device it concerns. Requests to the BLE engine and the engine's reports share the bus; see
 * BikeBle for the codes.
 */
public class NotifyMessage {
    private int code;
    private Object data;
    private Object tag;

    public static NotifyMessage newInstance() {
        return new NotifyMessage();
    }

    public int getCode() {
        return code;
    }

    public NotifyMessage setCode(int code) {
        this.code = code;
        return this;
    }

    public Object getData() {
        return data;
    }

    public NotifyMessage setData(Object data) {
        this.data = data;
        return this;
    }

    public Object getTag() {
        return tag;
    }

    public NotifyMessage setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    @Override
    public String toString() {
        return "NotifyMessage{code=" + code + ", data=" + data + ", tag=" + tag + '}';
    }
}
