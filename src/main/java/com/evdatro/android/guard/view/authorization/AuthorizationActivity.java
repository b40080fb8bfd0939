/*
 * Runs the screen on which the user accepts or declines the contracts guarding an action, then
 * reports the outcome for that action. initData reads the ticket and action code from the
 * launching intent and asks UserContractPresenter to query the contracts.
 * onUserContractQuerySuccess then picks one of three layouts: a large forced dialog with an
 * embedded WebView, a small common dialog, or a full SDK page. Agree buttons send a sign request,
 * and cancel and back paths report cancellation and finish. A successful sign publishes a PASS or
 * REJECT GuardActionVerifyEvent and closes the screen, while texts are also filled from dynamic
 * page elements through PageDynDelegate.
 */
package com.evdatro.android.guard.view.authorization;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.env.Env;
import com.evdatro.android.env.domain.value.HostApp;
import com.evdatro.android.evbus.EVBus;
import com.evdatro.android.events.domain.event.capctrl.GuardActionVerifyEvent;
import com.evdatro.android.events.domain.value.guard.ActionVerifyCode;
import com.evdatro.android.events.domain.value.guard.ActionVerifyMessage;
import com.evdatro.android.events.domain.value.guard.ActionVerifyResult;
import com.evdatro.android.events.domain.value.guard.ActionVerifyStatus;
import com.evdatro.android.guard.domain.repo.impl.UserContractRepoImpl;
import com.evdatro.android.guard.domain.repo.impl.resp.ContractQueryResp;
import com.evdatro.android.guard.domain.service.ApplicationService;
import com.evdatro.android.guard.domain.value.VersionUpgrade;
import com.evdatro.android.guard.presenter.UserContractPresenter;
import com.evdatro.android.guard.view.R;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.dto.guard.GuardContractCheckCommand;
import com.evdatro.android.hundun.dto.guard.GuardContractSignCommand;
import com.evdatro.android.hundun.dto.guard.GuardTicket;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.pagedyn.domain.PageDyn;
import com.evdatro.android.pagedyn.domain.PageDynDelegate;
import com.evdatro.android.pagedyn.domain.value.PageID;
import com.evdatro.android.pagedyn.domain.value.StaticUIElement;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.utils.MeasureUtil;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.lego.android.base.utils.ScreenUtils;

import java.util.List;

public class AuthorizationActivity extends BaseActivity implements UserContractPresenter.View, View.OnClickListener, PageDyn {
    /**
     * Page-dynamics helper bound to this activity; onCreate is called at the end of initView, and
     * getStringByKey supplies server-driven texts with local fallbacks.
     */
    protected PageDynDelegate pageDynDelegate = new PageDynDelegate(this);;
    /**
     * The three alternative root layouts; each query result makes exactly one of them VISIBLE and
     * hides the other two as INVISIBLE.
     */
    private View authorizationLarge, authorizationSmall, authorizationSdk;
    private LinearLayout guardLargeDialog, dialogLl;
    private ImageView guardMenuIv;
    private View guardMenuLayoutView;
    private WebView guardPolicyWeb;
    private CheckBox guardPolicyCheckbox;
    private TextView guardPolicyCheckboxContent;
    ImageView hostAppIv;
    private UserContractPresenter presenter;
    /**
     * Both come from intent extras; actionCode is echoed back in every cancel call and verify
     * event, so the listener can tell which guarded action the result belongs to.
     */
    private String guardTicket, actionCode;
    /**
     * Built once in initData from guardTicket and reused for the query and for every sign request.
     */
    private GuardTicket ticket;
    private LoadingDialog loadingDialog;
    private RelativeLayout guardPolicyMenuRl,guardAgreeCheckboxRl;
    private TextView guardPolicyTitle;
    private TextView largeDialogBtnAgree, largeDialogBtnCancel;
    private MenuAdapter menuAdapter;
    private PopupWindow popupWindow;
    /**
     * Kept so that a new flash, or checking the box, can cancel an animation still running on the
     * checkbox row.
     */
    private ValueAnimator colorAnimation;
    GBaseTitle mGBaseTitle;

    @Override
    protected void beforeSetContentView() {
        super.beforeSetContentView();
    }

