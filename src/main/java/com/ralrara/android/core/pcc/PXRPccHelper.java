/*
 * Declares static native methods that take tokens or content and return strings. The static block
 * loads the my-pcc library on class initialization, so the class cannot initialize without it.
 */
package com.ralrara.android.core.pcc;

/**
 * pcc核心工具类，提供native方法
 */
public class PXRPccHelper {
    static {
        System.loadLibrary("my-pcc");
    }

    public native static String pccCashInEmvcoQrCode(String token);

    public native static String pccEmvcoQrCode(String token);

    public native static String pccFinalEncode(String content, String pin, long x, long y, int width, int height, int EC_DEFAULT_MODULE_SIZE, byte IS_DYNAMIC);

    public native static String pccCashOutEmvcoQrCode(String token, String role);

}
