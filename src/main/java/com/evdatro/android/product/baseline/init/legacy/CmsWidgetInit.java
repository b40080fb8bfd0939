/*
 * Registers the CMS widget views with PaybyViewPool. Each call pairs a string key with a view
 * class and a second class, usually the view's nested UiDate type, that goes with it. The key is
 * not derived from the class name: "HomeTitleBar" maps to HomeTitleBarView, "HomeBalancePanel" to
 * HomeBalanceView and "PCSBannerView" to OldBannerView. All registration happens in initModule as
 * one flat run of calls.
 */
package com.evdatro.android.product.baseline.init.legacy;

import android.content.Context;

import com.evdatro.android.marketing.view.widget.CouponItemView;
import com.evdatro.android.module.cms.view.widget.BannerView;
import com.evdatro.android.module.cms.view.widget.ChooseSectionsView;
import com.evdatro.android.module.cms.view.widget.DescAndDescImgLabelView;
import com.evdatro.android.module.cms.view.widget.DiscoverShortcutsView;
import com.evdatro.android.module.cms.view.widget.FeedbackView;
import com.evdatro.android.module.cms.view.widget.HomeBalanceView;
import com.evdatro.android.module.cms.view.widget.HomeNotifyView;
import com.evdatro.android.module.cms.view.widget.HomePaymentButton;
import com.evdatro.android.module.cms.view.widget.HomePaymentShortcutView;
import com.evdatro.android.module.cms.view.widget.HomeShortcuts2View;
import com.evdatro.android.module.cms.view.widget.HomeShortcutsView;
import com.evdatro.android.module.cms.view.widget.HomeTitleBarView;
import com.evdatro.android.module.cms.view.widget.LabelView;
import com.evdatro.android.module.cms.view.widget.MeCellView;
import com.evdatro.android.module.cms.view.widget.OldBannerView;
import com.evdatro.android.module.cms.view.widget.ScenesView;
import com.evdatro.android.module.cms.view.widget.ScrollBannerView;
import com.evdatro.android.module.cms.view.widget.SeparatorLineView;
import com.evdatro.android.module.cms.view.widget.SwitchBarView;
import com.evdatro.android.module.profile.view.widget.LogoutBalanceView;
import com.evdatro.android.module.profile.view.widget.LogoutCheckView;
import com.evdatro.android.module.profile.view.widget.LogoutReasonView;
import com.evdatro.android.module.profile.view.widget.LogoutWaivedView;
import com.evdatro.android.nfcpay.view.widget.HomeNFCEntranceView;
import com.evdatro.android.nfcpay.view.widget.NFCGuideView;
import com.evdatro.android.paycode.view.widget.SettingItemView;
import com.evdatro.android.widget.cms.PaybyViewPool;

public class CmsWidgetInit extends AbstractModuleInit{
    /**
     * The given context is passed on unchanged, unlike CMSModuleInit, which stores the application
     * context.
     */
    public CmsWidgetInit(Context context) {
        super(context);
    }

    @Override
    protected void initModule() {
        // Most keys are literal strings. Where a key comes from a view's TYPE or TAG constant
        // instead, renaming that constant changes the key the view is registered under.
        PaybyViewPool.register("MeCellView", MeCellView.class, MeCellView.UiDate.class);
        PaybyViewPool.register("HomeTitleBar", HomeTitleBarView.class, HomeTitleBarView.UiDate.class);
        PaybyViewPool.register(HomeNotifyView.TYPE, HomeNotifyView.class, HomeNotifyView.UiDate.class);
        PaybyViewPool.register("HomeBalancePanel", HomeBalanceView.class, HomeBalanceView.UiDate.class);
        PaybyViewPool.register("DiscoverShortcuts", DiscoverShortcutsView.class, DiscoverShortcutsView.UiDate.class);
        PaybyViewPool.register("HomePaymentButton", HomePaymentButton.class, HomePaymentButton.UiDate.class);
        PaybyViewPool.register("HomeShortcuts", HomeShortcutsView.class, HomeShortcutsView.UiDate.class);
        PaybyViewPool.register("ScrollBanner", ScrollBannerView.class, ScrollBannerView.UiDate.class);
        PaybyViewPool.register("SeparatorLine", SeparatorLineView.class, SeparatorLineView.UiDate.class);
        // The second argument can be any class. Here, and for the coupon, feedback and NFC views,
        // it is a layout class named for the view rather than UiDate.
        PaybyViewPool.register("SettingItemView", SettingItemView.class, SettingItemView.SettingItemLayout.class);
        PaybyViewPool.register("CouponItemView", CouponItemView.class, CouponItemView.CouponItemViewLayout.class);
        PaybyViewPool.register("DescAndDescImgLabelView", DescAndDescImgLabelView.class, DescAndDescImgLabelView.UiDate.class);
        PaybyViewPool.register("FeedbackView", FeedbackView.class, FeedbackView.FeedBackViewLayout.class);
        PaybyViewPool.register("SwitchBarView", SwitchBarView.class, SwitchBarView.UiDate.class);
        PaybyViewPool.register("LogoutReasonView", LogoutReasonView.class, LogoutReasonView.UiDate.class);
        // These two logout views take their key from their TAG constant, while the reason and
        // balance views beside them use literal strings.
        PaybyViewPool.register(LogoutWaivedView.TAG, LogoutWaivedView.class, LogoutWaivedView.UiDate.class);
        PaybyViewPool.register(LogoutCheckView.TAG, LogoutCheckView.class, LogoutCheckView.UiDate.class);
        PaybyViewPool.register("LogoutBalanceView", LogoutBalanceView.class, LogoutBalanceView.UiDate.class);
        PaybyViewPool.register(HomePaymentShortcutView.TYPE, HomePaymentShortcutView.class, HomePaymentShortcutView.UiDate.class);
        PaybyViewPool.register(HomeShortcuts2View.TYPE, HomeShortcuts2View.class, HomeShortcuts2View.UiDate.class);
        PaybyViewPool.register("LabelView", LabelView.class, LabelView.UiDate.class);
        PaybyViewPool.register("ScenesView", ScenesView.class, ScenesView.UiDate.class);
        PaybyViewPool.register("BannerView", BannerView.class, BannerView.UiDate.class);
        // Two banner keys map to two distinct view classes. "BannerView" gives BannerView and
        // "PCSBannerView" gives OldBannerView.
        PaybyViewPool.register("PCSBannerView", OldBannerView.class,OldBannerView.UiDate.class);
        PaybyViewPool.register("HomeNFCEntranceView", HomeNFCEntranceView.class, HomeNFCEntranceView.HomeNFCEntranceViewLayout.class);
        PaybyViewPool.register("NFCGuideView", NFCGuideView.class, NFCGuideView.NFCGuideLayout.class);
        PaybyViewPool.register("ChooseSectionsView", ChooseSectionsView.class, ChooseSectionsView.UiDate.class);
    }
}
