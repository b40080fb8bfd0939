/*
 * Supplies the baseline API operations: logout, which clears per-user state across modules, and
 * opening the CMS home page on the top activity.
 */
package com.evdatro.android.product.baseline.init.legacy;

import com.evdatro.android.authorize.view.AuthorizeModuleInit;
import com.evdatro.android.crypto.domain.service.CacheService;
import com.evdatro.android.env.Env;
import com.evdatro.android.evbus.EVBus;
import com.evdatro.android.events.domain.event.sdk.SDKLogoutEvent;
import com.evdatro.android.fullsdk.api.BaseLineApi;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.network.CGS;
import com.evdatro.android.nfcpay.view.HceManager;
import com.evdatro.android.paycode.view.PayCodeManager;
import com.evdatro.android.payment.cms.api.CmsApi;
import com.evdatro.android.push.view.PushManager;
import com.evdatro.android.session.Session;
import com.evdatro.android.webview.view.PbWebViewActivity;
import com.evdatro.lego.android.base.utils.ActivityUtils;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.Utils;

public class BaseLineApiImpl extends BaseLineApi {
    @Override
    public void logout() {
        AuthorizeModuleInit.logout();
        // Authorization logout runs on the calling thread; all remaining clean-up is queued to the
        // UI executor, so it finishes after this method returns.
        UIExecutor.submit(() -> {
            PayCodeManager.getInstance().clearLocalPayCodeData(Utils.getApp());
            PbWebViewActivity.removeCookie(Utils.getApp());
            Session.logout();
            HundunSDK.sessionApi.logout();
            HceManager.getInstance().deleteHceCard();
            new CacheService() {
            }.removeWallet();
            EVBus.getInstance().publish(new SDKLogoutEvent());
            // The guard token is cleared both in Env and as the X-Guard-Token header that OldInit
            // may have registered, so later requests stop carrying it.
            Env.clearGuardToken();
            CGS.removeRequestHeader("X-Guard-Token");
            PushManager.getInstance().logout();
        });
    }

    @Override
    public void openHomePage() {
        // With no activity on top, nothing opens.
        if (ActivityUtils.getTopActivity() != null) {
            ApiUtils.getApi(CmsApi.class).home(ActivityUtils.getTopActivity());
        }
    }
}
