/*
 * Builds the home page from the CMS page "payby_home": a recycler shows the page body, and header
 * views are built by initTitle after each finished load. The three ids passed to setFilterId are
 * the same ones initTitle turns into top, balance and payment-shortcut headers, and an optional
 * background image also comes from the CMS data. Pull-to-refresh and every SvaResultEvent trigger
 * a remote reload, and install also receives a supplier that reads payby_home.json. For the TTKPay
 * host app, an account check may show a dialog offering a mobile change. That change runs identity
 * verification and then hands the token, ticket and mobile to ProfileApi.
 */
package com.evdatro.android.module.cms.view.fragments;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evdatro.android.base.BaseFragment;
import com.evdatro.android.cms.domain.service.ApplicationService;
import com.evdatro.android.cms.domain.utils.FileUtils;
import com.evdatro.android.cms.domain.value.account.AccountCheckResp;
import com.evdatro.android.cms.domain.value.account.MobileChangeInitResp;
import com.evdatro.android.cms.domain.value.account.Token;
import com.evdatro.android.cms.presenter.AccountPresenter;
import com.evdatro.android.evbus.EVBus;
import com.evdatro.android.evbus.domain.value.SubscriptionID;
import com.evdatro.android.events.domain.event.SvaResultEvent;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.HostApp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.module.cms.view.LottieAnimationInterface;
import com.evdatro.android.module.cms.view.R;
import com.evdatro.android.module.cms.view.countly.CmsBuryingPoint;
import com.evdatro.android.module.cms.view.utils.HomeAdShowHelper;
import com.evdatro.android.module.cms.view.widget.HomeBalanceView;
import com.evdatro.android.module.cms.view.widget.HomePaymentShortcutView;
import com.evdatro.android.pagedyn.CmsDyn;
import com.evdatro.android.pagedyn.domain.value.PageKey;
import com.evdatro.android.pagedyn.domain.value.PageProtocolVersion;
import com.evdatro.android.payment.marketing.api.MarketApi;
import com.evdatro.android.payment.profile.api.ProfileApi;
import com.evdatro.android.rskidf.common.domain.event.EventType;
import com.evdatro.android.rskidf.common.domain.value.IdentifyHint;
import com.evdatro.android.rskidf.common.domain.value.VerifyMessage;
import com.evdatro.android.rskidf.common.domain.value.VerifyResult;
import com.evdatro.android.rskidf.launcher.IdentifyLauncher;
import com.evdatro.android.widget.cms.BaseCmsView;
import com.evdatro.android.widget.cms.PaybyViewPool;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.refresh.SmartRefreshLayout;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.utils.GlideUtils;
import com.evdatro.android.widget.utils.MeasureUtil;
import com.evdatro.android.widget.xrecycler.PaybyRecyclerView;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.GsonUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PaybyHomeFragment extends BaseFragment implements AccountPresenter.View {

    /**
     * Created once per fragment instance rather than per view, and initView installs it on the
     * current recycler.
     */
    CmsDyn cmsDyn = new CmsDyn(PageKey.with("payby_home"), PageProtocolVersion.with("1.0.0"));
    private boolean isActiveKyc = true;
    /**
     * The header views are built by initTitle, and null means no view has been created yet for the
     * current view hierarchy.
     */
    BaseCmsView v_home_top;
    HomeBalanceView v_home_balance;
    HomePaymentShortcutView homePaymentShortcutView;


    /**
     * Created in initView, and onResume and onHiddenChanged read isClipOver from it, so both rely
     * on initView having run.
     */
    HomeAdShowHelper homeAdShowHelper;

    @Override
    public void onDestroyView() {
        // Clearing these makes initTitle create and attach new header views for the next view
        // hierarchy.
        v_home_top = null;
        v_home_balance = null;
        homePaymentShortcutView = null;
        // initData registers this watcher with watchForever, and stopping it here ends reloads
        // aimed at the recycler of the destroyed view.
        if (svaWatcher != null) {
            EVBus.getInstance().stopWatch(svaWatcher);
        }
        super.onDestroyView();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.home_fragment;
    }

    private PaybyRecyclerView recycler;
    private ViewGroup homeRoot;
    private ViewGroup scrollHead;
    private NestedScrollView scrollView;

    private SmartRefreshLayout refreshLayout;
    private FrameLayout scrollHeadBg;
    private SubscriptionID svaWatcher;

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        homeAdShowHelper = new HomeAdShowHelper(getActivity());
        ApplicationService model = new ApplicationService();
        presenter = new AccountPresenter(model, this);
        recycler = rootView.findViewById(R.id.home_recycler);
        homeRoot = rootView.findViewById(R.id.home_root);
        scrollHead = rootView.findViewById(R.id.scroll_head);
        scrollView = rootView.findViewById(R.id.home_scrollView);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        scrollHeadBg = rootView.findViewById(R.id.scroll_head_bg);
        // These ids must match the names initTitle passes to getLayout, or a header module would
        // not be built.
        List<String> list = new ArrayList<>();
        list.add("v_home_top");
        list.add("v_home_balance");
        list.add("v_home_payment_shortcut_view");
        cmsDyn.setFilterId(list);
        // Both outcomes stop the refresh spinner and start the ad helper, but only a finished load
        // rebuilds the headers.
        cmsDyn.setCmsLoadCallback(new CmsDyn.CmsLoadCallback() {
            @Override
            public void onBeginLoadCms() {
            }

            @Override
            public void onFinishLoadCms() {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
                initTitle(cmsDyn);
                // Posting queues start on the recycler's message queue, so it runs after this
                // callback returns instead of inside it.
                recycler.post(() -> homeAdShowHelper.start());
            }

            @Override
            public void unUpdate(ModelError modelError) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
                recycler.post(() -> homeAdShowHelper.start());
            }
        });
        cmsDyn.install(recycler, () -> FileUtils.getJson(mContext, "payby_home.json"));
        // Uses the same loadRemoteCms arguments as the SVA watcher, and the load callback ends the
        // refresh.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            cmsDyn.loadRemoteCms(recycler, true, false);
        });
        CmsBuryingPoint.commonPageRender("app_index_first_view","pagerender");
    }

    @Override
    protected void initData() {
        // The account check runs only when the runtime host app is TTKPay, and its result arrives
        // in onAccountCheckSuccess or onAccountCheckFail.
        HostApp hostApp = HundunSDK.initApi.getRuntimeInfo().getHostApp();
        if (hostApp == HostApp.TTKPay){
            presenter.accountCheck();
        }
        // Each SvaResultEvent reloads the home page remotely until onDestroyView stops the watch.
        svaWatcher = EVBus.getInstance()
                .watchForever(SvaResultEvent.class)
                .trigger(svaResultEvent -> {
                    cmsDyn.loadRemoteCms(recycler, true, false);
                });
    }

    public void showGuideOver() {
        homeAdShowHelper.showGuideOver();
    }

    public PaybyHomeFragment() {

    }

    /**
     * Creates or updates the header views from the loaded layouts. For each module id, a non-null
     * layout creates the view once from PaybyViewPool and adds it, or only calls setLayoutDate
     * again if the view exists, so repeated loads never add duplicates. A null layout leaves any
     * existing view as it is. The top view goes at index 0 of homeRoot, while the balance and
     * shortcut views are appended to scrollHead in that order.
     */
    private void initTitle(CmsDyn dyn) {
        FragmentActivity activity = getActivity();
        // A load can finish after the activity is gone, and views must not be built against a
        // finishing or destroyed activity.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        String home_top_layout = dyn.getLayout("v_home_top");
        if (home_top_layout != null) {
            if (v_home_top == null) {
                v_home_top = PaybyViewPool.getView(getContext(), home_top_layout);
                v_home_top.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                v_home_top.setLayoutDate(home_top_layout);
                v_home_top.setOutlineProvider(ViewOutlineProvider.BOUNDS);
                homeRoot.addView(v_home_top, 0);
            } else {
                v_home_top.setLayoutDate(home_top_layout);
            }
        }

        String home_balance_layout = dyn.getLayout("v_home_balance");
        if (home_balance_layout != null) {
            if (v_home_balance == null) {
                // The pool must return a HomeBalanceView for this layout, since any other type
                // throws ClassCastException at this cast.
                v_home_balance = (HomeBalanceView) PaybyViewPool.getView(getContext(), home_balance_layout);
                v_home_balance.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                v_home_balance.setLayoutDate(home_balance_layout);
                scrollHead.addView(v_home_balance);
            } else {
                v_home_balance.setLayoutDate(home_balance_layout);
            }
        }

        String home_payment_shortcut = dyn.getLayout("v_home_payment_shortcut_view");
        if (home_payment_shortcut != null) {
            if (homePaymentShortcutView == null) {
                homePaymentShortcutView = (HomePaymentShortcutView) PaybyViewPool.getView(getContext(), home_payment_shortcut);
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The shortcut view gets its own FrameLayout wrapper, so its 8dp top margin is
                // applied through FrameLayout params while the wrapper fills the width of
                // scrollHead.
                FrameLayout frameLayout = new FrameLayout(getContext());
                frameLayout.setLayoutParams(linearParams);
                scrollHead.addView(frameLayout);
                FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                frameParams.topMargin = MeasureUtil.dip2px(8);
                homePaymentShortcutView.setLayoutParams(frameParams);
                homePaymentShortcutView.setLayoutDate(home_payment_shortcut);
                frameLayout.addView(homePaymentShortcutView);
            } else {
                homePaymentShortcutView.setLayoutDate(home_payment_shortcut);
            }
        }
        // This layout is parsed as a JSON object, and its home_head_bg entry is loaded with Glide
        // and set as the header background. A failed or cleared load leaves the current background
        // in place.
        String home_head_bg = dyn.getLayout("v_home_head_bg");
        if (home_head_bg != null) {
            Map<String, String> map = GsonUtils.fromJson(home_head_bg, HashMap.class);
            if (map.containsKey("home_head_bg")) {
                GlideUtils.downloadToBitmap(getContext(), map.get("home_head_bg"), new CustomViewTarget<FrameLayout, Drawable>(scrollHeadBg) {


                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {

                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        scrollHeadBg.setBackground(resource);
                    }

                    @Override
                    protected void onResourceCleared(@Nullable Drawable placeholder) {

                    }
                });
            }
        }
    }


    /**
     * When the fragment is shown again, this stops any leftover refresh spinner and restarts the
     * activity animation. It also calls MarketApi.startClipboard if the ad helper reports clip
     * over, and restores the layout-fullscreen and stable system UI flags.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
            }
            startLottieAnimation();
            if (homeAdShowHelper.isClipOver()) {
                MarketApi marketApi = ApiUtils.getApi(MarketApi.class);
                marketApi.startClipboard();
            }
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    /**
     * Ensures the animation is started from onResume only once, because later showings go through
     * onHiddenChanged.
     */
    private boolean isFirstIn = true;

    @Override
    public void onResume() {
        super.onResume();
        if (isFirstIn) {
            isFirstIn = false;
            startLottieAnimation();
        }
        // Unlike the animation, the clipboard call repeats on every resume while isClipOver is
        // true.
        if (homeAdShowHelper.isClipOver()) {
            MarketApi marketApi = ApiUtils.getApi(MarketApi.class);
            marketApi.startClipboard();
        }
    }

    private void startLottieAnimation() {
        if (getActivity() instanceof LottieAnimationInterface) {
            ((LottieAnimationInterface) getActivity()).startLottieAnimation();
        }
    }

    private AlertDialog alertDialog;
    private String mobile;
    private String token;
    private LoadingDialog loadingDialog;
    private AccountPresenter presenter;

    @Override
    public void startLoading() {
        // A single LoadingDialog is created on first use and reused for every later load.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(mContext);
        }
        loadingDialog.showDialog();
    }

    @Override
    public void finishLoading() {
        if (loadingDialog != null) loadingDialog.dismissDialog();
    }

    @Override
    public void onAccountCheckSuccess(AccountCheckResp response) {
        if (response == null) return;
        // Only an isDifferent of "N" (in any case) suppresses the dialog, while null or any other
        // value shows it.
        if ("N".equalsIgnoreCase(response.isDifferent)) {
            return;
        }
        View alertDialogView = LayoutInflater.from(mContext).inflate(R.layout.home_account_check_dialog, null, false);
        TextView accountDialogMsg = alertDialogView.findViewById(R.id.account_dialog_msg);
        // Each text view keeps its layout default when the matching response fields are empty.
        if (!TextUtils.isEmpty(response.tipText)) {
            accountDialogMsg.setText(response.tipText);
        }
        TextView accountMasterTv = alertDialogView.findViewById(R.id.account_master_tv);
        if (response.master != null && !TextUtils.isEmpty(response.master.name) && !TextUtils.isEmpty(response.master.originMobile)) {
            String rightText = response.master.name + ":" + response.master.originMobile;
            accountMasterTv.setText(rightText);
        }
        TextView accountCurrentTv = alertDialogView.findViewById(R.id.account_current_tv);
        if (response.current != null && !TextUtils.isEmpty(response.current.name) && !TextUtils.isEmpty(response.current.originMobile)) {
            // mobile is stored only when current has both a name and a mobile, and otherwise the
            // earlier value stays and is later sent to ProfileApi.
            this.mobile = response.current.originMobile;
            String rightText = response.current.name + ":" + response.current.originMobile;
            accountCurrentTv.setText(rightText);
        }
        TextView tvUpdate = alertDialogView.findViewById(R.id.tv_update);
        TextView tvNextTime = alertDialogView.findViewById(R.id.tv_next_time);
        tvUpdate.setOnClickListener(v -> {
            // The fast-click guard stops a double tap from starting two mobile change inits with
            // different tokens.
            if (CheckClickUtil.isFastClick()) return;
            // The new token is a 32-character string, because a UUID string is 36 characters and
            // its four dashes are removed. It is kept in this field and later passed to ProfileApi
            // with the ticket.
            this.token = UUID.randomUUID().toString().replace("-", "");
            presenter.mobileChangeInit(Token.with(token));
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
        });
        tvNextTime.setOnClickListener(v -> {
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
        });
        // This check comes after the view is built but before the dialog is created, so nothing is
        // shown on a finishing or destroyed activity.
        boolean isFinish = mContext.isFinishing() || mContext.isDestroyed();
        if (isFinish) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(alertDialogView);
        builder.setCancelable(true);
        alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void onAccountCheckFail(ModelError modelError) {
        // The trace code is appended in brackets when present: message "Failed" with trace code
        // "T1" shows the toast "Failed[T1]".
        String traceCode = modelError.traceCode.getOrElse(() -> "");
        String s = modelError.message;
        if (!TextUtils.isEmpty(traceCode)) {
            s += "[" + traceCode + "]";
        }
        ToastUtils.showShort(s);
    }

    @Override
    public void onMobileChangeInitSuccess(MobileChangeInitResp response) {
        if (response == null) return;
        String ticket = response.ticket;
        List<IdentifyHint.IdentifyHintMethod> identifyMethods = response.identifyMethods;
        // Nothing happens without identify methods. With them, a PASS result hands the token,
        // ticket and stored mobile to ProfileApi.mobileChange, and any other result shows the
        // verification message.
        if (identifyMethods != null) {
            IdentifyHint identifyHint = new IdentifyHint();
            identifyHint.identifyTicket = ticket;
            identifyHint.identifyMethods = identifyMethods;
            IdentifyLauncher.launch(mContext, EventType.PAYMENT, identifyHint, verification -> {
                if (verification.result() == VerifyResult.PASS) {
                    Intent intent = new Intent();
                    intent.putExtra("token", this.token);
                    intent.putExtra("ticket", response.ticket);
                    intent.putExtra("mobile", this.mobile);
                    ApiUtils.getApi(ProfileApi.class).mobileChange(mContext, intent);
                } else {
                    VerifyMessage message = verification.message();
                    ToastUtils.showLong(message.value);
                }
            });
        }
    }

    @Override
    public void onMobileChangeInitFail(ModelError modelError) {
        // The message and trace code are combined the same way as in onAccountCheckFail.
        String traceCode = modelError.traceCode.getOrElse(() -> "");
        String s = modelError.message;
        if (!TextUtils.isEmpty(traceCode)) {
            s += "[" + traceCode + "]";
        }
        ToastUtils.showShort(s);
    }
}
