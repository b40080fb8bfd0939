/*
 * Holds two result strings, the encrypted input and the encrypted random number; the fields are
 * public and writable and stay null until set.
 */
package com.lorvatix.mobile.sipkeyboard;

public class SipResult {

    public String encryptInput;
    public String encryptRandomNum;

    /**
     * 获得加密后的字符串.
     *
     * @return 加密结果
     */
    public String getEncryptInput() {
        return encryptInput;
    }

    /**
     * 获得随机数密文.
     *
     * @return 随机数密文
     */
    public String getEncryptRandomNum() {
        return encryptRandomNum;
    }
}
