/*
 * Runs the home screen's start-up sequence once per helper: either a delayed guide, or a chain of
 * steps where each step hands control to the next through a callback. The chain runs a user check
 * on a background task that may show server-driven dialogs or toasts. It may then offer to enable
 * face or fingerprint payment, at most once per cache interval per user. Next it reads the
 * clipboard through the marketing API, and finally it shows the home ad dialog. isOver records
 * that the ad step was reached and is exposed through isClipOver.
 */
package com.evdatro.android.module.cms.view.utils;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;

import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.env.Env;
import com.evdatro.android.fido.FidoManager;
import com.evdatro.android.fido.domain.value.FidoType;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.abs.DialogAbs;
import com.evdatro.android.hundun.dto.tips.BtnView;
import com.evdatro.android.hundun.dto.tips.CommandResultList;
import com.evdatro.android.module.cms.view.GuideViewListener;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.payment.marketing.api.MarketApi;
import com.evdatro.android.payment.profile.api.ProfileApi;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Satan;
import com.evdatro.android.widget.dialog.base.DialogViewStyle;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.ThreadUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;
import com.evdatro.lego.android.base.utils.cache.ACache;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;

public class HomeAdShowHelper {
    /**
     * Set to true at the start of showAd, before the finishing check, so it also becomes true when
     * the activity is already finishing and no ad is shown.
     */
    boolean isOver;
    Activity context;
    /**
     * Set before any work is scheduled, so a repeated start returns at once even while the first
     * run is still pending.
     */
    boolean onlyOnce = false;

    public HomeAdShowHelper(Activity context) {
        this.context = context;
    }

    /**
     * 页面初始化完成后所做的操作，比如显示指引、升级、广告等
     */
    public void start() {
        //start方法可能会被多次调用，所以这里只放开执行一次
        if (onlyOnce) {
            return;
        }
        // When the activity is a GuideViewListener that wants the guide, only the guide is shown,
        // half a second later. This branch does not itself start showGuideOver.
        if (context instanceof GuideViewListener && ((GuideViewListener) context).isShowGuide()) {
            onlyOnce = true;
            new Handler().postDelayed(this::showGuide, 500);
        } else {
            onlyOnce = true;
            showGuideOver();
        }
    }

    /**
     * Each step calls the next only from its callback, so the order is fixed: user check, then
     * FIDO prompt, then clipboard, then ad. A step that never calls its callback stops the later
     * steps.
     */
    public void showGuideOver() {
        showEidUpdate(result -> showFidoDialog(isSuccess -> {
            // API level 29 is Android 10. There the clipboard read is deferred by 500 ms and
            // skipped, together with the ad, if the activity is finishing or unfocused at that
            // moment.
            if (Build.VERSION.SDK_INT >= 29) {
                context.getWindow().getDecorView().postDelayed(() -> {
                    if (!context.isFinishing() && context.hasWindowFocus()) {
                        //有焦点才可以调用剪切板,过早调用或者异步调用，都会是为获取不到焦点返回空
                        ApiUtils.getApi(MarketApi.class).startClipboard((isOpen, clip) -> {
                            showAd();
                        });
                    }
                }, 500);
            } else {
                // Below API 29 the clipboard is read at once, and the ad follows from its callback
                // whatever the clip holds.
                ApiUtils.getApi(MarketApi.class).startClipboard((isOpen, clip) -> {
                    showAd();
                });
            }
        }));
    }


