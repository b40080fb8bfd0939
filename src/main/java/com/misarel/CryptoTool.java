/*
 * Declares static native methods whose code lives in a native library loaded by the static
 * initializer when the class is first initialized. The library name is rebuilt at runtime from a
 * character array before System.loadLibrary is called, so every native call depends on that load
 * succeeding.
 */
package com.misarel;

public class CryptoTool {

    public static boolean libraryLoaded;

    static {
        // 解码库名
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        if (length <= 1 || length > index) {
            do {
                int position = index;
                while (true) {
                    char current = chars[index];
                    int key;
                    // Each character is XORed with one of seven fixed values picked by its index
                    // modulo 7, so the sequence repeats every seven characters.
                    switch (position % 7) {
                        case 0:
                            key = 104;
                            break;
                        case 1:
                            key = 3;
                            break;
                        case 2:
                            key = 60;
                            break;
                        case 3:
                            key = 75;
                            break;
                        case 4:
                            key = 13;
                            break;
                        case 5:
                            key = 47;
                            break;
                        default:
                            key = 94;
                            break;
                    }
                    chars[index] = (char) (current ^ key);
                    position++;
                    // The inner loop exits after one character, so each outer pass transforms one
                    // position and the outer loop advances until the whole array is done.
                    if (length != 0) {
                        break;
                    }
                    index = length;
                }
                index = position;
            } while (length > index);
        }
        // If loading fails, System.loadLibrary throws UnsatisfiedLinkError out of class
        // initialization and the class can't be used.
        System.loadLibrary(new String(chars).intern());
    }

    /**
     * Each native call binds to a symbol in the loaded library; a missing symbol throws
     * UnsatisfiedLinkError at the call.
     */
    public native static byte[] desDecryptByteArr(byte[] data, String dataStr, byte[] bytes);

    public native static String desDecryptStringWithBase64(String data, String dataStr, byte[] bytes);

    public native static byte[] desEncryptByteArr(byte[] data, String dataStr, byte[] bytes);

    public native static String desEncryptStringWithBase64(String data, String dataStr, byte[] bytes);

    public native static String getFpInfo();

    public native static int getProId();

    public native static byte[] tdesDecryptByteArr(byte[] data, String dataStr, byte[] bytes);

    public native static String tdesDecryptStringWithBase64(String data, String dataStr, byte[] bytes);

    public native static byte[] tdesEncryptByteArr(byte[] data, String dataStr, byte[] bytes);

    public native static String tdesEncryptStringWithBase64(String data, String dataStr, byte[] bytes);
}
