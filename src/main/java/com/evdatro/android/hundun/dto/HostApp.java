/*
 * Host apps that embed the SDK, each with the lowercase identifier string it is known by, and
 * idToId maps a constant name to that identifier.
 */
package com.evdatro.android.hundun.dto;

import android.text.TextUtils;
import android.util.Base64;

/**
 * Host apps
 */
public enum HostApp {
    PayBy("payby"),
    /**
     * The identifier is built when the class initialises, by Base64-decoding the literal and
     * appending -pay.
     */
    TTKPay(new String(Base64.decode("dG90b2s=", 0)) + "-pay"),
    BotIMPay("botim-pay"),
    CashNow("cashnow"),
    SuperAPP("superapp"),
    GoMapPay("gomap-pay"),
    WeCredit("we-credit");

    public String value;

    HostApp(String value) {
        this.value = value;
    }

    // 将注册中传输的小驼峰applicationId转换为hostApp 支持的 value
    public static String idToId(String appIdFromSDK) {
        for (HostApp hundunApplicationId : HostApp.values()) {
            if (TextUtils.equals(hundunApplicationId.name(), appIdFromSDK)) {
                return hundunApplicationId.value;
            }
        }
        return HostApp.PayBy.value;
    }
}
