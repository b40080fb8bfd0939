/*
 * Wraps Facebook SDK calls in Result values, so that thrown exceptions come back as a ModelError
 * on the left side instead of propagating. init starts the SDK and records app activation. Outside
 * the PRODUCT server environment it then logs the SDK's current settings for diagnosis. Each
 * setter writes one SDK flag in the same way.
 */
package com.evdatro.android.marketing.domain.repo.impl;

import android.app.Application;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.evdatro.android.env.Env;
import com.evdatro.android.env.domain.value.ServerEnv;
import com.evdatro.android.marketing.domain.repo.FacebookRepo;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

public class FacebookRepoImpl implements FacebookRepo {

  @Override
  public Result<ModelError, Nothing> init(Application mActivity) {
    // sdkInitialize runs first so that activateApp and the getters below act on a set-up SDK. A
    // throw from either call skips the logging step and is turned into a ModelError by mapLeft.
    return Result.trying(() -> {
      FacebookSdk.sdkInitialize(mActivity);
      AppEventsLogger.activateApp(mActivity);//记录应用激活事件
      return Nothing.instance;
    }).map(nothing -> {
      // True for every server environment except PRODUCT, so the diagnostic logs appear only
      // outside production. unsafeGet assumes the environment lookup succeeded.
      boolean isCorrectEv = ServerEnv.PRODUCT != Env.findCurrentServerEnv().rightValue().unsafeGet();
      if (isCorrectEv){//非正式环境打印

        // Each getter's value goes to Logcat under the LIB_MARKETING tag. The values are only read
        // here and SDK state is not changed.
        boolean autoInitEnalbed = FacebookSdk.getAutoInitEnabled();
        Log.d("LIB_MARKETING","getAutoInitEnabled = " + autoInitEnalbed);//用于获取是否能自动初始化

        String appId = FacebookSdk.getApplicationId();//获取app id
        Log.d("LIB_MARKETING","getApplicationId = " + appId);

        boolean adCollect = FacebookSdk.getAdvertiserIDCollectionEnabled();//获取广告ID收集是否允许
        Log.d("LIB_MARKETING","getAdvertiserIDCollectionEnabled = " + adCollect);

        boolean logEvent = FacebookSdk.getAutoLogAppEventsEnabled();//获取自动记录事件是否允许
        Log.d("LIB_MARKETING","getAutoLogAppEventsEnabled = " + logEvent);

        String appName = FacebookSdk.getApplicationName();//获取app 名称
        Log.d("LIB_MARKETING","getApplicationName = " + appName);

        String appSign = FacebookSdk.getApplicationSignature(mActivity);//获取app的签名
        Log.d("LIB_MARKETING","getApplicationSignature = " + appSign);

        String clientToken = FacebookSdk.getClientToken();//获取token
        Log.d("LIB_MARKETING","getClientToken = " + clientToken);

        String fbDomain = FacebookSdk.getFacebookDomain();//获取网络域名
        Log.d("LIB_MARKETING","getFacebookDomain = " + fbDomain);

        String graphApiVersion = FacebookSdk.getGraphApiVersion();
        Log.d("LIB_MARKETING","getGraphApiVersion = " + graphApiVersion);

        String sdkVersion = FacebookSdk.getSdkVersion();
        Log.d("LIB_MARKETING","getSdkVersion = " + sdkVersion);
      }
      return nothing;
    }).mapLeft(throwable -> {return ModelError.fromLocalException(throwable);});
  }

  @Override
  public Result<ModelError, Nothing> setAutoInitEnabled(boolean enabled) {
    // The setters share one pattern: the flag goes straight to FacebookSdk, any exception is
    // mapped to a ModelError, and success carries Nothing.
    return Result.trying(() -> {
      FacebookSdk.setAutoInitEnabled(enabled);
      return Nothing.instance;
    }).mapLeft(ModelError::fromLocalException);
  }

  @Override
  public Result<ModelError, Nothing> setAdvertiserIDCollectionEnabled(boolean enabled) {
    return Result.trying(() -> {
      FacebookSdk.setAdvertiserIDCollectionEnabled(enabled);
      return Nothing.instance;
    }).mapLeft(ModelError::fromLocalException);
  }

  @Override
  public Result<ModelError, Nothing> setAutoLogAppEventsEnabled(boolean enabled) {
    return Result.trying(() -> {
      FacebookSdk.setAutoLogAppEventsEnabled(enabled);
      return Nothing.instance;
    }).mapLeft(ModelError::fromLocalException);
  }
}
