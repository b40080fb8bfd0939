/*
 * Shows the profile screen: the user's avatar, nickname and mobile number, plus a list of cells
 * that CmsDyn builds from the "me_cell_view" page, with a local me.json handed to install.
 * initView wires the views and subscribes to SvaResultEvent, and each event reruns initData to
 * rebuild the list. onResume and onHiddenChanged refresh the user info and ask PayMePresenter for
 * the mobile number and the KYC status. The KYC result is cached in kycStatusBean so
 * changeKycState can be applied again once the CMS list finishes loading or fails, whichever of
 * the two arrives first. onDestroyView ends the event subscription.
 */
package com.evdatro.android.module.profile.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evdatro.android.base.BaseFragment;
import com.evdatro.android.env.Env;
import com.evdatro.android.evbus.EVBus;
import com.evdatro.android.evbus.domain.value.SubscriptionID;
import com.evdatro.android.events.domain.event.SvaResultEvent;
import com.evdatro.android.fullsdk.SDKApi;
import com.evdatro.android.hundun.dto.kyc.ProfileCenterResp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.module.cms.view.widget.MeCellView;
import com.evdatro.android.module.profile.view.R;
import com.evdatro.android.pagedyn.CmsDyn;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.pagedyn.domain.value.PageKey;
import com.evdatro.android.pagedyn.domain.value.PageProtocolVersion;
import com.evdatro.android.profile.presenter.PayMePresenter;
import com.evdatro.android.session.Session;
import com.evdatro.android.widget.view.CircleImageView;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.android.widget.xrecycler.PaybyRecyclerView;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.ralrara.android.common.util.FileUtils;
import com.ralrara.android.common.util.StringUtil;

public class PayByMeFragment extends BaseFragment implements PayMePresenter.View {
    private CircleImageView pxrSdkMeAvatar;
    private TextView pxrSdkUserNickname;
    private TextView pxrSdkUserMobileNumTv;
    private PayMePresenter presenter;
    private GBaseTitle gBaseTitle;
    private SubscriptionID svaResultEventID;
    private CmsDyn cmsDyn;
    /**
     * Last non-null KYC result, kept so the CMS load callbacks can apply it again after the list
     * is built.
     */
    private ProfileCenterResp kycStatusBean;
    private PaybyRecyclerView recycler_view;

    @Override
    protected int getLayoutResId() {
        return R.layout.payby_fragment_me;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        presenter = new PayMePresenter(this);
        gBaseTitle = rootView.findViewById(R.id.title);
        // The profile row opens UserProfileActivity only when the host app value is "payby". For
        // any other host the arrow is hidden and the row gets no click listener. If no current
        // host app is found, neither branch runs.
        Env.findCurrentHostApp().rightValue().foreach(hostApp -> {
            if (TextUtils.equals("payby", hostApp.value)) {
                rootView.findViewById(R.id.layout_profile).setOnClickListener(v -> {
                    // to userProfile
                    Intent intent = new Intent();
                    intent.setClassName(mContext, "com.evdatro.android.module.profile.com.payby.android.module.profile.view.UserProfileActivity");
                    mContext.startActivity(intent);
                });
            } else {
                rootView.findViewById(R.id.me_arrow).setVisibility(View.GONE);
            }
        });
        pxrSdkMeAvatar = rootView.findViewById(R.id.pxr_sdk_me_avatar);
        pxrSdkUserNickname = rootView.findViewById(R.id.pxr_sdk_user_nickname);
        pxrSdkUserMobileNumTv = rootView.findViewById(R.id.pxr_sdk_user_mobile_num_tv);
        recycler_view = (PaybyRecyclerView) rootView.findViewById(R.id.recycler_view);
        // Drops the recycler's current item decoration, if there is one, before the CMS cells are
        // installed.
        if (recycler_view.getItemDecoration() != null) {
            recycler_view.removeItemDecoration(recycler_view.getItemDecoration());
        }

        gBaseTitle.setTitle(StringResource.getStringByKey("/sdk/home/me/title", R.string.pxr_sdk_me_title));

        // Each SvaResultEvent rebuilds the CMS list through initData. The watch stays active until
        // stopWatch, so its id is kept for onDestroyView.
        svaResultEventID = EVBus.getInstance().watchForever(SvaResultEvent.class).trigger(param -> initData());
    }


