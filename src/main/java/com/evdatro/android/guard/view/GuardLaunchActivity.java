/*
 * Runs the guard flow for one Target as a screen. It first asks GuardPresenter whether the target
 * already passes. If it does not, the screen performs each required action in turn, confirms the
 * guard ticket and reports the outcome through a GuardResultCallback. Target and callback are
 * static fields written by start() and read later, so a second start() replaces them for an
 * instance that is still running. Actions are either native screens or checks, or H5 pages, and
 * most of them report back asynchronously through EVBus or a launcher callback. Each guard token
 * received is installed as a CGS request header and saved in Env.
 */
package com.evdatro.android.guard.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.env.Env;
import com.evdatro.android.evbus.EVBus;
import com.evdatro.android.events.domain.event.capctrl.GuardActionVerifyEvent;
import com.evdatro.android.events.domain.value.guard.ActionVerifyCode;
import com.evdatro.android.events.domain.value.guard.ActionVerifyStatus;
import com.evdatro.android.events.domain.value.guard.GuardActionCode;
import com.evdatro.android.guard.view.R;
import com.evdatro.android.guard.domain.callback.GuardResultCallback;
import com.evdatro.android.guard.domain.repo.impl.resp.H5ArgsData;
import com.evdatro.android.guard.domain.service.ApplicationService;
import com.evdatro.android.guard.domain.value.ActionType;
import com.evdatro.android.guard.domain.value.GuardActionCheck;
import com.evdatro.android.guard.domain.value.GuardResult;
import com.evdatro.android.guard.domain.value.PublicKey;
import com.evdatro.android.guard.domain.value.Target;
import com.evdatro.android.guard.presenter.GuardPresenter;
import com.evdatro.android.guard.view.authorization.AuthorizationActivity;
import com.evdatro.android.guard.view.member.MemberVerifyActivity;
import com.evdatro.android.guard.view.value.LogActionResult;
import com.evdatro.android.guard.view.value.LogPagePosition;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunOption;
import com.evdatro.android.hundun.dto.guard.GuardJudgementResp;
import com.evdatro.android.hundun.dto.guard.GuardTicket;
import com.evdatro.android.hundun.dto.guard.GuardToken;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSRequestHeader;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.rskidf.common.domain.event.EventType;
import com.evdatro.android.rskidf.common.domain.value.IdentifyHint;
import com.evdatro.android.rskidf.common.domain.value.VerifyResult;
import com.evdatro.android.rskidf.launcher.IdentifyLauncher;
import com.evdatro.android.security.Base64String;
import com.evdatro.android.security.KeyStoreHelper;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;
import com.evdatro.android.widget.view.GBaseTitle;

import java.security.KeyPair;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

public class GuardLaunchActivity extends BaseActivity implements GuardPresenter.View {
    /**
     * Set by start() and read by the result paths. Most of those paths check it for null, but
     * guardWork and dealGuard receive it as an argument instead.
     */
    public static GuardResultCallback callback;

    public static Target target;

    private GBaseTitle guardLaunchTitle;

    private LinearLayout linearLoading;
    private LottieAnimationView guardLottieLoading;
    private TextView guardLoadingTitle;
    private TextView guardLoadingDesc;

    private LinearLayout guardLlView;
    private TextView tvErrorTips;

    private ApplicationService model;
    private GuardPresenter presenter;

    /**
     * Starts as the retry text from resources. showErrorView replaces it with the error's show()
     * text when that text is non-empty, and otherwise keeps the last value.
     */
    private String errorTips;

    public static void start(Context context, Target target, GuardResultCallback callback) {
        Objects.requireNonNull(context, "GuardLaunchActivity#start context should not be null");
        Objects.requireNonNull(target, "GuardLaunchActivity#start target should not be null");
        Objects.requireNonNull(callback, "GuardLaunchActivity#start callback should not be null");
        GuardLaunchActivity.target = target;
        GuardLaunchActivity.callback = callback;
        Intent guardIntent = new Intent(context, GuardLaunchActivity.class);
        // Starting an activity from a context that is not an Activity requires a new task, and
        // callers may pass any Context.
        guardIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(guardIntent);
    }

