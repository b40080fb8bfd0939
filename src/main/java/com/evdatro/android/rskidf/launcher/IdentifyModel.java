/*
 * Static fields hand identify-method data from one screen to another that reads it while loading;
 * values stay until something overwrites them, since nothing here resets them.
 */
package com.evdatro.android.rskidf.launcher;

import com.evdatro.android.rskidf.common.domain.value.IdentifyHint;
import com.evdatro.android.rskidf.password.domain.value.PwdShowInfo;

import java.util.List;

//临时存放识别方式信息供页面加载
@Deprecated
public class IdentifyModel {

    public static IdentifyHint currencyIdentifyHint;

    //手机号
    public static String maskedPhoneNumber;

    //识别方式列表
    public static List<IdentifyHint> identifyHints;

    //选择其他识别点
    public static String chooseAnotherTxt;

    public static PwdShowInfo pwdShowInfo;

}