    /**
     * Calls HundunSDK.commonApi.userCheck on an IO thread through ThreadUtils, then lets the
     * returned command list drive the UI.
     */
    private void showEidUpdate(Satan<Boolean> next) {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<CommandResultList>>() {

            @Override
            public ApiResult<CommandResultList> doInBackground() throws Throwable {
                return HundunSDK.commonApi.userCheck();
            }

            @Override
            public void onSuccess(ApiResult<CommandResultList> result) {
                // An error result skips the check and continues the chain with true.
                result.onError(error -> next.engulf(true));
                // A successful result is configured with a URL runner (CapCtrl.processData), a
                // dialog renderer, a toast handler and an end handler before execute. Of these,
                // only the toast and end handlers continue the chain here.
                result.onSuccess(queryActiveResultResp ->
                        queryActiveResultResp.setRunUrl(CapCtrl::processData)
                                .setDialogAbs(new DialogAbs() {
                                    String title;
                                    String message;
                                    List<BtnView> btnViews;

                                    @Override
                                    public void show() {
                                        // Uses at most the first two buttons, the first on the
                                        // left and the second on the right. A single button moves
                                        // to the right and leaves the left empty. For example, [A]
                                        // gives left null and right A, while [A, B, C] gives left
                                        // A and right B, and C is dropped.
                                        BtnView leftBtnView = null;
                                        BtnView rightBtnView = null;
                                        for (int i = 0; i < btnViews.size(); i++) {
                                            if (i == 0) {
                                                leftBtnView = btnViews.get(0);
                                            } else if (i == 1) {
                                                rightBtnView = btnViews.get(1);
                                            }
                                        }
                                        if (rightBtnView == null) {
                                            rightBtnView = leftBtnView;
                                            leftBtnView = null;
                                        }
                                        // Copies the buttons into final locals so the click
                                        // lambdas can capture them, because the loop and the swap
                                        // reassign the originals.
                                        final BtnView finalLeftBtnView = leftBtnView;
                                        final BtnView finalRightBtnView = rightBtnView;
                                        DialogUtils.showDialog(context,
                                                DialogUtils.getBaseViewBuilder(
                                                        title,
                                                        message,
                                                        leftBtnView == null ? null : leftBtnView.viewName,
                                                        rightBtnView == null ? null : rightBtnView.viewName,
                                                        v -> finalLeftBtnView.execute(),
                                                        v -> finalRightBtnView.execute()
                                                ).build());
                                    }

                                    @Override
                                    public DialogAbs setTitle(String title) {
                                        this.title = title;
                                        return this;
                                    }

                                    @Override
                                    public DialogAbs setMessage(String message) {
                                        this.message = message;
                                        return this;
                                    }

                                    @Override
                                    public DialogAbs setRedirectView(List<BtnView> btnViews) {
                                        this.btnViews = btnViews;
                                        return this;
                                    }
                                }).setToastAbs(
                                        tips -> {
                                            ToastUtils.showLong(tips);
                                            next.engulf(true);
                                        }
                                )
                                .setOver(aBoolean -> next.engulf(true))
                                .execute()
                );
            }
        });
    }

    /**
     * True once showAd has been entered, which happens only after the clipboard callback.
     */
    public boolean isClipOver() {
        return isOver;
    }

    /**
     * 指引弹框
     */
    private void showGuide() {
        // Checks the listener again after the 500 ms delay from start, so the guide is skipped if
        // it is no longer wanted.
        if (context instanceof GuideViewListener) {
            GuideViewListener guideViewListener = ((GuideViewListener) context);
            if (guideViewListener != null && guideViewListener.isShowGuide()) {
                guideViewListener.showAllGuide();
            }
        }
    }


    /**
     * The marker key is the user id followed by home_show_fido. While it is cached, this step
     * passes straight through. When it is absent, the marker is written and the FIDO state decides
     * whether to prompt.
     */
    private void showFidoDialog(Satan<Boolean> next) {
        ACache acache = ACache.get(context);
        Session.currentUserId().rightValue().foreach(currentUserID -> {
            if (acache.getAsString(currentUserID.value + "home_show_fido") == null) {
                Env.loadAppConfig()
                        .flatMap(appConfig -> {
                            // The interval is read from the app config in days, default 7, and
                            // converted to seconds. For example, 7 gives 7 * 86400 = 604800 and
                            // 1.5 gives 129600. BigDecimal lets fractional days work before
                            // intValue truncates.
                            int time = new BigDecimal(appConfig.value.valueOfKey("home_show_fido_refreshInterval_day").getOrElse(() -> 7).toString())
                                    .multiply(new BigDecimal(24 * 60 * 60)).intValue();
                            acache.put(currentUserID.value + "home_show_fido", "home_show_fido", time);
                            return Result.lift(Nothing.instance);
                        }).mapLeft(modelError -> {  // fetch fail
                    // If loading the config fails, the marker is still stored, with the 7 day
                    // default (604800 seconds).
                    acache.put(currentUserID.value + "home_show_fido", "home_show_fido", 7 * 24 * 60 * 60);
                    return Nothing.instance;
                });
                FidoManager fidoManager = new FidoManager(context);
                fidoManager.isOpenFido(fidoResult -> {
                    if (context != null && !context.isFinishing()) {
                        // An already enabled finger or face method needs no prompt. Otherwise face
                        // is offered before fingerprint, and a device supporting neither continues
                        // without a dialog.
                        if (fidoResult.isOpen(FidoType.FINGER) || fidoResult.isOpen(FidoType.FACE)) {
                            next.engulf(true);
                        } else if (fidoResult.isSupport(FidoType.FACE)) {
                            DialogUtils.showDialog(context, DialogViewStyle.DEFAULT,
                                    StringResource.getStringByKey("set_up_face_id_for_payment", "Set up Face ID for payment"),
                                    StringResource.getStringByKey("set_up_face_id_dialog_message", "Enable Face ID to make your payment more convenient"),
                                    StringResource.getStringByKey("next_time", "Next Time"),
                                    StringResource.getStringByKey("enable_now", "Enable Now"),
                                    true,
                                    v -> {
                                        next.engulf(true);
                                    },
                                    v -> {
                                        // The setting is passed as the map's toString, which for a
                                        // singleton map is {OPEN_SECURITY_SWITCH=OPEN_FACE_ID}.
                                        // Both buttons continue the chain whichever the user
                                        // picks.
                                        ApiUtils.getApi(ProfileApi.class).securitySetting(context, Collections.singletonMap("OPEN_SECURITY_SWITCH", "OPEN_FACE_ID").toString());
                                        next.engulf(true);
                                    });
                        } else if (fidoResult.isSupport(FidoType.FINGER)) {
                            DialogUtils.showDialog(context, DialogViewStyle.DEFAULT,
                                    StringResource.getStringByKey("set_up_fingerprint_id_for_payment", "Set up Fingerprint ID for payment"),
                                    StringResource.getStringByKey("set_up_fingerprint_id_dialog_message", "Enable fingerprint pay to make your payment more convenient"),
                                    StringResource.getStringByKey("next_time", "Next Time"),
                                    StringResource.getStringByKey("enable_now", "Enable Now"),
                                    true,
                                    v -> {
                                        next.engulf(true);
                                    },
                                    v -> {
                                        // Same as the face branch, with OPEN_FINGER_ID as the
                                        // requested switch.
                                        ApiUtils.getApi(ProfileApi.class).securitySetting(context, Collections.singletonMap("OPEN_SECURITY_SWITCH", "OPEN_FINGER_ID").toString());
                                        next.engulf(true);
                                    });
                        } else {
                            next.engulf(true);
                        }
                    }
                });
            } else {
                next.engulf(true);
            }
        });
    }

    /**
     * 广告
     */
    private void showAd() {
        isOver = true;
        if (context != null && !context.isFinishing()) {
            ApiUtils.getApi(MarketApi.class).showAdDialog(context, "home");
        }
    }

}
