package com.evdatro.android.hundun.abs;

/**
 * 密码输入框抽象类
 */
public abstract class PasswordEditTextAbs {
    /**
     * 设置服务端随机数
     */
    public abstract void setServerRandom(String salt);

    /**
     * 加密后的输入
     */
    public abstract String getEncryptInput() throws Exception ;

    /**
     * 加密随机数
     */
    public abstract String getEncryptRandomNum() throws Exception;
}
