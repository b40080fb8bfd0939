/*
 * Binds bus events to screen launches and flows. initModule registers permanent watchers on the
 * EVBus singleton, and each one turns an event type into an Activity start, a web page, a QR-code
 * transfer, a bill link or a return to login. Most launches go through startActivity or
 * toPayStatic. Both post to UIExecutor and start from the application context with
 * FLAG_ACTIVITY_NEW_TASK, because that context has no task of its own. A few handlers use the top
 * Activity from ActivityUtils instead, and fall back or do nothing when there is none.
 */
package com.evdatro.android.product.baseline.init.legacy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.evdatro.android.applet.view.AppletManager;
import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.collecode.view.PayReceiveMoneyActivity;
import com.evdatro.android.eatm.view.EATMActivity;
import com.evdatro.android.env.Env;
import com.evdatro.android.env.domain.value.ServerEnv;
import com.evdatro.android.evbus.EVBus;
import com.evdatro.android.evbus.domain.value.EventListener;
import com.evdatro.android.events.domain.event.PayByLogoutEvent;
import com.evdatro.android.events.domain.event.capctrl.CollectMoneyEvent;
import com.evdatro.android.events.domain.event.capctrl.H5AppStartEvent;
import com.evdatro.android.events.domain.event.capctrl.KYCInitEvent;
import com.evdatro.android.events.domain.event.capctrl.OpenAboutPayByEvent;
import com.evdatro.android.events.domain.event.capctrl.OpenAccountEvent;
import com.evdatro.android.events.domain.event.capctrl.OpenAddMoneyEvent;
import com.evdatro.android.events.domain.event.capctrl.OpenBillEvent;
import com.evdatro.android.events.domain.event.capctrl.OpenCollectMoneyEvent;
import com.evdatro.android.events.domain.event.capctrl.OpenEATMEvent;
import com.evdatro.android.events.domain.event.capctrl.OpenForgetPwdEvent;
import com.evdatro.android.events.domain.event.capctrl.OpenMobileTopUpEvent;
import com.evdatro.android.events.domain.event.capctrl.OpenPayStaticEvent;
import com.evdatro.android.events.domain.event.capctrl.OpenPaymentSettingsEvent;
import com.evdatro.android.events.domain.event.capctrl.OpenResetPwdEvent;
import com.evdatro.android.events.domain.event.capctrl.OpenShippingAddressEvent;
import com.evdatro.android.events.domain.event.capctrl.OpenTransferEvent;
import com.evdatro.android.events.domain.event.capctrl.OutDataEvent;
import com.evdatro.android.events.domain.event.capctrl.PayOrderEvent;
import com.evdatro.android.kyc.view.IdentityVerifyActivity;
import com.evdatro.android.login.view.LoginApi;
import com.evdatro.android.mobtopup.view.MobileTopUpActivity;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.module.profile.view.PayByAboutActivity;
import com.evdatro.android.module.profile.view.PayPaymentActivity;
import com.evdatro.android.module.profile.view.account.AccountActivity;
import com.evdatro.android.module.profile.view.address.ShippingAddressActivity;
import com.evdatro.android.module.profile.view.password.set.SetPwdActivity;
import com.evdatro.android.payment.profile.api.ProfileApi;
import com.evdatro.android.payment.wallet.view.RechargeActivity;
import com.evdatro.android.product.baseline.PayStaticActivity;
import com.evdatro.android.transfer.view.TransferManager;
import com.evdatro.android.transfer.view.TransferSelectActivity;
import com.evdatro.android.webview.view.WebViewLauncher;
import com.evdatro.lego.android.base.utils.ActivityUtils;
import com.evdatro.lego.android.base.utils.ApiUtils;

import java.util.Set;

public final class CMSModuleInit extends AbstractModuleInit {

  public static final String TAG = CMSModuleInit.class.getSimpleName();
  public CMSModuleInit(Context context) {
    // Only the application context is kept, so these process-long watchers hold no reference to
    // any Activity.
    super(context.getApplicationContext());
  }

