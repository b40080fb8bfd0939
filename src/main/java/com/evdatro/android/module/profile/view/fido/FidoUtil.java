package com.evdatro.android.module.profile.view.fido;

import android.util.Log;

/**
 * Logs FIDO error codes and says which ones are known failures.
 */
public class FidoUtil {

    /**
     * Returns true for each listed code and false for any unlisted code. The
     * enable-error handlers use true to decide whether to show the generic failure dialog.
     */
    public static boolean fidoError(short errCode) {
        Log.d("fidoUtil", "discoverErrorCallback: " + errCode);
        //fido 错误处理
        if (255 == errCode) { //未知错误
            Log.d("fidoUtil", "FIDO认证未知错误");
            return true;
        } else if (9 == errCode) { //获取facetID失败
            Log.d("fidoUtil", "获取FacetID失败");
            return true;
        } else if (6 == errCode) { //FIDO认证协议传输错误
            Log.d("fidoUtil", "FIDO认证协议传输错误");
            return true;
        } else if (8 == errCode) { //开启认证失败
            Log.d("fidoUtil", "开启认证失败");
            return true;
        } else if (7 == errCode) { //您的应用不在FIDO允许范围内
            Log.d("fidoUtil", "您的应用不在FIDO允许范围内");
            return true;
        } else if (3 == errCode) { //用户中止开启认证
            Log.d("fidoUtil", "用户中止开启认证");
            return true;
        } else if (5 == errCode) { //没有可用的认证设备
            Log.d("fidoUtil", "没有可用的认证设备");
            return true;
        } else if (19 == errCode) { //指纹错误三次
            Log.d("fidoUtil", "指纹错误三次");
            return true;
        } else if (16 == errCode) { //指纹验证次数超限，请稍候再试
            Log.d("fidoUtil", "指纹验证次数超限，请稍候再试");
            return true;
        } else if (36 == errCode) { //没有录入指纹
            Log.d("fidoUtil", "没有录入指纹");
            return true;
        } else if (17 == errCode) { //硬件不可用，请稍候再试
            Log.d("fidoUtil", "硬件不可用，请稍候再试");
            return true;
        } else if (21 == errCode) { //手机安全环境变化
            Log.d("fidoUtil", "手机安全环境变化");
            return true;
        } else if (22 == errCode) { //输入密码
            Log.d("fidoUtil", "输入密码");
            return true;
        } else if (32 == errCode) {//系统版本小于6.0
            Log.d("fidoUtil", "系统版本小于6.0");
            return true;
        } else if (33 == errCode) {//没有权限
            Log.d("fidoUtil", "没有权限");
            return true;
        } else if (34 == errCode) {//硬件不支持
            Log.d("fidoUtil", "硬件不支持");
            return true;
        } else if (35 == errCode) {//没有锁屏密码
            Log.d("fidoUtil", "没有锁屏密码");
            return true;
        } else if (18 == errCode) {//指纹集发生变化
            Log.d("fidoUtil", "指纹集发生变化");
            return true;
        }
        return false;
    }
}