    @Override
    protected int setResLayoutId() {
        return R.layout.guard_authorization;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initPresenter();

        authorizationLarge = findViewById(R.id.layout_authorization_large);
        guardLargeDialog = findViewById(R.id.guard_large_dialog);

        guardPolicyMenuRl = findViewById(R.id.guard_policy_menu_rl);
        guardPolicyTitle = findViewById(R.id.guard_policy_title);
        guardMenuIv = findViewById(R.id.guard_menu_iv);
        guardPolicyMenuRl.setOnClickListener(this);

        guardPolicyWeb = findViewById(R.id.guard_policy_web);
        initWebView();

        guardAgreeCheckboxRl = findViewById(R.id.guard_agree_checkbox_rl);
        guardPolicyCheckbox = findViewById(R.id.guard_policy_checkbox);
        guardPolicyCheckboxContent = findViewById(R.id.guard_policy_checkbox_content);

        largeDialogBtnAgree = findViewById(R.id.dialog_btn_agree);
        largeDialogBtnAgree.setOnClickListener(this);
        largeDialogBtnCancel = findViewById(R.id.dialog_btn_cancel);
        largeDialogBtnCancel.setOnClickListener(this);

        // Checking the box stops any running flash and restores the resting background; unchecking
        // leaves the row as it is.
        guardPolicyCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(isChecked){
                if (colorAnimation != null) {
                    colorAnimation.cancel();
                }
                int white = getResources().getColor(R.color.widget_color_white_fff7f7f7);
                guardAgreeCheckboxRl.setBackgroundColor(white);
            }
        });


        authorizationSmall = findViewById(R.id.layout_authorization_small);
        dialogLl = findViewById(R.id.guard_small_dialog);
        // The small dialog slides in as soon as the view is built, before any query result
        // arrives; initComonView plays it again when that layout is chosen.
        playAnimation(dialogLl);

        dynDialogTitle = findViewById(R.id.dyn_guard_dialog_title);
        dynDialogContent = findViewById(R.id.dyn_guard_dialog_content);

        dialogBtnCancel = findViewById(R.id.guard_dialog_btn_cancel);
        dialogBtnCancel.setOnClickListener(this);
        dialogBtnAgree = findViewById(R.id.guard_dialog_btn_agree);
        dialogBtnAgree.setOnClickListener(this);

        authorizationSdk = findViewById(R.id.layout_authorization_sdk);
        findViewById(R.id.pxr_sdk_pay_authorization_confirm).setOnClickListener(this);
        mGBaseTitle = findViewById(R.id.pxr_sdk_authorization_title);
        mTvText = findViewById(R.id.pxr_sdk_authorization_info1);
        hostAppIv = findViewById(R.id.iv_host_app_icon);
        // The icon lookup in getDrawable(Context) can throw, so failure only leaves the ImageView
        // unchanged.
        try {
            hostAppIv.setImageDrawable(getDrawable(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        initBackPress();
        // dyn
        pageDynDelegate.onCreate(this);

    }

    /**
     * The client only forwards SSL errors to the WebViewClient default, which cancels the load, so
     * a policy page with a certificate error stays blank.
     */
    private void initWebView() {
        guardPolicyWeb.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }
        });
    }

    /**
     * Slides the view up from the bottom: Y moves from one full parent height below its place
     * (1.0) to its place (0.0) over 300 ms, and X stays fixed. With a 2000 px tall parent, it
     * starts 2000 px lower.
     */
    private void playAnimation(View view) {
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        translateAnimation.setDuration(300);
        animationSet.addAnimation(translateAnimation);
        view.startAnimation(animationSet);
    }

    /**
     * Called first in initView because every later click handler and initData use presenter.
     */
    protected void initPresenter() {
        ApplicationService applicationService = ApplicationService.builder()
                .userContractRepo(new UserContractRepoImpl())
                .build();
        this.presenter = new UserContractPresenter(applicationService, this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        guardTicket = intent.getStringExtra("GuardTicket");
        actionCode = intent.getStringExtra("GuardActionCode");

        ticket = new GuardTicket();
        ticket.guardTicket = guardTicket;
        // The answer arrives asynchronously in onUserContractQuerySuccess or
        // onUserContractQueryFail.
        presenter.userContractQuery(ticket);

        // Needs guardPolicyTitle, so initView must already have run.
        guardPolicyTitle.setText(StringResource.getStringByKey("guard_policy_title",getString(R.string.guard_policy_updates)));
    }

    private void initBackPress() {
        // The title-bar back arrow rejects the action and closes; the fast-click check drops rapid
        // repeat taps so the reject is not sent twice.
        mGBaseTitle.setLeftClickListener(v -> {
            if (CheckClickUtil.isFastClick()) {
                return;
            }
            presenter.userCanceledToReject(actionCode);
            finish();
        });
    }

    @Override
    public void onClick(View v) {
        // One shared debounce for all buttons handled here.
        if (CheckClickUtil.isFastClick()) {
            return;
        }
        int viewId = v.getId();
        // The SDK confirm button and the small dialog's agree button sign straight away, with no
        // checkbox involved.
        if (viewId == R.id.pxr_sdk_pay_authorization_confirm || viewId == R.id.guard_dialog_btn_agree) {
            //同意\同意并继续
            presenter.userContractSign(ticket);

        } else if (viewId == R.id.guard_dialog_btn_cancel) {
            //取消
            presenter.userCanceledToPass(actionCode);
            // The small dialog's cancel reports userCanceledToPass, whereas the large dialog's
            // cancel, the back key and the title arrow report userCanceledToReject.
            finish();

        } else if (viewId == R.id.guard_policy_menu_rl) {
            //policy menu
            showPolicyPopupWindow();

        } else if (viewId == R.id.dialog_btn_agree) {
            //Agree
            if(agreeBtnEnable){
                // agreeBtnEnable is true only when the forced dialog has a single contract, where
                // no checkbox row is shown.
                presenter.userContractSign(ticket);

            }else{
                if(guardPolicyCheckbox.isChecked()){
                    presenter.userContractSign(ticket);
                }else{
                    // With several contracts the box must be checked first; otherwise the checkbox
                    // row flashes instead of signing.
                    playColorChangeAnimation();
                }
            }

        } else if (viewId == R.id.dialog_btn_cancel) {
            //Cancel
            presenter.userCanceledToReject(actionCode);
            finish();
        }
    }

    /**
     * Animates the checkbox row's background from the resting colour to the highlight colour with
     * ArgbEvaluator. Each run lasts 1000 ms, and a repeat count of 2 gives three runs (about 3 s);
     * RESTART makes each run jump back to colorFrom. When it ends, the row keeps colorTo until the
     * box is checked.
     */
    private void playColorChangeAnimation() {
        int colorFrom = getResources().getColor(R.color.widget_color_white_fff7f7f7);
        int colorTo = getResources().getColor(R.color.color_feecec);

        // Cancelling first keeps two animators from writing the same background when agree is
        // tapped repeatedly.
        if (colorAnimation != null) {
            colorAnimation.cancel();
        }
        colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
        colorAnimation.setDuration(1000);
        colorAnimation.setRepeatMode(ValueAnimator.RESTART);
        colorAnimation.setRepeatCount(2);

        colorAnimation.addUpdateListener(animator -> guardAgreeCheckboxRl.setBackgroundColor((int) animator.getAnimatedValue()));
        colorAnimation.start();
    }

    private void showPolicyPopupWindow() {
        // Relies on popupWindow and guardMenuLayoutView made by initMenuPopupWindow, which
        // initForcedView calls only with more than one contract, the only case where the menu row
        // is shown.
        if (!popupWindow.isShowing()) {
            int[] windowPos = calculatePopWindowPos(guardPolicyMenuRl, guardMenuLayoutView);
            popupWindow.showAtLocation(guardMenuIv, Gravity.TOP | Gravity.START, windowPos[0], windowPos[1]);
        }
    }

    /**
     * Builds the policy menu popup once; later calls return early. initForcedView calls it before
     * assigning contractsBeanList, then passes the list in with setDataArray.
     */
    private void initMenuPopupWindow() {
        // init popupWindow
        if (popupWindow != null) {
            return;
        }
        popupWindow = new PopupWindow(this);
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.bg_shape_pop_withdraw));
        popupWindow.setOutsideTouchable(true);

        guardMenuLayoutView = LayoutInflater.from(this).inflate(R.layout.guard_menu_layout, null);
        RecyclerView guardMenuRecycler = guardMenuLayoutView.findViewById(R.id.guard_menu_recycler);
        guardMenuRecycler.setLayoutManager(new LinearLayoutManager(this));
        menuAdapter = new MenuAdapter(this, contractsBeanList, R.layout.guard_menu_item_layout);

        menuAdapter.setOnItemClickListner((view, position) -> {
            // The item click reads contractsBeanList at click time, so it uses the list set by
            // initForcedView, not the one captured at construction.
            guardPolicyWeb.loadUrl(contractsBeanList.get(position).link);
            popupWindow.dismiss();
        });
        guardMenuRecycler.setAdapter(menuAdapter);
        popupWindow.setContentView(guardMenuLayoutView);
        popupWindow.setFocusable(false);
        popupWindow.setElevation(MeasureUtil.dip2px(8));

    }

    /**
     * Places the popup so its right edge sits 12 dp inside the right edge of a 280 dp wide area
     * centred on the screen, directly below the anchor. For a 1080 px screen, if dip2px(280) is
     * 840 and dip2px(12) is 36, then margin = 120; a 300 px wide menu gives x = 1080 - 120 - 36 -
     * 300 = 624. An anchor at y = 400 that is 90 px tall gives y = 490.
     */
    private static int[] calculatePopWindowPos(final View anchorView, final View contentView) {
        final int[] windowPos = new int[2];
        final int[] anchorLoc = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        // 获取屏幕宽度
        int screen_width = ScreenUtils.getScreenWidth();
        // measure(0, 0) uses UNSPECIFIED specs, so the content reports its natural width before it
        // has ever been shown.
        contentView.measure(0, 0);
        int windowWidth = contentView.getMeasuredWidth();
        int margin = (screen_width - MeasureUtil.dip2px(280)) / 2;
        windowPos[0] = screen_width - margin - MeasureUtil.dip2px(12) - windowWidth;
        windowPos[1] = anchorLoc[1] + anchorHeight;
        return windowPos;
    }

    @Override
    public void onBackPressed() {
        if (CheckClickUtil.isFastClick()) {
            return;
        }
        // Reject is reported before the default back handling closes the screen; a debounced press
        // does neither.
        presenter.userCanceledToReject(actionCode);
        super.onBackPressed();
    }


    /**
     * Appends the contract name to mTvText as a green, non-underlined link whose tap hands the
     * link to CapCtrl.processData.
     */
    public void addClickText(ContractQueryResp.ContractsBean contractsBean) {
        SpannableString spanStrClick = new SpannableString(contractsBean.contractName);
        spanStrClick.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                CapCtrl.processData(contractsBean.link);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.widget_color_green_07c160));
                ds.setUnderlineText(false);
            }
        }, 0, spanStrClick.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvText.append(spanStrClick);

    }

    @Override
    public void finish() {
        // Every close path, including sign success and the cancel buttons, goes through here, so
        // the exit transition always plays.
        super.finish();
        //关闭动画
        overridePendingTransition(R.anim.guard_act_left_enter, R.anim.guard_act_right_leave);
    }

    @Override
    public void onBeginLoadStaticUIElement() {

    }

    @Override
    public void onFinishLoadStaticUIElement() {

    }



    /**
     * The key under which PageDynDelegate loads this page's elements; the element keys read in
     * updateUIElements share its "/sdk/authorization" prefix.
     */
    @Override
    public PageID pageId() {
        return PageID.with("/sdk/authorization");
    }

    TextView dynDialogTitle, dynDialogContent, dialogBtnCancel, dialogBtnAgree, mTvText;
    /**
     * False until initForcedView sees exactly one contract; only then can the large agree button
     * sign without the checkbox.
     */
    private boolean agreeBtnEnable = false;

    @Override
    public void updateUIElements(Result<ModelError, StaticUIElement> result) {
        // With no current host app found, the code behaves as the "payby" host.
        HostApp hostApp = Env.findCurrentHostApp().getOrElse(() -> HostApp.with("payby"));
        if ("payby".equals(hostApp.value)) {
            // For payby, els is only a success signal: the small dialog's title and buttons come
            // from keyed lookups with local string fallbacks, not from els.
            result.rightValue().foreach(els -> {
                dynDialogTitle.setText(pageDynDelegate.getStringByKey("/sdk/authorization/payby/title", getString(R.string.guard_payby_s_policy)));

                dialogBtnCancel.setText(StringResource.getStringByKey("guard_policy_btn_cancel",getString(R.string.guard_payby_cancel)));
                dialogBtnAgree.setText(StringResource.getStringByKey("guard_policy_btn_agree",getString(R.string.guard_payby_agree)));
            });
        } else {
            result.rightValue().foreach(els -> {
                // For other hosts, each element updates its view only when the key is present;
                // missing keys leave the layout text alone.
                els.elementOfKey("/sdk/authorization/title").foreach(mGBaseTitle::setTitle);

                // An empty value falls back to the local info string, and literal backslash-n
                // pairs become real line breaks, so "Line1\nLine2" as typed text shows on two
                // lines.
                els.elementOfKey("/sdk/authorization/info").map(s -> !TextUtils.isEmpty(s) ? s.replace("\\n", "\n") : getString(R.string.guard_authorization_info)).
                        foreach(((TextView) findViewById(R.id.pxr_sdk_authorization_info))::setText);

                // The protocol line is set only when both protocol1 and protocol2 exist, as their
                // plain concatenation.
                els.elementOfKey("/sdk/authorization/protocol1").foreach(p1 -> els.elementOfKey("/sdk/authorization/protocol2").foreach(p2 -> ((TextView) findViewById(R.id.pxr_sdk_authorization_info2)).setText(p1 + p2)));

                els.elementOfKey("/sdk/authorization/agreeContinue").foreach(((TextView) findViewById(R.id.pxr_sdk_pay_authorization_confirm))::setText);

            });
        }
    }

    @Override
    public void startLoading() {
        // Created lazily and reused, so repeated loads share one dialog.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.showDialog();
    }

    @Override
    public void finishLoading() {
        // Safe to call when nothing was ever shown; onDestroy relies on this.
        if (loadingDialog != null) {
            loadingDialog.dismissDialog();
        }
    }

    private GuardContractCheckCommand contractQueryResp;
    /**
     * Assigned only on the forced path with more than one contract; it feeds the popup menu and
     * its item clicks.
     */
    private List<GuardContractCheckCommand.Contract> contractsBeanList;


    @Override
    public void onUserContractQuerySuccess(GuardContractCheckCommand contractCheckCommand) {
        contractQueryResp = contractCheckCommand;
        String versionUpgrade = contractCheckCommand.versionUpgrade;
        String isFirstSign = contractCheckCommand.isFirstSign;

        if ("Y".equals(isFirstSign)) {
            HostApp hostApp = Env.findCurrentHostApp().getOrElse(() -> HostApp.with("payby"));
            if ("payby".equals(hostApp.value)) {
                initForcedView(contractCheckCommand);
            } else {
                initAuthorizedSdkView(contractCheckCommand);
            }

        } else {
            if (VersionUpgrade.FORCED.value().equals(versionUpgrade)) {
                initForcedView(contractCheckCommand);

            } else {
                initComonView(contractCheckCommand);

            }
        }
    }


    /**
     * Shows the large dialog and loads the first contract's link into the WebView. Several
     * contracts add the menu and the agree checkbox; a single one hides both and lets agree sign
     * directly. With an empty list nothing is loaded, but the slide-in and the agree countdown
     * still run.
     */
    private void initForcedView(GuardContractCheckCommand resp) {
        authorizationSmall.setVisibility(View.INVISIBLE);
        authorizationSdk.setVisibility(View.INVISIBLE);
        authorizationLarge.setVisibility(View.VISIBLE);

        List<GuardContractCheckCommand.Contract> arr = resp.contracts;
        if (!arr.isEmpty()) {
            String link = arr.get(0).link;
            guardPolicyWeb.loadUrl(link);

            if (arr.size() > 1) {
                initMenuPopupWindow();
                guardAgreeCheckboxRl.setVisibility(View.VISIBLE);
                guardPolicyMenuRl.setVisibility(View.VISIBLE);

                contractsBeanList = arr;
                menuAdapter.setDataArray(contractsBeanList);

                setAgreeCheckboxRlView(resp);

            } else {
                agreeBtnEnable = true;
                guardAgreeCheckboxRl.setVisibility(View.GONE);
                guardPolicyMenuRl.setVisibility(View.INVISIBLE);
            }


            // The cancel button's visibility is changed only for a FORCED upgrade: the payby host
            // hides it, other hosts show it. On the first-sign path without FORCED, the layout's
            // own setting stays.
            if (resp != null && VersionUpgrade.FORCED.value().equals(resp.versionUpgrade)) {
                HostApp hostApp = Env.findCurrentHostApp().getOrElse(() -> HostApp.with("payby"));

                if ("payby".equals(hostApp.value)) {
                    largeDialogBtnCancel.setVisibility(View.GONE);

                } else {
                    largeDialogBtnCancel.setVisibility(View.VISIBLE);
                }

                String btnCancelStr = StringResource.getStringByKey("guard_policy_btn_cancel",getString(R.string.guard_payby_cancel));
                largeDialogBtnCancel.setText(btnCancelStr);
            }
        }

        playAnimation(guardLargeDialog);
        initAgreeBtnView();

    }

    /**
     * Counts down 5000 ms in 1000 ms ticks, showing the remaining seconds after the agree label; a
     * tick with 3998 ms left shows "(4s)", since 3998 / 1000 + 1 = 4. onFinish restores the bare
     * label and enables the button.
     */
    private void initAgreeBtnView() {
        String btnAgreeStr = StringResource.getStringByKey("guard_policy_btn_agree",getString(R.string.guard_payby_agree));

        new CountDownTimer(5000, 1000) {
            public void onTick(long millisUntilFinished) {
                String text = btnAgreeStr + "(" + ((millisUntilFinished / 1000) + 1) + "s)";
                largeDialogBtnAgree.setText(text);
            }

            public void onFinish() {
                largeDialogBtnAgree.setText(btnAgreeStr);
                largeDialogBtnAgree.setEnabled(true);
            }
        }.start();

    }

    /**
     * Builds the checkbox caption: the notice text, a space, then each contract name as a link;
     * every name except the last carries ", " inside its link, so A, B, C read "notice A, B, C".
     * Taps load the link into the embedded WebView rather than leaving the screen.
     */
    private void setAgreeCheckboxRlView(GuardContractCheckCommand resp) {
        SpannableString spanStrStart = new SpannableString(pageDynDelegate.getStringByKey("guard_policy_notice",getString(R.string.guard_policy_notice)));
        guardPolicyCheckboxContent.append(spanStrStart);
        guardPolicyCheckboxContent.append(" ");

        for (int i = 0; i < resp.contracts.size(); i++) {
            // link
            GuardContractCheckCommand.Contract contractsBean = resp.contracts.get(i);

            SpannableString spanStrClick;
            if (i == resp.contracts.size() - 1) {
                spanStrClick = new SpannableString(contractsBean.contractName);
            } else {
                spanStrClick = new SpannableString(contractsBean.contractName + ", ");
            }

            spanStrClick.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    //点击事件
                    guardPolicyWeb.loadUrl(contractsBean.link);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.widget_color_green_07c160));
                    ds.setUnderlineText(false);
                }
            }, 0, spanStrClick.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

            // ClickableSpan only receives taps when the TextView has LinkMovementMethod.
            guardPolicyCheckboxContent.setMovementMethod(LinkMovementMethod.getInstance());
            guardPolicyCheckboxContent.append(spanStrClick);
        }
    }


    /**
     * Shows the SDK page and writes one sentence into mTvText: the allow text, a space, the names
     * joined by " and " text, a space and the closing text. Two contracts A and B give "allow A
     * and B end". Link taps go to CapCtrl.processDataWithTrust. The building runs inside
     * Result.trying, and its returned Result is not kept.
     */
    private void initAuthorizedSdkView(GuardContractCheckCommand resp) {
        authorizationLarge.setVisibility(View.INVISIBLE);
        authorizationSmall.setVisibility(View.INVISIBLE);
        authorizationSdk.setVisibility(View.VISIBLE);

        Result.trying(() -> {
            SpannableString spanStrStart = new SpannableString(pageDynDelegate.getStringByKey("/sdk/authorization/allowProtocol",getString(R.string.guard_authorization_allow_protocol)));
            mTvText.append(spanStrStart);
            String spaceStr = " ";
            mTvText.append(spaceStr);

            for (int i = 0; i < resp.contracts.size(); i++) {
                // link
                GuardContractCheckCommand.Contract contractsBean = resp.contracts.get(i);

                SpannableString spanStrClick = new SpannableString(contractsBean.contractName);

                spanStrClick.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        //点击事件
                        CapCtrl.processDataWithTrust(contractsBean.link);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(getResources().getColor(R.color.widget_color_green_07c160));
                        ds.setUnderlineText(false);
                    }
                }, 0, contractsBean.contractName.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

                mTvText.append(spanStrClick);


                // The separator goes between names only; concatenating it into a String keeps
                // plain text, so it is not clickable.
                if (!(i == resp.contracts.size() - 1)) {
                    //增加空格,符号,空格
                    SpannableString spanStrMiddle = new SpannableString(pageDynDelegate.getStringByKey("/sdk/authorization/and",getString(R.string.guard_s_and_s)));

                    mTvText.append(spaceStr + spanStrMiddle + spaceStr);
                }

            }

            mTvText.append(spaceStr);

            SpannableString spanStrEnd = new SpannableString(pageDynDelegate.getStringByKey("/sdk/authorization/sAnd",getString(R.string.guard_end_s_and_s)));
            mTvText.append(spanStrEnd);

            // Set once after the loop so every appended span can be tapped.
            mTvText.setMovementMethod(LinkMovementMethod.getInstance());
            return Nothing.instance;
        });

    }

    /**
     * Shows the small dialog, plays its slide-in again and appends content_1, a space, then the
     * contract links. A green ", " goes between names and a green "." follows the last, so A and B
     * read "content A, B.". With no contracts only the intro is appended and no movement method is
     * set.
     */
    private void initComonView(GuardContractCheckCommand resp) {
        authorizationLarge.setVisibility(View.INVISIBLE);
        authorizationSdk.setVisibility(View.INVISIBLE);
        authorizationSmall.setVisibility(View.VISIBLE);
        playAnimation(dialogLl);

        Result.trying(() -> {
            SpannableString spanStart = new SpannableString(StringResource.getStringByKey(
                    "/sdk/authorization/payby/content_1",getString(R.string.guard_payby_dialog_content_1)));
            dynDialogContent.append(spanStart);


            String spaceStr = " ";
            dynDialogContent.append(spaceStr);

            if (!resp.contracts.isEmpty()) {
                for (int i = 0; i < resp.contracts.size(); i++) {
                    // link
                    GuardContractCheckCommand.Contract contractsBean = resp.contracts.get(i);

                    SpannableString spanStrClick = new SpannableString(contractsBean.contractName);

                    spanStrClick.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            //点击事件
                            CapCtrl.processDataWithTrust(contractsBean.link);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(getResources().getColor(R.color.widget_color_green_07c160));
                            ds.setUnderlineText(false);
                        }
                    }, 0, contractsBean.contractName.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

                    dynDialogContent.append(spanStrClick);

                    if (i == resp.contracts.size() - 1) {
                        //增加符号 .
                        SpannableString dot = new SpannableString(".");
                        dot.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.widget_color_green_07c160)), 0, dot.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                        dynDialogContent.append(dot);
                    } else {
                        //增加符号, 空格
                        SpannableString comma = new SpannableString(", ");
                        comma.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.widget_color_green_07c160)), 0, comma.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                        dynDialogContent.append(comma);
                    }

                }
                dynDialogContent.setMovementMethod(LinkMovementMethod.getInstance());
            }

            return Nothing.instance;
        });
    }


    @Override
    public void onUserContractQueryFail(HundunError error) {
        showErrorDialog(error);
    }

    @Override
    public void onUserContractSignSuccess(GuardContractSignCommand termsAuthorizedResp) {
        if ("Y".equals(termsAuthorizedResp.success)) {
            EVBus.getInstance().publish(
                    GuardActionVerifyEvent.with(
                            ActionVerifyCode.with(actionCode),
                            ActionVerifyResult.with(
                                    ActionVerifyStatus.PASS,
                                    ActionVerifyMessage.with("User Contract Verified Pass")
                            )
                    )
            );

        } else {
            EVBus.getInstance().publish(
                    GuardActionVerifyEvent.with(
                            ActionVerifyCode.with(actionCode),
                            ActionVerifyResult.with(
                                    ActionVerifyStatus.REJECT,
                                    ActionVerifyMessage.with("User Contract Verified Reject")
                            )
                    )
            );
        }

        finish();
    }

    @Override
    public void onUserContractSignFail(HundunError error) {
        showErrorDialog(error);
    }

    private void showErrorDialog(HundunError error) {
        // The dialog's button listener is empty, so dismissing it changes no state here.
        String errorMessage = error.show();
        DialogUtils.showDialog(this, errorMessage, v -> {
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a loading dialog still showing so it does not outlive the activity window.
        finishLoading();
    }

    /**
     * Looks up this package's ApplicationInfo and returns its icon. A lookup failure leaves
     * applicationInfo null before getApplicationIcon is called, and initView catches whatever that
     * throws.
     */
    private Drawable getDrawable(Context context) {
        ApplicationInfo applicationInfo = null;
        PackageManager packageManager = null;
        try {
            packageManager = context.getApplicationContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        return packageManager.getApplicationIcon(applicationInfo);
    }

}
