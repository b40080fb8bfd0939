/*
 * Reacts to the clipboard text. Text that matches one of the configured clip_pattern_regex
 * patterns is sent as a short code to the marketing API, whose reply either opens the link at once
 * or shows a picture dialog. A wallet cashdesk URI is handed straight to CapCtrl. The API call
 * runs on the backend executor and its reply is handled on the UI executor. Completion is reported
 * through callback.onResult(true, null), either at once or when a shown dialog is dismissed, and
 * the callback may be null.
 */
package com.evdatro.android.marketing.view;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.env.Env;
import com.evdatro.android.events.EventDistribution;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.marketing.ClipboardData;
import com.evdatro.android.marketing.view.dialog.ClipboardDialog;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.unbreakable.AList;
import com.evdatro.android.widget.dialog.ShowImageDialog;
import com.evdatro.lego.android.base.utils.ActivityUtils;
import com.evdatro.lego.android.base.utils.ClipboardUtils;
import com.evdatro.lego.android.base.utils.GsonUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ClipboardCampaign {

    public static void showClipboardDialog(EventDistribution.Callback callback) {

        CharSequence text = ClipboardUtils.getText();
        // An empty clipboard ends the flow at once.
        if (TextUtils.isEmpty(text)) {
            if (callback != null) {
                callback.onResult(true, null);
            }
            return;
        }
        Env.loadAppConfig().map(appConfig -> {

            // Patterns are tried in config order, and only the first one that matches is used.
            AList<String> regex = appConfig.getList("clip_pattern_regex").map(Object::toString);

            for (String s : regex.asImmutableJavaList()) {
                Pattern pattern = Pattern.compile(s);
                Matcher matcher = pattern.matcher(text);
                if (matcher.find()) {
                    // The whole match becomes the short code; with the pattern [A-Z0-9]{8} and the
                    // text "code ABCD1234", it is ABCD1234.
                    String shortCode = matcher.group();
                    // Clearing before the lookup keeps the same text from matching again;
                    // reporting to the callback is left to parse.
                    ClipboardUtils.clear();
                    parse(shortCode, callback);
                    // Returning here skips the URI check and the immediate callback below.
                    return appConfig;
                }
            }
            try {
                Uri uri = Uri.parse(text.toString());
                if (TextUtils.equals("app.wallet.example", uri.getAuthority()) && TextUtils.equals("/open-iap-cashdesk", uri.getPath())) {
                    ClipboardUtils.clear();
                    CapCtrl.processData(text.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (callback != null) {
                callback.onResult(true, null);
            }
            return appConfig;
        }).mapLeft(__ -> {
            if (callback != null) {
                callback.onResult(true, null);
            }
            return __;
        });

    }

    private static void parse(String shortCode, EventDistribution.Callback callback) {
        BackendExecutor.submit(() -> {
            ApiResult<ClipboardData> result = HundunSDK.marketingApi.shortcodeParse(shortCode);
            // Results are handled on the UI executor because runData may show dialogs.
            UIExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    result.onSuccess(__ -> {
                        try {
                            // An exception while acting on the reply is printed and still reported
                            // to the callback.
                            runData(__, callback);
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onResult(true, null);
                            }
                        }
                    });
                    result.onError(__ -> {
                        if (callback != null) {
                            callback.onResult(true, null);
                        }
                    });
                }
            });
        });
    }

    private static void runData(ClipboardData clipboardData, EventDistribution.Callback callback) {

        // AUTO reports completion first and then hands the short link to CapCtrl. MANUAL needs a
        // top Activity to host one of three dialog types. Any other action or dialog type only
        // reports completion.
        if (TextUtils.equals(clipboardData.actionType, "AUTO")) {
            if (callback != null) {
                callback.onResult(true, null);
            }
            CapCtrl.processData(clipboardData.shortLink);
        } else if (TextUtils.equals(clipboardData.actionType, "MANUAL")) {

            Activity activity = ActivityUtils.getTopActivity();
            if (activity == null) {
                if (callback != null) {
                    callback.onResult(true, null);
                }
                return;
            }
            if (TextUtils.equals(clipboardData.dialogType, "ONLY_PIC")) {
                showPic(activity, clipboardData, callback);
            } else if (TextUtils.equals(clipboardData.dialogType, "BTN_PIC")) {
                showBtnPic(activity, clipboardData, callback);
            } else if (TextUtils.equals(clipboardData.dialogType, "BTN_DETAIL_PIC")) {
                showBtnDetailPic(activity, clipboardData, callback);
            } else {
                if (callback != null) {
                    callback.onResult(true, null);
                }
            }
        } else {
            if (callback != null) {
                callback.onResult(true, null);
            }
        }
    }

    private static void showPic(Activity activity, ClipboardData clipboardData, EventDistribution.Callback callback) {

        // Converts the untyped elementData to OnlyPic by writing it to JSON and reading it back.
        ClipboardData.OnlyPic onlyPic = GsonUtils.fromJson(GsonUtils.toJson(clipboardData.elementData), ClipboardData.OnlyPic.class);
        ShowImageDialog dialog = new ShowImageDialog(activity, clipboardData.shortLink, onlyPic.showPic);
        // Completion is reported only when the dialog is dismissed.
        dialog.setDismissListener(dialogPlus -> {
            if (callback != null) {
                callback.onResult(true, null);
            }
        });
        dialog.showDialog();
    }

    private static void showBtnPic(Activity activity, ClipboardData clipboardData, EventDistribution.Callback callback) {
        // Same as showBtnDetailPic, but reached for the BTN_PIC dialog type.
        ClipboardData.BtnDetailPic onlyPic = GsonUtils.fromJson(GsonUtils.toJson(clipboardData.elementData), ClipboardData.BtnDetailPic.class);
        ClipboardDialog dialog = new ClipboardDialog(activity, clipboardData.shortLink, onlyPic);
        dialog.setDismissListener(dialogPlus -> {
            if (callback != null) {
                callback.onResult(true, null);
            }
        });
        dialog.showDialog();
    }

    private static void showBtnDetailPic(Activity activity, ClipboardData clipboardData, EventDistribution.Callback callback) {
        ClipboardData.BtnDetailPic onlyPic = GsonUtils.fromJson(GsonUtils.toJson(clipboardData.elementData), ClipboardData.BtnDetailPic.class);
        ClipboardDialog dialog = new ClipboardDialog(activity, clipboardData.shortLink, onlyPic);
        dialog.setDismissListener(dialogPlus -> {
            if (callback != null) {
                callback.onResult(true, null);
            }
        });
        dialog.showDialog();
    }
}
