/*
 * Starts the app's SDK modules once per process from an Application, calling each one's set-up in
 * a fixed order on the calling thread. A lazily created singleton holds the initialized flag.
 * initAllModules first hands the context to the preference and utility helpers, then runs the
 * module inits and the background refreshes in asyncTask. It then starts the clock service and
 * registers an activity lifecycle hook, and sets up HCE last. Other code can ask isInitialized
 * afterwards.
 */
package com.evdatro.android.product.baseline.init;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.evdatro.android.authorize.view.AuthorizeModuleInit;
import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.env.Env;
import com.evdatro.android.guard.view.GuardModule;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.module.blink.BLinkManager;
import com.evdatro.android.nfcpay.view.HceManager;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.paycode.view.ClockService;
import com.evdatro.android.product.baseline.init.legacy.ApiUtilsInit;
import com.evdatro.android.product.baseline.init.legacy.CMSModuleInit;
import com.evdatro.android.product.baseline.init.legacy.CmsWidgetInit;
import com.evdatro.android.product.baseline.init.legacy.EventsModuleInit;
import com.evdatro.android.product.baseline.init.listener.ClipListener;
import com.evdatro.android.product.baseline.payby.PaybyModuleInit;
import com.evdatro.android.product.baseline.payby.PaybySDKBaseLine;
import com.evdatro.android.rskidf.launcher.IdentifyLister;
import com.evdatro.android.rskmon.RskMon;
import com.evdatro.lego.android.base.utils.ActivityUtils;
import com.evdatro.lego.android.base.utils.Utils;
import com.ralrara.android.common.util.SharePreferencesUtil;

public final class ModuleInitializer {

    private static final String TAG = ModuleInitializer.class.getSimpleName();

    /**
     * Set at the start of initAllModules, not the end, so a second call returns early even if the
     * first one threw partway through.
     */
    private boolean initialized = false;

    /**
     * Holder idiom: the instance is built when getInstance first touches LazyHolder, and class
     * initialisation makes that creation happen only once.
     */
    private static class LazyHolder {
        private static final ModuleInitializer instance = new ModuleInitializer();
    }

    private ModuleInitializer() {
    }

    public static ModuleInitializer getInstance() {
        return LazyHolder.instance;
    }

    // 初始化函数
    public void initAllModules(Application context) {
        if (initialized) {
            Log.d("ModuleInitializer", "All Modules initialized.");
            return;
        }
        initialized = true;
        SharePreferencesUtil.setGlobalContext(context);
        PaybySDKBaseLine.initEnv(context);

        // 初始化Hundun SDK
        HundunInit.getInstance().initModule(context);

        Utils.init(context);
        // Calls initModule directly rather than init, so AbstractModuleInit's once-only flag is
        // not used here; only this class's own flag stops a repeat.
        new OldInit(context).initModule();
        PaybySDKBaseLine.asyncInitMonitor(context);

        CapCtrl.init(context);

        new ApiUtilsInit(context).init();
        new EventsModuleInit(context).init();
        new CmsWidgetInit(context).init();
        new CMSModuleInit(context).init();

        AuthorizeModuleInit.init(context);

        BLinkManager.getInstance().init(context);
        new PaybyModuleInit(context).init();

        IdentifyLister.init();

        RskMon.init(context, "uat");

        asyncTask();

        context.startService(new Intent(context, ClockService.class));

        onActivityLifecycleCallbacks();

        HceManager.getInstance().init(context);

        Log.d(ModuleInitializer.class.getSimpleName(), "init success");
    }

    private void onActivityLifecycleCallbacks() {
        // Every resumed activity starts ClipListener again, so it runs for whichever screen is in
        // front.
        ActivityUtils.addActivityLifecycleCallbacks(new Utils.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                super.onActivityResumed(activity);
                ClipListener.start(activity);
            }

            @Override
            public void onActivityCreated(Activity activity) {
                super.onActivityCreated(activity);
            }
        });
    }


    private void asyncTask() {
        HundunSDK.sessionApi.refreshSession();
        GuardModule.asyncUpdateGuardTokenOnDemand();
        Env.asyncLoadAppConfig();
        StringResource.init();
    }

    // 检查是否初始化完成
    public boolean isInitialized() {
        return initialized;
    }

}