    @Override
    protected void beforeSetContentView() {
        super.beforeSetContentView();
    }

    @Override
    protected int setResLayoutId() {
        return R.layout.guard_launch_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        iniView();
        // initData later calls presenter.checkGuardActions, so the presenter has to exist after
        // this step.
        initPresenter();
    }

    private void iniView() {
        linearLoading = findViewById(R.id.linear_loading);
        guardLottieLoading = findViewById(R.id.guard_lottie_loading);
        guardLoadingTitle = findViewById(R.id.guard_loading_title);
        guardLoadingDesc = findViewById(R.id.guard_loading_desc);

        guardLlView = findViewById(R.id.guard_ll_view);
        tvErrorTips = findViewById(R.id.tv_error_tips);

        guardLaunchTitle = findViewById(R.id.guard_launch_title);
        // The title's back button reports a cancellation to the callback, if there is one, before
        // closing.
        guardLaunchTitle.setLeftClickListener(v -> {
            if (callback != null) {
                callback.onResult(GuardResult.fail("user canceled!"));
            }
            finish();
        });

        errorTips = getString(R.string.guard_try_again_tips);

        guardLoadingTitle.setText(StringResource.getStringByKey("guard_loading_title", getString(R.string.guard_loading_almost_done)));
        guardLoadingDesc.setText(StringResource.getStringByKey("guard_loading_desc", getString(R.string.guard_loading_desc)));
    }

    @Override
    protected void initData() {
        // Starts the flow with the static target set by start(). The answer arrives in
        // onCheckGuardActionsSuccess or in onCheckGuardActionsFail.
        presenter.checkGuardActions(target);
    }

    private void initPresenter() {
        model = ApplicationService.builder().build();
        presenter = new GuardPresenter(this);
    }

    @Override
    public void startLoading() {
    }

    @Override
    public void finishLoading() {
    }

    @Override
    public void finish() {
        finishLoading();
        super.finish();
        // Every close, whether after success, failure or cancel, plays this transition.
        overridePendingTransition(R.anim.guard_act_left_enter,R.anim.guard_act_right_leave);
    }

    @Override
    public void onCheckGuardActionsSuccess(GuardActionCheck actionCheck) {
        // Already passed: the optional token is applied and success is reported. The token
        // handling, the report and finish all sit inside the callback check, so a null callback
        // leaves the screen open.
        if (actionCheck.isPassed()) {
            if (callback != null) {
                actionCheck.guardToken().foreach(guardToken -> {
                   if(guardToken != null){
                       CGS.updateRequestHeader(CGSRequestHeader.xGuardTokenHeader(guardToken.guardToken));
                       Env.saveGuardToken(com.evdatro.android.env.domain.value.GuardToken.with(guardToken.guardToken));
                   }
                });
                callback.onResult(GuardResult.success());
                finish();
            }
        }else{
            //进行guard action
            actionCheck.guardActionPerformance().foreach(guardActionPerformance -> {
                if(callback != null){
                    guardWork(guardActionPerformance.value._1,guardActionPerformance.value._2,callback);
                }
                logEvent(null, LogPagePosition.Start,null);
            });
        }
    }

    /**
     * Advances the action chain by one step. The list is consumed in place: each call removes the
     * head and hands it to dealGuard, and each action that passes calls back here with the same,
     * now shorter list, so the list must be mutable. For actions [A, B], A is removed and handled
     * and the list becomes [B]. B is then removed and the list is empty, so the ticket is
     * confirmed. A null list or ticket fails at once without closing the screen.
     */
    private void guardWork(GuardTicket guardTicket, List<GuardJudgementResp.GuardAction> actions, GuardResultCallback callback) {
        if (actions == null) {
            callback.onResult(GuardResult.fail("guard actions == null"));
            return;
        }
        if (guardTicket == null) {
            callback.onResult(GuardResult.fail("guardTickets == null"));
            return;
        }
        if (actions.isEmpty()) {
            presenter.guardConfirm(guardTicket);
            logEvent(null, LogPagePosition.Success,null);
        } else {
            GuardJudgementResp.GuardAction guardAction = actions.remove(0);
            dealGuard(guardTicket, guardAction, callback, actions);
        }
    }

