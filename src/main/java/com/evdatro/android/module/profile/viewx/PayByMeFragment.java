/*
 * Shows the "me" tab: a header with avatar, nickname and mobile number above a recycler of cells
 * that CmsDyn builds from me.json. On every resume, and whenever the fragment is unhidden, it
 * refreshes the header from UserAcc and asks PayMePresenter for the mobile number and KYC status.
 * The presenter answers through the View callbacks. The latest KYC response is cached, so
 * changeKycState can be reapplied once CMS loading ends, whichever arrives first. Two event-bus
 * subscriptions opened in initView open the language screen and rebuild the list; onDestroyView
 * stops them.
 */
package com.evdatro.android.module.profile.viewx;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evdatro.android.base.BaseFragment;
import com.evdatro.android.cms.domain.utils.FileUtils;
import com.evdatro.android.evbus.EVBus;
import com.evdatro.android.evbus.domain.value.SubscriptionID;
import com.evdatro.android.events.domain.event.SvaResultEvent;
import com.evdatro.android.events.domain.event.capctrl.OpenLanguageEvent;
import com.evdatro.android.hundun.dto.kyc.ProfileCenterResp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.module.acc.UserAcc;
import com.evdatro.android.module.cms.view.widget.MeCellView;
import com.evdatro.android.module.cms.viewx.MainActivity;
import com.evdatro.android.module.profile.viewx.crop.util.OSSUtils;
import com.evdatro.android.pagedyn.CmsDyn;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.pagedyn.domain.value.PageKey;
import com.evdatro.android.pagedyn.domain.value.PageProtocolVersion;
import com.evdatro.android.profile.domain.service.ApplicationService;
import com.evdatro.android.profile.domain.value.kyc.PayUserInfoBean;
import com.evdatro.android.profile.domain.value.kyc.PwdForgetBean;
import com.evdatro.android.profile.presenter.PayMePresenter;
import com.evdatro.android.widget.utils.GlideUtils;
import com.evdatro.android.widget.view.CircleImageView;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.android.widget.xrecycler.PaybyRecyclerView;
import com.ralrara.android.common.util.StringUtil;

public class PayByMeFragment extends BaseFragment implements PayMePresenter.View {

    private PaybyRecyclerView recycler_view;
    /**
     * True until the first onResume, so that onResume starts the animation only once; later starts
     * come from onHiddenChanged.
     */
    private boolean isFirstIn = true;
    private GBaseTitle gBaseTitle;
    private CircleImageView pxrSdkMeAvatar;
    private TextView pxrSdkUserNickname;
    private TextView pxrSdkUserMobileNumTv;
    private CmsDyn cmsDyn;
    private PayMePresenter presenter;
    private SubscriptionID subscriptionID, svaResultEventID;
    /**
     * Last non-null KYC response. The CMS callbacks read it to reapply the label after the list
     * loads or reloads.
     */
    private ProfileCenterResp kycStatusBean;

    @Override
    protected int getLayoutResId() {
        return R.layout.payby_fragment_me;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        presenter = new PayMePresenter(new ApplicationService(), this);
        gBaseTitle = view.findViewById(com.evdatro.android.module.profile.view.R.id.title);
        view.findViewById(R.id.layout_profile).setOnClickListener(v -> {
            startActivity(new Intent(mContext, UserProfileActivity.class));
        });
        pxrSdkMeAvatar = view.findViewById(R.id.pxr_sdk_me_avatar);
        pxrSdkUserNickname = view.findViewById(R.id.pxr_sdk_user_nickname);
        pxrSdkUserMobileNumTv = view.findViewById(R.id.pxr_sdk_user_mobile_num_tv);
        recycler_view = view.findViewById(R.id.recycler_view);
        // Removes an existing item decoration, if the recycler reports one, before CMS content is
        // installed.
        if (recycler_view.getItemDecoration() != null) {
            recycler_view.removeItemDecoration(recycler_view.getItemDecoration());
        }
        // watchForever keeps delivering events until stopWatch is called, so both ids are kept for
        // onDestroyView.
        subscriptionID = EVBus.getInstance().watchForever(OpenLanguageEvent.class).trigger(event ->
            startActivity(new Intent(getContext(), LanguageActivity.class)));
        // An SVA result rebuilds the list by running initData again, which creates a fresh CmsDyn.
        svaResultEventID = EVBus.getInstance().watchForever(SvaResultEvent.class).trigger(event -> initData());
        gBaseTitle.setTitle(StringResource.getStringByKey("/sdk/home/me/title",com.evdatro.android.module.profile.view.R.string.pxr_sdk_me_title));
    }

