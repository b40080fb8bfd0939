/*
 * Turns raw scanned data into app actions through the GSH API in HundunSDK. evaluate asks that API
 * whether the data is supported. processData and processDataWithTrust resolve the data into a
 * command and pass its payload to one of four private openers. Each opener runs its navigation on
 * the UI thread, directly when already there and posted otherwise. A resolve failure is logged and
 * returned as a ModelError carrying the error's code and message. The openers return nothing, so a
 * resolved command always yields success.
 */
package com.evdatro.android.capctrl;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

import com.evdatro.android.applet.view.AppletLauncher;
import com.evdatro.android.capctrl.domain.value.CapEval;
import com.evdatro.android.events.EventDistribution;
import com.evdatro.android.events.domain.event.RouteEvents;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.gsh.GSHCommand;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.webview.view.WebViewLauncher;
import com.evdatro.lego.android.base.utils.ActivityUtils;
import com.evdatro.lego.android.base.utils.ThreadUtils;
import com.evdatro.lego.android.base.utils.Utils;

/**
 * Has no fields, so every method works only from its arguments and the SDK.
 */
public final class CapCtrl {

    /**
     * 已废弃,不再执行任何操作
     *
     * @param context
     */
    @Deprecated
    public static synchronized void init(final android.content.Context context) {
    }

    /**
     * @param data 扫描的二维码或者其他来源中的原始数据
     * @return
     */
    public static Result<ModelError, CapEval> evaluate(final String data) {
        // Any failed capacity check becomes false through getOrElse, so API errors give BeyondCap
        // and never an error Result.
        Boolean getOrElse = HundunSDK.gshApi.gshCheckCapacity(data).getOrElse(false);
        if (getOrElse) {
            return Result.lift(CapEval.WithinCap);
        } else {
            return Result.lift(CapEval.BeyondCap);
        }
    }

    /**
     * The context argument is never read; the result is the same as evaluate(String) for the same
     * data.
     */
    public static Result<ModelError, CapEval> evaluate(final String data, final android.content.Context context) {
        Boolean getOrElse = HundunSDK.gshApi.gshCheckCapacity(data).getOrElse(false);
        if (getOrElse) {
            return Result.lift(CapEval.WithinCap);
        } else {
            return Result.lift(CapEval.BeyondCap);
        }
    }


    /**
     * 解析数据(带校验)并打开相应的功能
     *
     * @param data                外部的数据
     * @param secondBlockOperator 未使用
     * @param <Context>
     * @return
     */
    public static <Context> Result<ModelError, Nothing> processData(final String data,
                                                                    final Option<Context> secondBlockOperator
    ) {
        //Route:跳转到一个Activity
        //Event:转换为route后执行
        //Applet:调用Applet的接口
        //Web:WebView加载一个网页
        ApiResult<GSHCommand> resolved = HundunSDK.gshApi.gshResolve(data)
                .map(value -> {
                    // Dispatches on the resolved command and hands its payload string to the
                    // matching opener. Commands not listed fall to default and do nothing, but
                    // still count as success.
                    switch (value.command) {
                        case Route:
                            openRoute(value.value);
                            break;
                        case Event:
                            openEvent(value.value);
                            break;
                        case MiniApp:
                            openApple(value.value);
                            break;
                        case Web:
                            openWebView(value.value);
                            break;
                        default:
                            break;
                    }
                    // The command is returned unchanged, so resolved stays a success that still
                    // carries it.
                    return value;
                });
        // resolved is not reassigned here, so logging the failure leaves the returned value as it
        // was.
        resolved.onError(error -> Log.e("CapCtrl", error.show()));
        // Success means only that the data resolved. When called off the UI thread, the navigation
        // has just been posted and may not have run yet. On failure, the resolve error's code and
        // message are copied into a ModelError.
        return resolved.isRight() ? Result.lift(Nothing.instance)
                : Result.liftLeft(ModelError.with(resolved.leftValue().unsafeGetValue().getCode(), resolved.leftValue().unsafeGetValue().getMessage()));
    }

    public static Result<ModelError, Nothing> processData(final String data) {
        // Passes an empty Option, which the two-argument form never reads.
        return processData(data, Option.none());
    }