    private void dealGuard(GuardTicket guardTicket, GuardJudgementResp.GuardAction guardAction, GuardResultCallback callback, List<GuardJudgementResp.GuardAction> actions) {
        try {
            logEvent(guardAction, LogPagePosition.Processing,null);
            // This event object serves as the class to watch on EVBus and holds the code that the
            // incoming result must match.
            GuardActionVerifyEvent event = new GuardActionVerifyEvent();
            //给Action下发一个随机处理Id，该Id在处理流程会保存在本地，通过最终的检查结果对该id进行匹配。
            ActionVerifyCode code = ActionVerifyCode.with(UUID.randomUUID().toString().replace("-", ""));
            event.setCode(code);

            // The type is compared ignoring case. Any type other than NATIVE is treated as an H5
            // page whose args must be JSON.
            if (ActionType.NATIVE.value().equalsIgnoreCase(guardAction.type)) {
                Intent intent = new Intent();
                if (GuardActionCode.GA_RISK_IDENTIFY.value().equalsIgnoreCase(guardAction.code)) { //风控
                    // Risk identification reports through IdentifyLauncher's callback rather than
                    // EVBus, which is why it returns before the event watch below is registered.
                    doRiskVerify(guardTicket, guardAction, actions, callback);
                    return;
                } else if (GuardActionCode.GA_MEMBER_STATUS.value().equalsIgnoreCase(guardAction.code)) {//member账号状态
                    intent.setClass(this, MemberVerifyActivity.class);
                    intent.putExtra("GuardTicket", guardTicket.guardTicket);
                    intent.putExtra("GuardActionCode", code.value);
                    // The member check also receives the action's raw args. The user-contract page
                    // below gets only the ticket and the code.
                    intent.putExtra("args", guardAction.args);
                    startActivity(intent);
                } else if (GuardActionCode.GA_USER_CONTRACT.value().equalsIgnoreCase(guardAction.code)) {//user协议
                    intent.setClass(this, AuthorizationActivity.class);
                    intent.putExtra("GuardTicket", guardTicket.guardTicket);
                    intent.putExtra("GuardActionCode", code.value);
                    startActivity(intent);
                } else if (GuardActionCode.GA_ACCOUNT_CONTRACT.value().equalsIgnoreCase(guardAction.code)) {
                    // Account-contract actions are refused and end the flow with a failure.
                    callback.onResult(GuardResult.fail("nonsupport Action"));
                    finish();
                    return;
                } else if (GuardActionCode.GA_RSA_PUBLIC_KEY.value().equalsIgnoreCase(guardAction.code)) {//push RSA公钥
                    // The key upload continues the chain through pushPublicKeySuccess instead of
                    // an event, hence the early return.
                    pushPublicKey2Server(guardTicket,actions,callback);
                    return;
                } else {
                    callback.onResult(GuardResult.fail("none Action founded"));
                    finish();
                    return;
                }
            }else{
                if (guardAction.args != null && !guardAction.args.isEmpty()) {
                    H5ArgsData h5ArgsData = new Gson().fromJson(guardAction.args, H5ArgsData.class);
                    // The action code is appended as a query parameter, and the separator depends
                    // on whether the URL already has a query. For example, page?a=1 becomes
                    // page?a=1&code=<code>, and page becomes page?code=<code>.
                    if (h5ArgsData.url.contains("?")) {
                        String targetNew = String.format("%s&code=%s", h5ArgsData.url, code.value);
                        CapCtrl.processData(targetNew);
                    } else {
                        String targetNew = String.format("%s?code=%s", h5ArgsData.url, code.value);
                        CapCtrl.processData(targetNew);
                    }
                } else {
                   callback.onResult(GuardResult.fail("H5 guard action args is empty!"));
                   finish();
                   return;
                }
            }

            // Waits for one GuardActionVerifyEvent from the screen or page just opened and handles
            // it on the UI thread. A PASS status continues the chain. Any other status, or an
            // event whose code differs (compared ignoring case), fails the flow and closes the
            // screen.
            EVBus.getInstance().watchOnce(event.getClass()).trigger(evt -> UIExecutor.submit(() -> {
                if (event.getCode().value.equalsIgnoreCase(evt.getCode().value)) {//检查ActionId是否匹配
                    if (evt.getResult().result().equals(ActionVerifyStatus.PASS)) {
                        guardWork(guardTicket, actions, callback);
                        logEvent(guardAction, LogPagePosition.Processing, LogActionResult.Success);
                    } else {
                        callback.onResult(GuardResult.fail(evt.getResult().message().value));
                        logEvent(guardAction, LogPagePosition.Failure, LogActionResult.Failure);
                        finish();
                    }
                } else {
                    callback.onResult(GuardResult.fail("Guard action code is different!"));
                    finish();
                }
            }));
        }catch (Exception e){
            e.printStackTrace();
            model.logService().log(e.getMessage());
            callback.onResult(GuardResult.fail("Guard action error!"));
            finish();
        }
    }

