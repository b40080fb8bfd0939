/*
 * Static bridge to the binding_payby_android native library, loaded on class initialization; it
 * sets the API base URL, adds request headers and looks up app salts.
 */
package com.evdatro.infr;

public class Network {
    public static native void init(String apiBaseURL, NetworkCallback callback);
    public static native void setHeader(String key, String value);
    public static native String getAppSalt(String payToken);

    static {
        System.loadLibrary("binding_payby_android");
    }
}