  @Override
  public void initModule() {

    // Each of the next four watchers opens a screen that needs no data from the event. The thread
    // hop happens inside startActivity.
    EVBus.getInstance().watchForever(OpenCollectMoneyEvent.class).trigger((event) -> {
      startActivity(PayReceiveMoneyActivity.class);
    });

    EVBus.getInstance().watchForever(OpenAddMoneyEvent.class).trigger(event -> {
      startActivity(RechargeActivity.class);
    });

    EVBus.getInstance().watchForever(OpenEATMEvent.class).trigger((event) -> {
      startActivity(EATMActivity.class);
    });

    EVBus.getInstance().watchForever(OpenMobileTopUpEvent.class).trigger(event -> {
      startActivity(MobileTopUpActivity.class);
    });

    EVBus.getInstance().watchForever(OpenPayStaticEvent.class).trigger(event -> {
      // The event value is cast to OutDataEvent.RawData and its string is parsed as a URI on the
      // delivering thread. Only the launch is moved to the UI thread, by toPayStatic.
      Uri url = Uri.parse(((OutDataEvent.RawData) event.value).value);
      toPayStatic(url);
    });

    // The outer UIExecutor post wraps startActivity, which posts again, so this launch passes
    // through the UI queue twice.
    EVBus.getInstance().watchForever(OpenTransferEvent.class)
        .trigger(event -> UIExecutor.submit(() -> startActivity(TransferSelectActivity.class)));

    // Applet setup runs once, during module init, and not per event. Its callback only logs the
    // finished flag.
    AppletManager.getInstance()
        .initApplet(context.getApplicationContext(), finished -> {
          Log.e(TAG, "onAppletInitFinished: " + finished);
        });

    // No UI-thread post is made here, so IdentityVerifyActivity.start runs on whichever thread
    // delivers the event, with the application context.
    EVBus.getInstance().watchForever(KYCInitEvent.class).trigger((e) -> {
      IdentityVerifyActivity.start(context);
    });

    // This watcher and the next three build their intents inline on the delivering thread instead
    // of calling startActivity. NEW_TASK is still needed because the context is the application
    // context.
    EVBus.getInstance().watchForever(OpenPaymentSettingsEvent.class).trigger((e) -> {
      Intent intent = new Intent(context, PayPaymentActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    });

    EVBus.getInstance().watchForever(OpenAccountEvent.class).trigger((e) -> {
      Intent intent = new Intent(context, AccountActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    });

    //OpenShippingAddressEvent
    EVBus.getInstance().watchForever(OpenShippingAddressEvent.class).trigger((e) -> {
      Intent intent = new Intent(context, ShippingAddressActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    });

    EVBus.getInstance().watchForever(OpenAboutPayByEvent.class).trigger((e) -> {
      Intent intent = new Intent(context, PayByAboutActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    });

    // Forget-password needs a real Activity, so the call runs on the UI thread and does nothing
    // when no Activity is on top. The log line is written at once, before the posted task runs.
    EVBus.getInstance().watchForever(OpenForgetPwdEvent.class).trigger((kycStatusEvent) -> {
      UIExecutor.submit(() -> {
        if (ActivityUtils.getTopActivity() != null) {
          ApiUtils.getApi(ProfileApi.class).forgetPwd(ActivityUtils.getTopActivity());
        }
      });
      Log.d("LIB_MANAGE", "打开忘记密码:");
    });

    EVBus.getInstance().watchForever(OpenResetPwdEvent.class).trigger((kycStatusEvent) -> {

      // With an Activity on top, SetPwdActivity is started for a result with request code 106, so
      // that Activity gets the outcome. Otherwise it is started as a new task from the application
      // context, where no result can come back.
      if (ActivityUtils.getTopActivity() != null) {
        Intent intent = new Intent(ActivityUtils.getTopActivity(), SetPwdActivity.class);
        ActivityUtils.getTopActivity().startActivityForResult(intent, 106);
      } else {
        Intent intent = new Intent(context, SetPwdActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
      }
      Log.d("LIB_MANAGE", "未设置支付密码:");
    });

    // The url is logged and passed unchanged to WebViewLauncher on the UI thread.
    EVBus.getInstance().watchForever(H5AppStartEvent.class).trigger(h5AppStartEvent -> UIExecutor.submit(() -> {
//          要打开的H5网页链接
      Log.d(TAG, "H5AppStartEvent:" + h5AppStartEvent.url);
      String url = h5AppStartEvent.url;
      WebViewLauncher.startH5page(context, url);
    }));




    // Every Activity is finished before the login flow opens. The login callback ignores its
    // isLogin result.
    EVBus.getInstance().watchForever(PayByLogoutEvent.class)
        .trigger((new EventListener<PayByLogoutEvent>() {
          @Override
          public void onEvent(PayByLogoutEvent payByLogoutEvent) {
            ActivityUtils.finishAllActivities();
            LoginApi api = ApiUtils.getApi(LoginApi.class);
            api.goToLogin(isLogin -> {
            });
          }
        }));
    // The remaining watchers live in helper methods and register after all the ones above.
    triggerOpenBillEvent();
    triggerCollectionCode();
    triggerPayOrderQRCode();
    log("CMS Module initialized");
  }

  /**
   * Logs on the caller's thread, then builds the intent and starts it on the UI thread.
   */
  private void startActivity(Class<? extends Activity> activityClass) {
    log("startActivity: " + activityClass.getName());
    UIExecutor.submit(() -> {
      Intent intent = new Intent(context, activityClass);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    });
  }
  public void toPayStatic(Uri url) {
    log("toPayStatic: " + url);
    UIExecutor.submit(() -> {
      Intent intent = new Intent(context, PayStaticActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      Set<String> keys = url.getQueryParameterNames();
      if (keys!= null){
        for (String key : keys) {
          String value = url.getQueryParameter(key);
          // Keys or values that are empty are skipped, and a repeated key only passes its first
          // value. A value that is not a decimal int is passed as a String.
          if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            try {
              // Integer.parseInt turns "007" into 7. "2147483648" overflows int, so it throws and
              // the value is kept as a String.
              intent.putExtra(key, Integer.parseInt(value));
            } catch (NumberFormatException ex) {
              intent.putExtra(key, value);
            }
          }
        }
      }
      // This is put after the loop, so it overrides any "type" query parameter with 0.
      intent.putExtra("type", 0);
      context.startActivity(intent);
    });
  }

  /**
   * Builds the bill-detail address from the environment host and the event's bill id, then hands
   * it to CapCtrl.processDataWithTrust rather than opening it directly.
   */
  private void triggerOpenBillEvent() {
    EVBus.getInstance().watchForever(OpenBillEvent.class).trigger(e -> {
      String host;
      // The host follows the server environment the SDK was started with (MOCK shares SIM's
      // servers); a missing environment counts as production.
      ServerEnv env = Env.findCurrentServerEnv().getOrElse(() -> ServerEnv.PRODUCT);
      if (env == ServerEnv.SIM || env == ServerEnv.MOCK) {
        host = "https://sim-mpaypage.test.example";
      } else {
        // Any other environment, PRODUCT included, gets the production host.
        if (env == ServerEnv.UAT) {
          host = "https://uat-mpaypage.test.example";
        } else {
          host = "https://mpaypage.example";
        }
      }
      // The bill id is appended as is. With UAT and bill id 42, the result is the UAT host
      // followed by "/transaction/detail?type=out&billId=42".
      String url =  host+ "/transaction/detail?type=out&billId=" + e.value.value;
      CapCtrl.processDataWithTrust(url);
    });
  }

  private void triggerCollectionCode() {
    EVBus.getInstance().watchForever(CollectMoneyEvent.class).trigger(e-> {
      String qrCodeString = e.qrCodeValue.value;
      // The QR string is read on the bus thread. The top Activity is looked up only when the UI
      // task runs and may be null then.
      UIExecutor.submit(() -> TransferManager.transferQrCode(ActivityUtils.getTopActivity(), qrCodeString));
    });
  }

  private void triggerPayOrderQRCode() {
    EVBus.getInstance().watchForever(PayOrderEvent.class).trigger(payOrderEvent-> {
      String qrCodeString = payOrderEvent.rawData.value;
      // Same path as the collect-money watcher: the raw order string goes to TransferManager with
      // the top Activity at run time.
      UIExecutor.submit(() -> TransferManager.transferQrCode(ActivityUtils.getTopActivity(), qrCodeString));
    });
  }

  private void log(String s) {
    // Uses the fixed tag "LIB_CMS", not TAG, so these lines log apart from the applet and H5
    // messages.
    Log.d("LIB_CMS", s);
  }

}
