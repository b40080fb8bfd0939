/*
 * Shows the "me" page: a profile header (avatar, nickname, mobile number) above a list of cells
 * that CmsDyn installs into the recycler view. Each resume, and each time the fragment is shown
 * again, re-reads the user from HundunSDK and asks PayMePresenter for the mobile number and KYC
 * status; the presenter answers through the View callbacks here. The KYC result is cached so it
 * can be applied to the "me_kyc_label" cell again once the CMS load finishes or fails. Two bus
 * watches, opened in initView and stopped in onDestroyView, open the language screen and rebuild
 * the cells.
 */
package com.evdatro.android.module.profile.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evdatro.android.base.BaseFragment;
import com.evdatro.android.evbus.EVBus;
import com.evdatro.android.evbus.domain.value.SubscriptionID;
import com.evdatro.android.events.domain.event.SvaResultEvent;
import com.evdatro.android.events.domain.event.capctrl.OpenLanguageEvent;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.kyc.ProfileCenterResp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.module.cms.view.widget.MeCellView;
import com.evdatro.android.module.profile.view.crop.util.OSSUtils;
import com.evdatro.android.pagedyn.CmsDyn;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.pagedyn.domain.value.PageKey;
import com.evdatro.android.pagedyn.domain.value.PageProtocolVersion;
import com.evdatro.android.profile.presenter.PayMePresenter;
import com.evdatro.android.widget.utils.GlideUtils;
import com.evdatro.android.widget.view.CircleImageView;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.android.widget.xrecycler.PaybyRecyclerView;
import com.ralrara.android.common.util.FileUtils;
import com.ralrara.android.common.util.StringUtil;

public class PayByMeFragment extends BaseFragment implements PayMePresenter.View {

  private GBaseTitle gBaseTitle;
  private PayMePresenter presenter;
  /**
   * Kept so onDestroyView can stop both bus watches.
   */
  private SubscriptionID subscriptionID, svaResultEventID;
  private CircleImageView pxrSdkMeAvatar;
  private TextView pxrSdkUserNickname;
  private TextView pxrSdkUserMobileNumTv;
  private PaybyRecyclerView recycler_view;
  private CmsDyn cmsDyn;
  private boolean isFirstIn = true;
  /**
   * Last non-null KYC result, reapplied from the CMS callbacks after the cells load or fail to
   * update.
   */
  private ProfileCenterResp kycStatusBean;

  @Override
  protected int getLayoutResId() {
    return R.layout.payby_fragment_me;
  }

