/*
 * Carries out a command sent as data: executeResult switches on commandType and either shows a
 * tip, hands a route to CapCtrl, or passes the payload to a Satan. Because commandData is an
 * untyped Object, it is turned into the needed type by serializing it with Gson and parsing the
 * JSON back. Tips become a toast or a dialog whose buttons run executeBtnAction, which prefers a
 * button's viewAction over its viewUrl.
 */
package com.evdatro.android.profile.domain.value;

import android.app.Activity;
import android.text.TextUtils;

import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.modeling.domain.value.BtnView;
import com.evdatro.android.modeling.domain.value.TipsInfo;
import com.evdatro.android.modeling.domain.value.TipsType;
import com.evdatro.android.unbreakable.Satan;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.lego.android.base.utils.GsonUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;

import java.io.Serializable;
import java.util.Map;

public class CommandResult implements Serializable {
    public String commandType;
    public Object commandData;

    public static void executeResult(Activity activity, CommandResult commandResult, Satan satan) {
        // A null activity or result, or an empty type, ends the call with nothing shown; a type
        // other than the three matched below is also ignored.
        if (activity == null || commandResult == null || TextUtils.isEmpty(commandResult.commandType)) {
            return;
        }
        if (TextUtils.equals(commandResult.commandType, "tips")) {
            TipsInfo tipsInfo;
            try {
                // The toJson/fromJson round trip maps whatever commandData holds, such as a
                // generic map, onto TipsInfo; a parse failure is logged and the call returns.
                tipsInfo = GsonUtils.fromJson(GsonUtils.toJson(commandResult.commandData), TipsInfo.class);
            } catch (Exception ex) {
                ex.printStackTrace();
                return;
            }
            if (tipsInfo == null) {
                return;
            }
            executeTipsInfo(activity, tipsInfo, satan);
        } else if (TextUtils.equals(commandResult.commandType, "moveForward")) {
            try {
                Map<String, Object> dataMap = GsonUtils.fromJson(GsonUtils.toJson(commandResult.commandData), Map.class);
                // A non-string route or a null map throws inside the try and is only logged.
                CapCtrl.processData((String) dataMap.get("route"));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (TextUtils.equals(commandResult.commandType, "action")) {
            if (satan != null){
                try {
                    satan.engulf(commandResult.commandData);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    public static void executeTipsInfo(Activity activity, TipsInfo tipsInfo, Satan satan) {
        if (tipsInfo.type == TipsType.Toast) {
            ToastUtils.showLong(tipsInfo.tipText);
        } else if (tipsInfo.type == TipsType.Dialog) {
            BtnView positive = null;
            BtnView negative = null;
            // Only the first two entries count: index 0 becomes positive, index 1 negative, and
            // any further entries are ignored.
            for (int i = 0; i < tipsInfo.redirectView.size(); i++) {
                if (i == 0) {
                    positive = tipsInfo.redirectView.get(0);
                } else if (i == 1) {
                    negative = tipsInfo.redirectView.get(1);
                }
            }
            // With a single entry, e.g. [OK], it moves to the negative slot, leaving positive null
            // and no positive label.
            if (negative == null) {
                negative = positive;
                positive = null;
            }
            // Copies are needed because the click lambdas can only capture effectively final
            // locals.
            BtnView finalPositive = positive;
            BtnView finalNegative = negative;
            DialogUtils.showDialog(activity,
                    DialogUtils.getBaseViewBuilder(tipsInfo.tipTitle, tipsInfo.tipText,
                            (positive == null) ? null : positive.viewName, (negative == null) ? null : negative.viewName,
                            view ->
                                    executeBtnAction(finalPositive, satan),
                            view ->
                                    executeBtnAction(finalNegative, satan))
                            .build());
        }
    }

    private static void executeBtnAction(BtnView btnView, Satan satan) {
        // The close-self route is skipped here; otherwise viewAction goes to satan when both
        // exist, and without a viewAction the viewUrl is routed through CapCtrl.
        if (!TextUtils.equals(btnView.viewUrl, "route://native/close-self")) {
            if (btnView.viewAction != null) {
                if (satan != null) {
                    try {
                        satan.engulf(btnView.viewAction);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } else {
                CapCtrl.processData(btnView.viewUrl);
            }
        }
    }

}
