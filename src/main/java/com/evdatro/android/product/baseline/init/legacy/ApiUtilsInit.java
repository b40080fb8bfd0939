/*
 * Registers each module's API implementation class with ApiUtils in one pass, so code elsewhere
 * can look an API up through ApiUtils, as BaseLineApiImpl.openHomePage does with getApi.
 * Registration runs once per ApiUtilsInit instance through AbstractModuleInit.init.
 * ModuleInitializer builds a fresh instance, so its own flag is what keeps these registrations
 * from repeating.
 */
package com.evdatro.android.product.baseline.init.legacy;

import android.content.Context;

import com.evdatro.android.authorize.view.AuthorizeApiImpl;
import com.evdatro.android.collecode.view.ColleCodeApiImpl;
import com.evdatro.android.contact.view.ContactApiImpl;
import com.evdatro.android.crypto.view.CryptoApiImpl;
import com.evdatro.android.cryptocashier.view.CryptoCashierApiImpl;
import com.evdatro.android.fullsdk.SDKApiImpl;
import com.evdatro.android.kyc.view.KycApiImpl;
import com.evdatro.android.lego.cashdesk.view.CashdeskApiImpl;
import com.evdatro.android.login.view.LoginApiImpl;
import com.evdatro.android.marketing.view.MarketApiImpl;
import com.evdatro.android.mobtopup.view.MobTopUpApiImpl;
import com.evdatro.android.module.cms.view.CmsApiImpl;
import com.evdatro.android.module.oauth.view.OauthApiImpl;
import com.evdatro.android.module.paylater.view.PayLaterApiImpl;
import com.evdatro.android.module.profile.view.ProfileApiImpl;
import com.evdatro.android.nfcpay.view.UpiApiImpl;
import com.evdatro.android.paycode.view.PayCodeApiImpl;
import com.evdatro.android.payment.view.PaymentApiImpl;
import com.evdatro.android.payment.wallet.view.WalletApiImpl;
import com.evdatro.android.splitbill.view.SplitBillApiImpl;
import com.evdatro.android.tipscashgift.view.TipsCashGiftApiImpl;
import com.evdatro.android.transfer.view.TransferApiImpl;
import com.evdatro.android.vam.view.VamApiImpl;
import com.evdatro.android.webview.view.WebViewApiImpl;
import com.evdatro.android.withdraw.view.WithdrawApiImpl;
import com.evdatro.lego.android.base.utils.ApiUtils;

/**
 * Holds no state of its own; adding a module's API means adding one more register line in
 * initModule.
 */
public class ApiUtilsInit extends AbstractModuleInit {
    public ApiUtilsInit(Context context) {
        super(context);
    }

    @Override
    protected void initModule() {
        // BaseLineApiImpl, from this package, supplies logout and home-page navigation; the other
        // classes come from the feature modules.
        ApiUtils.register(BaseLineApiImpl.class);
        ApiUtils.register(SDKApiImpl.class);
        ApiUtils.register(LoginApiImpl.class);
        ApiUtils.register(WebViewApiImpl.class);
        ApiUtils.register(MarketApiImpl.class);
        ApiUtils.register(KycApiImpl.class);
        ApiUtils.register(ColleCodeApiImpl.class);
        ApiUtils.register(TransferApiImpl.class);
        ApiUtils.register(WalletApiImpl.class);
        ApiUtils.register(WithdrawApiImpl.class);
        ApiUtils.register(ProfileApiImpl.class);
        ApiUtils.register(CmsApiImpl.class);
        ApiUtils.register(PayCodeApiImpl.class);
        ApiUtils.register(MobTopUpApiImpl.class);
        ApiUtils.register(CashdeskApiImpl.class);
        ApiUtils.register(CryptoApiImpl.class);
        ApiUtils.register(OauthApiImpl.class);
        ApiUtils.register(SplitBillApiImpl.class);
        ApiUtils.register(ContactApiImpl.class);
        ApiUtils.register(VamApiImpl.class);
        ApiUtils.register(PayLaterApiImpl.class);
        ApiUtils.register(UpiApiImpl.class);
        ApiUtils.register(TipsCashGiftApiImpl.class);
        ApiUtils.register(AuthorizeApiImpl.class);
        ApiUtils.register(CryptoCashierApiImpl.class);
        ApiUtils.register(PaymentApiImpl.class);
    }
}
