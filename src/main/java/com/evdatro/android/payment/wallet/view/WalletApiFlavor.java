/*
 * Entry points that open wallet screens. wallet either switches a host activity to its wallet tab
 * or starts PayWalletActivity, optionally passing an ACTIVE_SVA value read from a JSON extra.
 * greenpoint and gpWallet both open GpWalletActivity. transactionHistory builds an
 * environment-specific history page URL and hands it to CapCtrl.
 */
package com.evdatro.android.payment.wallet.view;

import android.app.Activity;
import android.content.Intent;

import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.HostApp;
import com.evdatro.android.hundun.utils.GsonUtils;
import com.evdatro.android.module.cms.view.OpenTabInterface;

import java.util.Map;

public class WalletApiFlavor {

    public void wallet(Activity activity) {
        wallet(activity, null);
    }

    /**
     * When the host app is PayBy and the activity implements OpenTabInterface, it switches to tab
     * 2 instead of starting a new screen. Every other case starts PayWalletActivity.
     */
    public void wallet(Activity activity, String ext) {
        HostApp hostApp = HundunSDK.initApi.getRuntimeInfo().getHostApp();
        if (hostApp == HostApp.PayBy) {
            if (activity instanceof OpenTabInterface) {
                ((OpenTabInterface) activity).openSpecificTab(2);
            } else {
                if (ext != null) {
                    // The extra must be a JSON object. For example, {"ACTIVE_SVA":"Y"} puts "Y"
                    // into the intent under ACTIVE_SVA, while other keys are ignored.
                    Map<String, String> extMap = GsonUtils.fromJson(ext, Map.class);
                    Intent intent = new Intent();
                    if (extMap.containsKey("ACTIVE_SVA")) {
                        intent.putExtra("ACTIVE_SVA", extMap.get("ACTIVE_SVA"));
                    }
                    intent.setClass(activity, PayWalletActivity.class);
                    activity.startActivity(intent);
                } else {
                    activity.startActivity(new Intent(activity, PayWalletActivity.class));
                }
            }
        } else {
            if (ext != null) {
                Map<String, String> extMap = GsonUtils.fromJson(ext, Map.class);
                Intent intent = new Intent();
                if (extMap.containsKey("ACTIVE_SVA")) {
                    intent.putExtra("ACTIVE_SVA", extMap.get("ACTIVE_SVA"));
                }
                intent.setClass(activity, PayWalletActivity.class);
                activity.startActivity(intent);
            } else {
                activity.startActivity(new Intent(activity, PayWalletActivity.class));
            }
        }
    }

    public void greenpoint(Activity activity) {
        GpWalletActivity.startGpWalletActivity(activity);
    }

    public void gpWallet(Activity activity) {
        GpWalletActivity.startGpWalletActivity(activity);
    }

    public void transactionHistory(Activity activity, String ext) {
        String url;
        // UAT and SIM each get their own host, and every other environment uses the production
        // host.
        switch (HundunSDK.initApi.getRuntimeInfo().getServerEnv()) {
            case UAT:
                url = "https://uat-pages.wallet.example/transaction/history";
                break;
            case SIM:
                url = "https://sim-pages.wallet.example/transaction/history";
                break;
            default:
                url = "https://pages.wallet.example/transaction/history";
                break;
        }
        if (ext != null) {
            Map<String, String> extMap = GsonUtils.fromJson(ext, Map.class);
            // Only tradeType is read from the extra. For example, {"tradeType":"PAY"} appends
            // "?tradeType=PAY" to the chosen URL.
            if (extMap.containsKey("tradeType")) {
                url += "?tradeType=" + extMap.get("tradeType");
            }
        }
        CapCtrl.processData(url);
    }

}
