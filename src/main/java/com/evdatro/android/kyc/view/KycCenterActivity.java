/*
 * Shows the KYC center screen. Each time the screen resumes, the presenter is asked for the user's
 * verification state, and onVerifyInfoQueried picks one of three fragments for a single container:
 * eID finished, passport finished or not verified. switchFragment hides the previous fragment and
 * shows or adds the new one. A notice banner is pulled once during setup, and an event-bus
 * subscription closes the screen when an SVA result arrives. Back navigation may open a skip
 * dialog instead of leaving, based on isBackPressNeedCheck, the response's retainFlag and the
 * launch source; otherwise it interrupts and clears the pending KYC callback.
 */
package com.evdatro.android.kyc.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.evbus.EVBus;
import com.evdatro.android.evbus.domain.value.SubscriptionID;
import com.evdatro.android.events.domain.event.SvaResultEvent;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.dto.kyc.ProfileCenterResp;
import com.evdatro.android.hundun.dto.kyc.QueryMessageListResp;
import com.evdatro.android.kyc.presenter.KycCenterPresent;
import com.evdatro.android.kyc.view.countly.KycBuryingPoint;
import com.evdatro.android.kyc.view.widget.dialog.KycSkipDialog;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.module.advertise.ADTracker;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.view.GBaseTitle;

import java.util.HashMap;

public class KycCenterActivity extends BaseActivity implements KycCenterPresent.View {

    private KycCenterPresent present;
    private Fragment currentFragment;
    private String source;
    /**
     * When true, onBackPressed may show the skip dialog instead of leaving. Paths that must close
     * the screen outright (an SVA result, or a source containing a slash) set it false first,
     * while title-bar back and skip set it true.
     */
    public boolean isBackPressNeedCheck = true;
    private SubscriptionID svaWatcher;
    /**
     * Latest verification response; while it is still null, onBackPressed never shows the skip
     * dialog.
     */
    private ProfileCenterResp profileCenterResp;
    private GBaseTitle title_bar;

    private ViewGroup layout_notice;
    private TextView tv_notice_tip;

    @Override
    protected int setResLayoutId() {
        return R.layout.activity_kyc_center;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // source stays null when the extra is absent, which makes the LOGIN and slash checks below
        // false.
        if (getIntent() != null) {
            source = getIntent().getStringExtra("source");
        }
        present = new KycCenterPresent(this);

        title_bar = findViewById(R.id.title_bar);
        layout_notice = findViewById(R.id.layout_notice);
        tv_notice_tip = findViewById(R.id.tv_notice_tip);

        // Turning the check back on here keeps an earlier false value from letting a
        // user-initiated back bypass the skip dialog.
        title_bar.setLeftClickListener(view -> {
            isBackPressNeedCheck = true;
            onBackPressed();
        });
        title_bar.setTitle(StringResource.getStringByKey("kyc_center_title", R.string.kyc_center_title));

        // Preloads the images used by KycSkipDialog so they are already cached when onBackPressed
        // opens it.
        Glide.with(this).load(KycSkipDialog.IMG_skip1).preload();
        Glide.with(this).load(KycSkipDialog.IMG_skip2).preload();
        Glide.with(this).load("https://cms-assets.example/cms/0ce8032a_kyc_icon_skip3.png").preload();
    }