    @Override
    protected void initData() {
        // Each call replaces cmsDyn, so changeKycState always edits the layout of the most recent
        // instance.
        cmsDyn = new CmsDyn(PageKey.with("me_cell_view"), PageProtocolVersion.with("1.0.0"));
        cmsDyn.setCmsLoadCallback(new CmsDyn.CmsLoadResult() {
            @Override
            public void onBeginLoadCms() {

            }

            @Override
            public void onFinishLoadCms() {
                // Both finish and failure reapply the cached status. A KYC answer that arrived
                // before the layout existed therefore still reaches the label.
                if (kycStatusBean != null) {
                    changeKycState(kycStatusBean);
                }
            }

            @Override
            public void unUpdate(ModelError modelError) {
                if (kycStatusBean != null) {
                    changeKycState(kycStatusBean);
                }
            }
        });
        cmsDyn.install(recycler_view, () -> {
           // The list content comes from the JSON named me.json, read through FileUtils with the
           // fragment's context.
           return FileUtils.getJson(mContext,"me.json");
        });
    }

    private void setUserInfo() {
        // Does nothing when no user is stored. Otherwise it loads a 72-width thumbnail of the head
        // link, with the default avatar as placeholder and error image, or it shows the default
        // avatar when the link is empty.
        if (UserAcc.getInstance().getUser() != null) {
            String headLink = UserAcc.getInstance().getUser().getHeadLink();
            String nickname = UserAcc.getInstance().getUser().getNickname();
            if (!TextUtils.isEmpty(UserAcc.getInstance().getUser().getHeadLink())) {
                GlideUtils.getInstance().display2(mContext, OSSUtils.getThumbnailByWidth(mContext, headLink, 72f), R.drawable.pxr_sdk_home_default_avatar,
                        R.drawable.pxr_sdk_home_default_avatar, pxrSdkMeAvatar);
            } else {
                pxrSdkMeAvatar.setImageResource(R.drawable.pxr_sdk_home_default_avatar);
            }
            pxrSdkUserNickname.setText(StringUtil.getNonNullString(nickname));
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again as a tab runs the same refresh as onResume, plus the animation.
        if (!hidden) {
            setUserInfo();
            presenter.queryUserMobileNum();
            presenter.queryKycVerifyStatus();
            startLottieAnimation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setUserInfo();
        presenter.queryUserMobileNum();
        presenter.queryKycVerifyStatus();
        // onResume refreshes the data each time but starts the animation only on the first entry.
        if (isFirstIn) {
            isFirstIn = false;
            startLottieAnimation();
        }
    }

    private void startLottieAnimation() {
        // Only a MainActivity host has the animation; other hosts, such as PayByMeActivity, skip
        // it.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).startLottieAnimation();
        }
    }

    @Override
    public void queryUserMobileNumSuccess(PayUserInfoBean bean) {
        // A null bean keeps the previously shown number, and a null mobile becomes a non-null
        // string through StringUtil.
        if (bean != null) {
            pxrSdkUserMobileNumTv.setText(StringUtil.getNonNullString(bean.mobile));
        }
    }

    @Override
    public void queryUserMobileNumFailed(ModelError modelError) {

    }

    @Override
    public void queryKycVerifyStatusSuccess(ProfileCenterResp bean) {
        if (bean == null) {
            return;
        }
        // Cached before it is applied, so the CMS callbacks can reapply it after a later reload.
        kycStatusBean = bean;
        changeKycState(bean);
    }

    private void changeKycState(ProfileCenterResp bean) {
        // Returns early when the CMS layout has no "me_kyc_label" entry yet, for example before
        // loading finishes; the cached bean covers that case.
        MeCellView.UiDate uiDate = cmsDyn.getLayout("me_kyc_label", MeCellView.UiDate.class);
        if (uiDate == null) {
            return;
        }
        // The label changes only when either the KYC or the passport status is finished; otherwise
        // the layout's own attributes stay. A nextStep of "EID_EXPIRY", matched ignoring case,
        // shows a dot and the EID-status text key. Any other value hides the dot and uses the
        // verified key.
        if ("KYC_FINISH".equals(bean.kycInfo.kycStatus) || "FINISH".equals(bean.passportInfo.passportStatus)) {
            // EID到期的提示
            if ("EID_EXPIRY".equalsIgnoreCase(bean.kycInfo.nextStep)) {
                ((MeCellView.Attributes) uiDate.attributes).show_point = true;
                ((MeCellView.Attributes) uiDate.attributes).title_description = "kyc_center_eid_status";
            } else {
                ((MeCellView.Attributes) uiDate.attributes).show_point = false;
                ((MeCellView.Attributes) uiDate.attributes).title_description = "/sdk/home/me/kyc_verified";
            }
            // Clears the filter before redrawing the single "me_kyc_label" cell with the edited
            // attributes.
            cmsDyn.setFilterId(null);
            cmsDyn.changeView(recycler_view, "me_kyc_label", uiDate);
        }
    }

    @Override
    public void queryKycVerifyStatusFailed(ModelError modelError) {

    }

    @Override
    public void checkVipSuccess(PwdForgetBean bean) {

    }

    @Override
    public void checkVipFailed(ModelError modelError) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each id is null if its subscription was never opened, so only existing watches are
        // stopped.
        if (subscriptionID != null) {
            EVBus.getInstance().stopWatch(subscriptionID);
        }
        if (svaResultEventID != null) {
            EVBus.getInstance().stopWatch(svaResultEventID);
        }
    }
}
