package com.evdatro.app.log;

/**
 * Loads the paybycpc_android native library when the class initializes; init then sets native
 * logging to debug level under the tag RUST_PAYBY.
 */
public class RustLogger {

    static {
        System.loadLibrary("paybycpc_android");
    }

    // 在java层调用这个方法进行库的初始化
    public void init() {
        initialize("debug", "RUST_PAYBY");
    }

    private native void initialize(String logLevel, String tag);
}