    /**
     * Runs on a background thread. It combines the current session alias with the KeyStoreHelper
     * instance, generates a key pair under that alias, and reads back the private-key entry. It
     * then Base64-encodes the certificate's RSA public key in its encoded form and hands it to
     * presenter.pushPublicKey. Each failure along the way only shows the error view: the callback
     * is not called and the screen stays open.
     */
    private void pushPublicKey2Server(GuardTicket guardTicket,List<GuardJudgementResp.GuardAction> actions, GuardResultCallback callback) {
        BackendExecutor.submit(()->{
            Result<ModelError, Nothing> error = Result.map2(Session.currentAlias(),
                            KeyStoreHelper.getInstance().mapLeft(ModelError::fromLocalException),
                            (alias, keyStoreIns) -> {
                                Result<Throwable, KeyPair> genKeyP = keyStoreIns.generateKeyPair(GuardLaunchActivity.this, alias.value);
                                genKeyP.leftValue().foreach(e -> {
                                    HundunError modelError = HundunError.fromLocalException(e);
                                    showErrorView(modelError);
                                });
                                genKeyP.rightValue().foreach(keyPairIns -> {
                                    Result<Throwable, Option<KeyStore.PrivateKeyEntry>> keyEntryR = keyStoreIns.getPrivateKeyEntry(alias.value);
                                    keyEntryR.leftValue().foreach(e -> {
                                        HundunError modelError = HundunError.fromLocalException(e);
                                        showErrorView(modelError);
                                    });
                                    keyEntryR.rightValue().foreach(privateKeyEntryOption -> {
                                        if(privateKeyEntryOption.isSome()){
                                            KeyStore.PrivateKeyEntry  privateKeyEntry = privateKeyEntryOption.unsafeGet();
                                            Certificate certificate = privateKeyEntry.getCertificate();
                                            RSAPublicKey rsaPublicKey = (RSAPublicKey) certificate.getPublicKey();
                                            Option<Base64String> pubKeyBase64Str = Base64String.encodeBase64(rsaPublicKey.getEncoded());
                                            if(pubKeyBase64Str.isSome()){
                                                presenter.pushPublicKey(guardTicket,actions,callback,PublicKey.with(pubKeyBase64Str.unsafeGet().value));
                                            }else{
                                                HundunError modelError = HundunError.create(HundunOption.none(), HundunOption.lift("0"), HundunOption.lift("Guard action push publicKey:Base64String encode error"),HundunOption.none());
                                                showErrorView(modelError);
                                            }
                                        }else{
                                            HundunError modelError = HundunError.create(HundunOption.none(), HundunOption.lift("0"), HundunOption.lift("Guard action push publicKey:PrivateKeyEntry is None"),HundunOption.none());
                                            showErrorView(modelError);
                                        }
                                    });
                                });
                                return Nothing.instance;
                            });
            // A failure of the alias or key-store lookup is rewrapped as a HundunError that
            // carries the ModelError's code and message.
            error.leftValue().foreach(e->{
                HundunError modelError = HundunError.create(HundunOption.none(), HundunOption.lift(e.code), HundunOption.lift(e.message),HundunOption.none());
                showErrorView(modelError);
            });
        });
    }

