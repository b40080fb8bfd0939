/*
 * Pairs each applet start kind with an integer code from 0 to 11, assigned in declaration order so
 * that each code equals the ordinal. The public type field is not final, so code can change it
 * after the enum is loaded.
 */
package com.evdatro.android.applet.view;

public enum StartType {
    /**
     * 开启相关权限
     */
    ONLYPERMISSION(0),
    /**
     * 开启系统相关能力
     */
    ONLYSYSTEMDATA(1),
    /**
     * 蓝牙相关数据
     */
    ONLYBLEDATA(2),
    /**
     * 获取蓝牙服务开关状态
     */
    getBleServiceStatus(3),
    /**
     * 停止搜索蓝牙设备
     */
    stopScanBleDevices(4),
    /**
     * 搜索蓝牙设备
     */
    scanBleDevices(5),
    /**
     * 连接具体蓝牙设备
     */
    connectBleDevice(6),
    /**
     * 发送蓝牙数据
     */
    sendBleData(7),

    /**
     * Code 8; unlike its neighbours, it has no description.
     */
    closeBleService(8),
    /**
     * 打开风控sdk
     */
    openRisk(9),
    /**
     * 打开分享
     */
    openShare(10),
    /**
     * 打开payby contact
     */
    openPayByContact(11);
    public int type ;
    StartType(int type){
        this.type = type ;

    }
}