    @Override
    protected void initData() {
        // Every call creates a fresh CmsDyn and replaces the previous one, so changeKycState
        // always reads and changes the latest layout.
        cmsDyn = new CmsDyn(PageKey.with("me_cell_view"), PageProtocolVersion.with("1.0.0"));
        cmsDyn.setCmsLoadCallback(new CmsDyn.CmsLoadResult() {
            @Override
            public void onBeginLoadCms() {

            }

            @Override
            public void onFinishLoadCms() {
                // Both the finish callback and the unUpdate failure callback apply the cached KYC
                // state again. This way a status that arrived before the layout was ready is not
                // lost. If no status has arrived yet, queryKycVerifyStatusSuccess applies it
                // later.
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
            return FileUtils.getJson(mContext, "me.json");
        });
    }

    /**
     * Does nothing when there is no session user id. Otherwise it fetches the user through SDKApi
     * and updates the views on the UI thread through UIExecutor. A null user or a null avatar
     * shows the default portrait. A null nickname leaves the previous text in place.
     */
    private void setUserInfo() {
        Session.currentUserId().rightValue().foreach(currentUserID ->
                ApiUtils.getApi(SDKApi.class).getUserInfo(currentUserID.value, hostAppUser ->
                    UIExecutor.submit(() -> {
                        if (hostAppUser == null) {
                            pxrSdkMeAvatar.setImageResource(R.drawable.pxr_head_portrait_default);
                            return;
                        }
                        if (hostAppUser.avatar != null) {
                            // An avatar may carry a uri, which Glide loads asynchronously, a
                            // bitmap, which is set directly, or both, in which case both run.
                            hostAppUser.avatar.uri().foreach(uri ->
                                    Glide.with(PayByMeFragment.this).load(uri).into(pxrSdkMeAvatar));
                            hostAppUser.avatar.bitmap().foreach(bitmap ->
                                    pxrSdkMeAvatar.setImageBitmap(bitmap));
                        } else {
                            pxrSdkMeAvatar.setImageResource(R.drawable.pxr_head_portrait_default);
                        }
                        if (hostAppUser.nickName != null) {
                            pxrSdkUserNickname.setText(hostAppUser.nickName.value);
                        }
                    })
                )
        );
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes only when the fragment becomes visible. Showing or hiding a fragment does not
        // call onResume, so the same refresh is repeated here.
        if (!hidden) {
            setUserInfo();
            presenter.queryUserMobileNum();
            presenter.queryKycVerifyStatus();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setUserInfo();
        presenter.queryUserMobileNum();
        presenter.queryKycVerifyStatus();

    }

    @Override
    public void queryUserMobileNumSuccess(String businessBean) {
        // A null number leaves the previously shown text unchanged.
        if (businessBean != null) {
            pxrSdkUserMobileNumTv.setText(StringUtil.getNonNullString(businessBean));
        }
    }

    @Override
    public void queryUserMobileNumFailed(String s) {
    }

    @Override
    public void queryKycVerifyStatusSuccess(ProfileCenterResp businessBean) {
        if (businessBean == null) {
            return;
        }
        // Cached before it is applied, so a later CMS load can apply it again.
        kycStatusBean = businessBean;
        changeKycState(businessBean);
    }

    private void changeKycState(ProfileCenterResp businessBean) {
        // If the loaded layout has no "me_kyc_label" cell yet, the update is skipped, and the load
        // callbacks apply the cached status later.
        MeCellView.UiDate layout = cmsDyn.getLayout("me_kyc_label", MeCellView.UiDate.class);
        if (layout == null) {
            return;
        }
        // The cell changes only when KYC is "KYC_FINISH" or the passport is "FINISH"; otherwise it
        // keeps its configured content. A next step of "EID_EXPIRY", in any letter case, shows the
        // dot with the EID status text. Any other next step hides the dot and shows the verified
        // text.
        if ("KYC_FINISH".equals(businessBean.kycInfo.kycStatus)
            || "FINISH".equals(businessBean.passportInfo.passportStatus)
        ) {
            if ("EID_EXPIRY".equalsIgnoreCase(businessBean.kycInfo.nextStep)) {
                ((MeCellView.Attributes) layout.attributes).show_point = true;
                ((MeCellView.Attributes) layout.attributes).title_description = "kyc_center_eid_status";
            } else {
                ((MeCellView.Attributes) layout.attributes).show_point = false;
                ((MeCellView.Attributes) layout.attributes).title_description = "/sdk/home/me/kyc_verified";
            }
            cmsDyn.setFilterId(null);
            cmsDyn.changeView(recycler_view, "me_kyc_label", layout);
        }
    }

    @Override
    public void queryKycVerifyStatusFailed(String s) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the watch started in initView, so later events no longer rebuild a destroyed view.
        if (svaResultEventID != null) {
            EVBus.getInstance().stopWatch(svaResultEventID);
        }
    }
}