    /**
     * 跟processData的区别是：在签名校验环节跳过检测
     *
     * @param data                外部的数据
     * @param secondBlockOperator 未使用
     * @param <Context>
     * @return
     */
    public static <Context> Result<ModelError, Nothing> processDataWithTrust(
            final String data, final Option<Context> secondBlockOperator) {
        //Route:跳转到一个Activity
        //Event:转换为route后执行
        //Applet:调用Applet的接口
        //Web:WebView加载一个网页
        ApiResult<GSHCommand> resolved = HundunSDK.gshApi.gshResolveWithOutCheck(data)
                .map(value -> {
                    // Same dispatch as processData; only the resolve call above differs.
                    switch (value.command) {
                        case Route:
                            openRoute(value.value);
                            break;
                        case Event:
                            openEvent(value.value);
                            break;
                        case MiniApp:
                            openApple(value.value);
                            break;
                        case Web:
                            openWebView(value.value);
                            break;
                        default:
                            break;
                    }
                    return value;
                });
        resolved.onError(error -> Log.e("CapCtrl", error.show()));
        return resolved.isRight() ? Result.lift(Nothing.instance)
                : Result.liftLeft(ModelError.with(resolved.leftValue().unsafeGetValue().getCode(), resolved.leftValue().unsafeGetValue().getMessage()));
    }

    public static Result<ModelError, Nothing> processDataWithTrust(final String data) {
        // The explicit Nothing type argument only fixes Context for the compiler, and the Option
        // is never read.
        return processDataWithTrust(data, Option.<Nothing>none());
    }

    /**
     * 不执行任何更新,直接返回成功
     *
     * @return
     */
    public static Result<ModelError, Nothing> asyncUpdateServerSettings() {
        return Result.lift(Nothing.instance);
    }

    /**
     * Wraps the route string in a RouteEvents and runs it through EventDistribution on the main
     * thread. When called from another thread, the run is posted there instead.
     */
    private static void openRoute(final String route) {
        final RouteEvents finalEvents = new RouteEvents(route);
        if (ThreadUtils.isMainThread()) {
            //直接运行界面跳转
            EventDistribution.runEvents(finalEvents);
        } else {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    EventDistribution.runEvents(finalEvents);
                }
            });
        }
    }

    private static void openEvent(final String event) {
        // Rewrites every "event:" occurrence to "route:", so "event:home" becomes "route:home". It
        // then proceeds exactly like openRoute.
        final String route = event.replace("event:", "route:");
        final RouteEvents finalEvents = new RouteEvents(route);
        if (ThreadUtils.isMainThread()) {
            //直接运行界面跳转
            EventDistribution.runEvents(finalEvents);
        } else {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    EventDistribution.runEvents(finalEvents);
                }
            });
        }
    }

    private static void openApple(final String appid) {
        final Uri uri = Uri.parse(appid);
        // The authority is computed before any thread switch, so the posted runnable only reuses
        // it.
        final String channelId = uri.getAuthority();
        if (ThreadUtils.isMainThread()) {
            if ("inner".equalsIgnoreCase(channelId)) {
                AppletLauncher.startApplet(Utils.getApp(), 0 ,appid);
            } else if ("payby-cms".equalsIgnoreCase(channelId)) {
                AppletLauncher.startApplet(Utils.getApp(), 1 ,appid);
            }
        } else {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if ("inner".equalsIgnoreCase(channelId)) {
                        AppletLauncher.startApplet(Utils.getApp(), 0 ,appid);
                    } else if ("payby-cms".equalsIgnoreCase(channelId)) {
                        AppletLauncher.startApplet(Utils.getApp(), 1 ,appid);
                    }
                }
            });
        }
    }

    private static void openWebView(final String url) {
        if (ThreadUtils.isMainThread()) {
            // The top activity is looked up on the UI thread. If there is none, the URL is dropped
            // without any error.
            final Activity topActivity = ActivityUtils.getTopActivity();
            if (topActivity != null) {
                WebViewLauncher.startH5page(topActivity,url);
            }
        } else {
            // When posted, the top activity is resolved only when the runnable runs, which may
            // differ from the one current at call time.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final Activity topActivity = ActivityUtils.getTopActivity();
                    if (topActivity != null) {
                        WebViewLauncher.startH5page(topActivity,url);
                    }
                }
            });
        }
    }

}