  @Override
  protected void initView(View view, Bundle savedInstanceState) {
    // The presenter reports back through this fragment's PayMePresenter.View methods.
    presenter = new PayMePresenter(this);
    gBaseTitle = (GBaseTitle) view.findViewById(R.id.title);
    View layoutProfile = view.findViewById(R.id.layout_profile);
    layoutProfile.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        startActivity(new Intent(mContext, UserProfileActivity.class));
      }
    });
    pxrSdkMeAvatar = (CircleImageView) view.findViewById(R.id.pxr_sdk_me_avatar);
    pxrSdkUserNickname = (TextView) view.findViewById(R.id.pxr_sdk_user_nickname);
    pxrSdkUserMobileNumTv = (TextView) view.findViewById(R.id.pxr_sdk_user_mobile_num_tv);

    recycler_view = view.findViewById(R.id.recycler_view);
    // Drops the decoration that the custom recycler view reports, if it has one.
    if (recycler_view.getItemDecoration() != null) {
      recycler_view.removeItemDecoration(recycler_view.getItemDecoration());
    }

    // Open-language events start LanguageActivity; SVA result events rerun initData, which builds
    // a new CmsDyn and installs the cells again.
    subscriptionID = EVBus.getInstance().watchForever(OpenLanguageEvent.class).trigger(openLanguageEvent -> {
      startActivity(new Intent(getContext(), LanguageActivity.class));
    });

    svaResultEventID = EVBus.getInstance().watchForever(SvaResultEvent.class).trigger(svaResultEvent -> {
      initData();
    });

    gBaseTitle.setTitle(StringResource.getStringByKey("/sdk/home/me/title", R.string.pxr_sdk_me_title));
    pxrSdkMeAvatar.setImageResource(R.drawable.widget_default_avatar);
  }

  @Override
  protected void initData() {
    // Each call replaces cmsDyn; both load callbacks reapply the cached KYC result, so a result
    // that arrived earlier still reaches the newly installed cells.
    cmsDyn = new CmsDyn(PageKey.with("me_cell_view"), PageProtocolVersion.with("1.0.0"));
    cmsDyn.setCmsLoadCallback(new CmsDyn.CmsLoadResult() {
      @Override
      public void onBeginLoadCms() {

      }

      @Override
      public void onFinishLoadCms() {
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
    // Installs the cells with a supplier that returns the JSON FileUtils.getJson reads for
    // me.json.
    cmsDyn.install(recycler_view, () -> FileUtils.getJson(mContext, "me.json"));
  }

  private void setUserInfo() {
    // Loads the avatar only when the head link is non-empty, as a thumbnail of width 72 with the
    // default avatar in both drawable slots; the nickname is set on every success, even when
    // empty.
    HundunSDK.memberAccountApi.getHundunUser().onSuccess(hundunUser -> {
      if (!TextUtils.isEmpty(hundunUser.getHeadLink())) {
        GlideUtils.getInstance().display2(
            mContext,
            OSSUtils.getThumbnailByWidth(mContext, hundunUser.getHeadLink(), 72),
            R.drawable.widget_default_avatar,
            R.drawable.widget_default_avatar,
            pxrSdkMeAvatar);
      }
      pxrSdkUserNickname.setText(hundunUser.getNickname());
    });
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    if (!hidden) {
      setUserInfo();
      presenter.queryUserMobileNum();
      presenter.queryKycVerifyStatus();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Every resume queries the user info, mobile number and KYC status again.
    setUserInfo();
    presenter.queryUserMobileNum();
    presenter.queryKycVerifyStatus();
    if (isFirstIn) {
      isFirstIn = false;
    }
  }

  @Override
  public void queryUserMobileNumSuccess(String payUserInfoBean) {
    // A null number keeps the current text, and failures are ignored in the same way.
    if (payUserInfoBean != null) {
      pxrSdkUserMobileNumTv.setText(StringUtil.getNonNullString(payUserInfoBean));
    }
  }

  @Override
  public void queryUserMobileNumFailed(String modelError) {

  }


  @Override
  public void queryKycVerifyStatusSuccess(ProfileCenterResp bean) {
    // A null bean leaves both the cache and the cell unchanged.
    if (bean == null) {
      return;
    }
    kycStatusBean = bean;
    changeKycState(bean);
  }

  private void changeKycState(ProfileCenterResp bean) {
    // If cmsDyn has no me_kyc_label layout, nothing changes; the cached bean is tried again from
    // the CMS callbacks.
    MeCellView.UiDate eid = cmsDyn
        .<MeCellView.UiDate>getLayout("me_kyc_label", MeCellView.UiDate.class);
    if (eid == null) {
      return;
    }
    // Only KYC status exactly KYC_FINISH or passport status exactly FINISH changes the cell;
    // otherwise it keeps what CMS supplied. Example: KYC_FINISH with nextStep "eid_expiry" matches
    // without regard to case and shows the dot with the EID status key, while any other nextStep
    // hides the dot and uses the verified key.
    if ("KYC_FINISH".equals(bean.kycInfo.kycStatus) || "FINISH".equals(bean.passportInfo.passportStatus)) {
      if ("EID_EXPIRY".equalsIgnoreCase(bean.kycInfo.nextStep)) {
        ((MeCellView.Attributes) eid.attributes).show_point = true;
        ((MeCellView.Attributes) eid.attributes).title_description = "kyc_center_eid_status";
      } else {
        ((MeCellView.Attributes) eid.attributes).show_point = false;
        ((MeCellView.Attributes) eid.attributes).title_description = "/sdk/home/me/kyc_verified";
      }
      // Clears the filter, then changeView redraws the me_kyc_label cell with the edited
      // attributes.
      cmsDyn.setFilterId(null);
      cmsDyn.changeView(recycler_view, "me_kyc_label", eid);
    }
  }


  @Override
  public void queryKycVerifyStatusFailed(String modelError) {

  }


  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Each subscription id is null only if initView never ran.
    if (subscriptionID != null) {
      EVBus.getInstance().stopWatch(subscriptionID);
    }
    if (svaResultEventID != null) {
      EVBus.getInstance().stopWatch(svaResultEventID);
    }
  }
}