    @Override
    protected void initData() {
        present.queryNotice();
        // watchForever keeps this subscription alive until onDestroy stops it; setting the flag
        // false first makes the back press close the screen without the retain dialog.
        svaWatcher = EVBus.getInstance().watchForever(SvaResultEvent.class).trigger(svaResultEvent -> {
            isBackPressNeedCheck = false;
            onBackPressed();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Querying on every resume means returning from a verification step refreshes which
        // fragment is shown.
        present.queryVerifyInfo();
    }

    // 切换 Fragment（show + hide）
    private Fragment switchFragment(FragmentActivity context,int resID, Fragment currentFragment, String targetFragment, Bundle args) {  
        FragmentManager fm = context.getSupportFragmentManager();  
        FragmentTransaction ft = fm.beginTransaction();  
        // Fragments are tagged with their class name, so a fragment that survived recreation is
        // reused and args reach only a newly instantiated fragment.
        Fragment fragment = fm.findFragmentByTag(targetFragment);  
          
        if (fragment == null) {  
            // 首次创建  
            fragment = Fragment.instantiate(context, targetFragment, args);  
        }  

        // The previous fragment is hidden only when it is a different class, so switching to the
        // one already showing just shows it again.
        if (currentFragment != null && !TextUtils.equals(currentFragment.getClass().getName(), targetFragment)) {
            ft.hide(currentFragment);
        }
          
        if (fragment.isAdded()) {  
            ft.show(fragment);
        } else {  
            ft.add(resID, fragment, targetFragment);
        }  
          
        // commitAllowingStateLoss lets the switch go through even when the callback arrives after
        // state was saved.
        ft.commitAllowingStateLoss();  
        return fragment;
    }  

    @Override
    public void startLoading() {
        LoadingDialog.showLoading(this, "", false);
    }

    @Override
    public void finishLoading() {
        LoadingDialog.finishLoading();
    }

    @Override
    public void showBizError(ModelError modelError) {
        DialogUtils.showDialog(mContext, modelError.getMsgWithTraceCode());
    }

    @Override
    public void showBizError(HundunError modelError) {
        DialogUtils.showDialog(mContext, modelError.show());
    }

    @Override
    public void onVerifyInfoQueried(ProfileCenterResp profileCenterResp) {
        this.profileCenterResp = profileCenterResp;
        // The right-hand title action is cleared first so that only the unverified branch ends up
        // with a skip action.
        title_bar.setRightText("");
        title_bar.setRightTextClickListener(null);
        if ("KYC_FINISH".equalsIgnoreCase(profileCenterResp.kycInfo.kycStatus)) {
            // eid finish
            boolean isExpired = TextUtils.equals(profileCenterResp.kycInfo.nextStep, "EID_EXPIRY");
            // An existing eID fragment is updated directly because the isExpired argument below
            // only reaches a freshly created one.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(EidVerifyFragment.class.getName());
            if (fragment != null) {
                ((EidVerifyFragment) fragment).showExpired(isExpired);
            }
            Bundle data = new Bundle();
            data.putBoolean("isExpired", isExpired);
            currentFragment = switchFragment(this,R.id.layout_container, currentFragment, EidVerifyFragment.class.getName(), data);
        } else if ("FINISH".equalsIgnoreCase(profileCenterResp.passportInfo.passportStatus)) {
            // passport finish
            boolean isAudit = profileCenterResp.kycInfo != null && TextUtils.equals(profileCenterResp.kycInfo.nextStep, "AUDIT");
            // If the passport fragment is already current, only its audit flag changes and no
            // transaction runs.
            if (currentFragment != null && currentFragment instanceof PassportVerifyFragment) {
                ((PassportVerifyFragment) currentFragment).setAudit(isAudit);
            } else {
                Bundle data = new Bundle();
                data.putBoolean("isAudit", isAudit);
                currentFragment = switchFragment(this,R.id.layout_container, currentFragment, PassportVerifyFragment.class.getName(), data);
            }
        } else {
            // The skip text shows only for sources LOGIN or ACTIVE_ACCOUNT, but the click listener
            // below is set in either case.
            if (TextUtils.equals(source, "LOGIN") || TextUtils.equals(source, "ACTIVE_ACCOUNT")) {
                title_bar.setRightTextVisibility(View.VISIBLE);
                title_bar.setRightText(StringResource.getStringByKey("skip_first_upper",R.string.kyc_skip_small));
            } else {
                title_bar.setRightTextVisibility(View.GONE);
                title_bar.setRightText("");
            }
            title_bar.setRightTextClickListener(view -> {
                KycBuryingPoint.commonClickEvent("profile", "skip");
                isBackPressNeedCheck = true;
                onBackPressed();
                // Skip goes through the same back gate; the login tracking event is sent only when
                // source is LOGIN.
                if (TextUtils.equals(source, "LOGIN")) {
                    ADTracker.onEvent("login_KYC_click_skip", new HashMap<>());
                }
            });
            String category = getIntent().getStringExtra("category");
            Bundle data = new Bundle();
            data.putString("category", category);
            if (!TextUtils.isEmpty(source)) {
                data.putString("source", source);
            }
            // retainFlag is passed down so NonVerifyFragment knows the same retention setting that
            // onBackPressed checks.
            data.putBoolean("retainFlag", profileCenterResp.retainFlag);
            currentFragment = switchFragment(this,R.id.layout_container, currentFragment, NonVerifyFragment.class.getName(), data);
        }
    }

    @Override
    public void onNoticePulled(QueryMessageListResp kycNoticeResponse) {
        // Only the first message is shown; with no messages the banner's visibility is left as it
        // was.
        if (kycNoticeResponse != null && kycNoticeResponse.messages != null && kycNoticeResponse.messages.size() > 0) {
            layout_notice.setVisibility(View.VISIBLE);
            tv_notice_tip.setText(kycNoticeResponse.messages.get(0).noticeMsg.text);
            layout_notice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the banner hands the first action field's value, cast to String, to
                    // CapCtrl.processData; with no action fields the tap does nothing.
                    if (kycNoticeResponse.messages.get(0).noticeMsg.actionFields != null && kycNoticeResponse.messages.get(0).noticeMsg.actionFields.size() > 0) {
                        CapCtrl.processData((String) kycNoticeResponse.messages.get(0).noticeMsg.actionFields.get(0).value);
                    }
                }
            });
        }
    }

    public String getSource() {
        return source;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (currentFragment != null) {
            // The class name matches the tag used in switchFragment, so restore can find the
            // fragment by tag.
            outState.putString("currentFragment", currentFragment.getClass().getName());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String fragmentName = savedInstanceState.getString("currentFragment");
        if (!TextUtils.isEmpty(fragmentName)) {
            // After recreation the saved fragment is shown again and becomes currentFragment, so
            // the next switch hides it correctly.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentName);
            if (fragment != null) {
                FragmentTransaction fc = getSupportFragmentManager().beginTransaction();
                if (fragment.isAdded()) {
                    fc.show(fragment);
                }
                fc.commitAllowingStateLoss();
                this.currentFragment = fragment;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A source containing a slash always disables the retain check.
        if (!TextUtils.isEmpty(source) && source.contains("/")) {
            isBackPressNeedCheck = false;
        }
        // The dialog replaces leaving only when all hold: the check is on, a response exists,
        // retainFlag is true and source is not LOGIN. Example: source ACTIVE_ACCOUNT with
        // retainFlag true and the title-bar back pressed shows the dialog and keeps the screen
        // open.
        if (isBackPressNeedCheck && profileCenterResp != null && profileCenterResp.retainFlag && !TextUtils.equals(source, "LOGIN")) {
            KycSkipDialog dialog = new KycSkipDialog(mContext, source);
            dialog.showDialog();
            return;
        }
        // The static callback is told KYC was interrupted and then cleared, so it fires at most
        // once.
        if (IdentityVerifyActivity.kycCallback != null) {
            IdentityVerifyActivity.kycCallback.onKycInterrupt();
            IdentityVerifyActivity.kycCallback = null;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the forever subscription from initData so it no longer calls onBackPressed on this
        // activity after it is destroyed.
        if (svaWatcher != null) {
            EVBus.getInstance().stopWatch(svaWatcher);
        }
    }
}
