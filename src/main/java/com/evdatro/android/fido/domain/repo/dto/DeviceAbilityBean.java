package com.evdatro.android.fido.domain.repo.dto;

import java.io.Serializable;

/**
 * fido设备能力查询-返回参数
 */

public class DeviceAbilityBean implements Serializable {
    /**
     * 是否已授权
     */
    public String grantStatus;
    /**
     * 指纹加密数据
     */
    public String fingerMarkKey;
    /**
     * 人脸加密数据
     */
    public String faceMarkKey;
    /**
     * 设备加密数据
     */
    public String certificateKey;
}