    private void doRiskVerify(GuardTicket guardTicket, GuardJudgementResp.GuardAction guardAction, List<GuardJudgementResp.GuardAction> actions, GuardResultCallback callback) {
        IdentifyHint identityHint = new Gson().fromJson(guardAction.args, IdentifyHint.class);
        // Identification runs as a payment event, and its verdict is handled on the UI thread.
        // PASS continues with the remaining actions; any other result fails the flow with the
        // verdict's message and closes the screen.
        IdentifyLauncher.launch(this, EventType.PAYMENT, identityHint, verification -> UIExecutor.submit(() -> {
            if (verification.result() == VerifyResult.PASS) {
                model.logService().log("Risk verify Pass");
                guardWork(guardTicket, actions, callback);
                logEvent(guardAction, LogPagePosition.Processing, LogActionResult.Success);
            } else {
                model.logService().log("Risk verify Reject");
                callback.onResult(GuardResult.fail(verification.message().value));
                logEvent(guardAction, LogPagePosition.Failure, LogActionResult.Failure);
                finish();
            }
        }));
    }

    private void logEvent(GuardJudgementResp.GuardAction guardAction, LogPagePosition pagePosition, LogActionResult actionResult) {
        // Only pagePosition is required. Callers pass null for guardAction and actionResult at
        // flow-level positions such as Start, Success and Cancel.
        Objects.requireNonNull(pagePosition, "logEvent#pagePosition should not be null!");
    }

    @Override
    public void onCheckGuardActionsFail(HundunError modelError) {
        // Reports the failure with the error's message but leaves the screen open on the error
        // view. Nothing at all happens without a callback.
        if (callback != null) {
            showErrorView(modelError);
            callback.onResult(GuardResult.with(Tuple2.with(false, modelError.getMessage())));
            logEvent(null,LogPagePosition.Failure,null);
        }
    }

    @Override
    public void onGuardConfirmSuccess(GuardToken guardToken) {
        if (callback != null) {
            // The token is handled the same way as in the already-passed case: it becomes the CGS
            // request header and is saved to Env before success is reported.
            if(guardToken != null){
                CGS.updateRequestHeader(CGSRequestHeader.xGuardTokenHeader(guardToken.guardToken));
                Env.saveGuardToken(com.evdatro.android.env.domain.value.GuardToken.with(guardToken.guardToken));
            }
            callback.onResult(GuardResult.success());
            finish();
        }
    }

    @Override
    public void onGuardConfirmFail(HundunError modelError) {
        showErrorView(modelError);
        // Code 608 restarts the whole check for the stored target instead of failing. Any other
        // code goes to the callback while the screen stays on the error view.
        if("608".equals(modelError.getCode())){//checkGuardAction逻辑
            presenter.checkGuardActions(target);
        }else {
            if (callback != null) {
                callback.onResult(GuardResult.fail(modelError.getMessage()));
            }
        }
    }

    @Override
    public void pushPublicKeySuccess(GuardTicket guardTicket, List<GuardJudgementResp.GuardAction> actions, GuardResultCallback callback) {
        // The public-key action is done, so the chain continues with the actions still left in the
        // list.
        guardWork(guardTicket,actions,callback);
    }

    @Override
    public void pushPublicKeyFail(HundunError modelError) {
        showErrorView(modelError);
    }

    private void showErrorView(HundunError modelError) {
        // Posted to the UI thread because pushPublicKey2Server calls it from background work. It
        // replaces the loading panel with the error panel.
        UIExecutor.submit(() -> {
            linearLoading.setVisibility(View.GONE);
            guardLlView.setVisibility(View.VISIBLE);
            String show = modelError.show();
            if (!TextUtils.isEmpty(show)) {
                errorTips = show;
            }
            tvErrorTips.setText(errorTips);
        });
    }

    @Override
    protected void onDestroy() {
        finishLoading();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // System back reports a cancellation like the title button does, then the default handling
        // closes the screen.
        if (callback != null) {
            callback.onResult(GuardResult.fail("user canceled"));
        }
        logEvent(null,LogPagePosition.Cancel,null);
        super.onBackPressed();
    }
}
