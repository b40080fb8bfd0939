/*
 * Drives a pay-code screen. Each public method posts work to BackendExecutor, calls the CpcApi or
 * MiscApi singletons, and posts view updates back through UIExecutor, so view callbacks in this
 * class are only issued from UIExecutor tasks. The usual path starts with initPage, which fetches
 * a state string; when the code is ready to show, it starts queryDefaultPaymentMethod and
 * showPayCode. showPayCode registers a callback that turns each incoming command string into a
 * render call, a result or cash-desk hand-off, or a refresh of the default method. Enabling
 * through a risk ticket, disabling, choosing a default method and listing methods are separate
 * flows that pair showInitLoading with a later dismissInitLoading on most outcomes. The region
 * field is shared state read when the code is shown or the region is toggled.
 */
package com.evdatro.android.paycode.presenter;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.evdatro.android.env.Env;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunSideEffect1;
import com.evdatro.android.hundun.HundunVoid;
import com.evdatro.android.hundun.api.CpcApi;
import com.evdatro.android.hundun.api.MiscApi;
import com.evdatro.android.hundun.dto.CpcStatus;
import com.evdatro.android.hundun.dto.CpcViewData;
import com.evdatro.android.hundun.dto.NetworkStatus;
import com.evdatro.android.hundun.utils.GsonUtils;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.paycode.domain.service.ApplicationService;
import com.evdatro.android.paycode.domain.value.CommandCodeCashDesk;
import com.evdatro.android.paycode.domain.value.CommandCodeChina;
import com.evdatro.android.paycode.domain.value.CommandCodeHandlePaidFail;
import com.evdatro.android.paycode.domain.value.CommandCodeHandlePaidSuc;
import com.evdatro.android.paycode.domain.value.CommandCodeMix;
import com.evdatro.android.paycode.domain.value.CommandCodePayBy;
import com.evdatro.android.paycode.domain.value.CommandHandleRiskIdentify;
import com.evdatro.android.paycode.domain.value.NewMethodList;
import com.evdatro.android.paycode.domain.value.NewPayMethodItem;
import com.evdatro.android.paycode.domain.value.OuterDiscount;
import com.evdatro.android.paycode.domain.value.PCSToken;
import com.evdatro.android.paycode.domain.value.PayCode;
import com.evdatro.android.paycode.domain.value.PayCodeState;
import com.evdatro.android.paycode.domain.value.PayCodeType;
import com.evdatro.android.paycode.domain.value.TradeErrorInfo;
import com.evdatro.android.paycode.domain.value.VerifyPaymentResult;
import com.evdatro.android.paycode.domain.value.resp.PayChannelInfo;
import com.evdatro.android.paycode.domain.value.resp.PayCodeResult;
import com.evdatro.android.paycode.domain.value.resp.PayMethodList;
import com.evdatro.android.paycode.domain.value.resp.PaymentResultInfo;
import com.evdatro.android.paycode.domain.value.resp.TradeOrderInfo;
import com.evdatro.android.paycode.domain.value.resp.TradeResult;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;

import java.util.Collections;

/**
 * Holds one long-lived PayCodeView plus the model. initPage, disablePCS, saveDefaultPayMethod and
 * loadPayMethodSync report to the view passed as their argument. queryDefaultPaymentMethod,
 * showPayCode and the other flows report to the constructor's view. So passing a different view to
 * initPage splits the ready-state updates between the two views.
 */
@SuppressWarnings("Convert2Lambda")
public final class PayCodePresenter {
    /**
     * Log tag used by every Log.e call in this class; it is public, so other classes can read it
     * as well.
     */
    public static final String TAG = "LIB_PAYCODE";
    private final ApplicationService model;
    private final PayCodeView view;
    private CountDownTimer timer;
    /**
     * Wait interval in seconds; keeps 30 unless the constructor parses a different value from app
     * config.
     */
    private long timeout = 30;
    private final long endTime;
    /**
     * Code region sent by showPayCode and toggleRegion; null until setRegion is called. It is read
     * inside the background tasks, so the value used is the one set when the task runs, not when
     * the method was called.
     */
    private String region = null;

    /**
     * Reads payCodeWaitingIntervalSec from app config, supplying "30" when the key is absent. A
     * non-numeric value such as "abc" makes parseLong throw; the exception is printed and timeout
     * stays at 30. If the config load yields no right value, foreach does nothing and the default
     * also stands.
     */
    public PayCodePresenter(ApplicationService model, final PayCodeView view) {
        this.model = model;
        this.view = view;

        Env.loadAppConfig().rightValue().foreach(appConfig -> {
            String count = appConfig.getString("payCodeWaitingIntervalSec", () -> "30");
            try {
                timeout = Long.parseLong(count);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        endTime = 0;
    }

    public String getRegion() {
        return region;
    }

    /**
     * Only stores the value; it takes effect on the next showPayCode or toggleRegion task and does
     * not re-request a code already shown.
     */
    public void setRegion(String region) {
        this.region = region;
    }

    /**
     * Shows the loader, then asks CpcApi for the show state from a background task. A success
     * string is handed to showInitPage, which posts its own UI work. An error only hides the
     * loader, leaving the page otherwise unchanged.
     */
    public void initPage(PayCodeView view){
        UIExecutor.submit(() -> {
            view.showInitLoading();
        });
        BackendExecutor.submit(() -> {
            //获取PCS初始化状态
            ApiResult<String> checkResult = CpcApi.inst.checkShowState(new CpcApi.OnLoadingShowState() {
                @Override
                public void onLoadingShowState() {
                    UIExecutor.submit(() -> {
                        view.showInitLoading();
                    });
                }
            });
            checkResult.onSuccess(new HundunSideEffect1<String>() {
                @Override
                public void act(String s) throws Throwable {
                    Log.e(TAG, "onSuccess act: " + s);
                    showInitPage(s,view);
                }
            });

            checkResult.onError(new HundunSideEffect1<HundunError>() {
                @Override
                public void act(HundunError hundunError) throws Throwable {
                    Log.e(TAG, "onError act: " + hundunError.show());
                    UIExecutor.submit(() -> {
                        view.dismissInitLoading();
                    });
                }
            });
        });
    }

    /**
     * Parses the state JSON into PayCodeResult and compares its state case-insensitively against
     * three PayCodeState values. Because the constant is the receiver of equalsIgnoreCase, a null
     * state field matches nothing and falls through to the final branch.
     */
    private void showInitPage(String s,PayCodeView view){
        PayCodeResult state = new Gson().fromJson(s, PayCodeResult.class);
        // The guide page is shown first, then the loader is hidden in the same UI task.
        if (PayCodeState.NeedEnableCpc.state.equalsIgnoreCase(state.state)) {
            UIExecutor.submit(() -> {
                view.showPayByCodeEnableGuidePage();
                view.dismissInitLoading();
            });

        }else if (PayCodeState.NeedSetPaymentPassword.state.equalsIgnoreCase(state.state)) {
            UIExecutor.submit(() -> {
                view.showOpenCodeTipView();
                view.showPsdNotSetNotify();
                view.dismissInitLoading();
            });

        }else if (PayCodeState.ReadyToShow.state.equalsIgnoreCase(state.state)) {
            UIExecutor.submit(() -> {
                view.showSyncNTPDialog();
                queryDefaultPaymentMethod();
                showPayCode();
            });

        }else {
            Log.e(TAG, "act: not support state");
        }

    }

    /**
     * These four helpers only delegate to the model's locally stored flags and return its Result
     * unchanged, with a ModelError on the left and the flag on the right.
     */
    private Result<ModelError, Boolean> isPasswordSetLocally() {
        return model.loadLocalPwdSetStatus();
    }

    private Result<ModelError, Boolean> isOpenPcsLocally() {
        return model.loadLocalOpenStatus();
    }


    private Result<ModelError, Boolean> hasAvailablePaymentMethodsLocally() {
        return model.hasAvailableLocalMethod();
    }

    private Result<ModelError, Boolean> hasValidDeadline() {
        return model.hasValidDeadline();
    }


    /**
     * Re-requests the code without showing a loader. showPayCode itself submits to
     * BackendExecutor, so this runs as a nested background task.
     */
    public void updatePayCodeSilently(Boolean isOnline) {
        BackendExecutor.submit(() -> {
            showPayCode();
        });
    }

    /**
     * Compares only cardId through TextUtils.equals, which is null-safe: ids "A1" and "A1" give
     * true, "A1" and null give false, and two null ids give true. Other fields of the items are
     * ignored, but both items must be non-null.
     */
    private boolean cardIsSame(PayMethodList.PayMethodItem oldPayMethodItem, PayMethodList.PayMethodItem newPayMethodItem) {
        boolean isSame = false;
        String oldCardId = oldPayMethodItem.cardId;
        String newCardId = newPayMethodItem.cardId;
        if (TextUtils.equals(oldCardId,newCardId)){
            isSame = true;
        }
        return isSame;
    }

    /**
     * Two-step enable flow keyed on the ticket. With no ticket, it fetches a risk-identification
     * hint and hands it to notifyLaunchRiskForEnablePCS. With a ticket, it enables the code using
     * that ticket and, on success, starts the same default-method query and code display as the
     * ready state in showInitPage. Errors from either step reach enablePayCodeError and hide the
     * loader.
     */
    public void getEnableIdentifyHint(String ticket) {
        UIExecutor.submit(() -> {
            view.showInitLoading();
        });
        BackendExecutor.submit(() -> {
            // TextUtils.isEmpty treats both null and "" as empty, so both take the hint branch.
            if (TextUtils.isEmpty(ticket)){
                //没有ticket，获取是否需要开启风控
                final ApiResult<String> enableCpcIdentifyHint = CpcApi.inst.getEnableCpcIdentifyHint();

                enableCpcIdentifyHint.onSuccess(hintResult -> {
                    Log.e(TAG, "getEnableIdentifyHint: " + hintResult);
                    UIExecutor.submit(() -> {
                        view.notifyLaunchRiskForEnablePCS(hintResult);
                        view.dismissInitLoading();
                    });
                });
                enableCpcIdentifyHint.onError(new HundunSideEffect1<HundunError>() {
                    @Override
                    public void act(HundunError hundunError) throws Throwable {
                        UIExecutor.submit(() -> {
                            view.enablePayCodeError(hundunError);
                            view.dismissInitLoading();
                        });
                    }
                });
            }else {
                //再次调用，带ticket
                final ApiResult<HundunVoid> enableResult = CpcApi.inst.enableCpcByIdentifyTicket(ticket);
                enableResult.onError(new HundunSideEffect1<HundunError>() {
                    @Override
                    public void act(HundunError hundunError) throws Throwable {
                        UIExecutor.submit(()->{
                            Log.e(TAG, "enablePCS: fail");
                            view.dismissInitLoading();
                            view.enablePayCodeError(hundunError);
                        });

                    }
                });

                enableResult.onSuccess(new HundunSideEffect1<HundunVoid>() {
                    @Override
                    public void act(HundunVoid hundunVoid) throws Throwable {
                        // The loader is not hidden on success. As in showInitPage, it stays until
                        // showPayCode handles a command or fails.
                        UIExecutor.submit(()->{
                            Log.e(TAG, "enablePCS: success");
                            queryDefaultPaymentMethod();
                            showPayCode();
                        });

                    }
                });
            }

        });

    }

    //查询支付结果
    public void verifyPaymentResult(PCSToken pcsToken) {
        // Queries the model for the verification result of the given token. Both the error and the
        // success outcome only hide the loader, and the VerifyPaymentResult value is not passed to
        // the view.
        UIExecutor.submit(() -> {
            view.showInitLoading();
        });
        BackendExecutor.submit(() -> {
            Result<ModelError, VerifyPaymentResult> paymentResultResult = model.queryVerifyResult(pcsToken);
            paymentResultResult.leftValue().foreach(v -> {
                UIExecutor.submit(() -> {
                    view.dismissInitLoading();
                });
            });
            paymentResultResult.rightValue().foreach(v -> {
                UIExecutor.submit(() -> {
                    view.dismissInitLoading();
                });
            });

        });

    }

    //关闭付款码
    public void disablePCS(PayCodeView view) {
        // Disables the code, then checks the show state again with an empty loading callback, so
        // the loader is not posted again during the check. On a successful check it reruns
        // initPage with the same view, which shows loading again and redraws the page for the new
        // state. The string from this check is not reused, so the state is fetched twice. Any
        // failure in either call just hides the loader.
        UIExecutor.submit(view::showInitLoading);
        BackendExecutor.submit(() -> {
            ApiResult<HundunVoid> disableResult = CpcApi.inst.disableCpc();
            disableResult.onSuccess(new HundunSideEffect1<HundunVoid>() {
                @Override
                public void act(HundunVoid hundunVoid) throws Throwable {
                    ApiResult<String> stringApiResult = CpcApi.inst.checkShowState(new CpcApi.OnLoadingShowState() {
                        @Override
                        public void onLoadingShowState() {

                        }
                    });
                    stringApiResult.onSuccess(s -> {
                        initPage(view);
                    });
                    stringApiResult.onError(e -> {
                        UIExecutor.submit(view::dismissInitLoading);
                    });
                }
            });
            disableResult.onError(new HundunSideEffect1<HundunError>() {
                @Override
                public void act(HundunError hundunError) throws Throwable {
                    UIExecutor.submit(view::dismissInitLoading);
                }
            });


        });

    }


    //设置默认支付方式
    public void saveDefaultPayMethod(Long payMethodId, PayCodeAdapterDefaultMethodView view) {
        // Builds a one-key JSON body, for example payMethodId 12 gives {"channelId":12}, and sends
        // it from a background task. The result handlers run on a UI task: a failure reports
        // onSetDefaultMethodFail and hides the loader. A success updates the logo, fetches the
        // default method again and reports the parsed NewPayMethodItem before hiding the loader.
        UIExecutor.submit(view::showInitLoading);
        BackendExecutor.submit(() -> {
            String setDefaultPayMethodBody = new Gson().toJson(Collections.singletonMap("channelId", payMethodId));
            final ApiResult<HundunVoid> stringApiResult = CpcApi.inst
                    .setCpcDefaultPaymentMethod(setDefaultPayMethodBody);
            UIExecutor.submit(() -> {
                stringApiResult.onError(new HundunSideEffect1<HundunError>() {
                    @Override
                    public void act(HundunError hundunError) throws Throwable {
                        view.onSetDefaultMethodFail(hundunError);
                        view.dismissInitLoading();
                    }
                });

                // Success handling is posted as a second UI task queued behind the one running the
                // error handler, rather than run inline.
                UIExecutor.submit(() -> {
                    stringApiResult.onSuccess(new HundunSideEffect1<HundunVoid>() {
                        @Override
                        public void act(HundunVoid itemApiResult) throws Throwable {
                            view.notifyDefaultMethodLogo();
                            // The refetch is posted back to BackendExecutor, as every other CpcApi
                            // call in this class is.
                            BackendExecutor.submit(() -> {
                                try {
                                    ApiResult<String> getDefaultResult = CpcApi.inst
                                            .getCpcDefaultPaymentMethod();
                                    getDefaultResult.onSuccess(new HundunSideEffect1<String>() {
                                        @Override
                                        public void act(String s) throws Throwable {
                                            Log.e(TAG, "queryDefaultPaymentMethod: " + s);

                                            NewPayMethodItem methodItem = new Gson().fromJson(s,NewPayMethodItem.class);
                                            UIExecutor.submit(() -> {
                                                view.onSetDefaultMethodSuccess(methodItem);
                                                view.dismissInitLoading();
                                            });
                                        }
                                    });
                                    getDefaultResult.onError(new HundunSideEffect1<HundunError>() {
                                        @Override
                                        public void act(HundunError hundunError) throws Throwable {
                                            Log.e(TAG, "queryDefaultPaymentMethod: fail: " + hundunError.show());
                                            UIExecutor.submit(() -> {
                                                view.onSetDefaultMethodFail(hundunError);
                                                view.dismissInitLoading();
                                            });

                                        }
                                    });
                                } catch (Exception e) {
                                    // An exception thrown while fetching is only printed, so
                                    // neither view callback fires and the loader stays visible.
                                    e.printStackTrace();
                                }
                            });
                        }
                    });

                });
            });
        });
    }

    //获取默认支付方式
    public void queryDefaultPaymentMethod() {
        // Fetches the default method from a background task and reports to the presenter's own
        // view. Success parses a NewPayMethodItem for onShowCurrentPayMethodView; failure logs and
        // calls onLoadMethodFail. It shows and hides no loader, so callers handle that, and
        // exceptions are printed and otherwise dropped.
        BackendExecutor.submit(() -> {
            try {
                ApiResult<String> getDefaultResult = CpcApi.inst.getCpcDefaultPaymentMethod();
                getDefaultResult.onSuccess(new HundunSideEffect1<String>() {
                    @Override
                    public void act(String s) throws Throwable {
                        NewPayMethodItem methodItem = new Gson().fromJson(s,NewPayMethodItem.class);
                        UIExecutor.submit(() -> {
                            view.onShowCurrentPayMethodView(methodItem);
                        });
                    }
                });
                getDefaultResult.onError(new HundunSideEffect1<HundunError>() {
                    @Override
                    public void act(HundunError hundunError) throws Throwable {
                        Log.e(TAG, "queryDefaultPaymentMethod: fail: " + hundunError.show());
                        UIExecutor.submit(() -> {
                            view.onLoadMethodFail(hundunError);
                        });

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    //更新默认账户
    public void showDefaultPaymentMethod(NewPayMethodItem payMethodList) {
        // Posts an already known method to the view without any network call.
        UIExecutor.submit(() -> view.onShowCurrentPayMethodView(payMethodList));
    }

    /**
     * Fetches the method list in a background task, then runs the error or success handler on one
     * UI task. On success the JSON is parsed into NewMethodList before onSyncLoadPayMethodSuccess
     * is called.
     */
    public void loadPayMethodSync(PayCodeAdapterMethodView view) {
        UIExecutor.submit(view::showInitLoading);
        BackendExecutor.submit(() -> {
            ApiResult<String> listApiResult = CpcApi.inst.getCpcPaymentMethods();
            UIExecutor.submit(() -> {
                listApiResult.onError(view::onSyncLoadPayMethodFail);
                listApiResult.onSuccess(new HundunSideEffect1<String>() {
                    @Override
                    public void act(String s) throws Throwable {
                        Log.e(TAG, "loadPayMethodSync: " + s);
                        NewMethodList newMethodList = new Gson().fromJson(s,NewMethodList.class);
                        view.onSyncLoadPayMethodSuccess(newMethodList);
                    }
                });
                // Runs after both handlers in the same UI task, so the loader is dismissed on
                // either outcome.
                view.dismissInitLoading();
            });
        });
    }


    //停止动态二维码
    public void stopPolling() {
        // Tells CpcApi to stop showing the code; the returned result is ignored, so a failure is
        // not reported to the view.
        BackendExecutor.submit(() -> {
            CpcApi.inst.stopShowingCpc();
        });

    }

    //点击二维码刷新
    public void refreshPayCodeImmediately() {
        // Asks for an immediate new code. The loader is hidden before the outcome is checked;
        // success only logs, and failure goes to onRefreshPayCodeError.
        UIExecutor.submit(view::showInitLoading);
        BackendExecutor.submit(() -> {
            ApiResult<HundunVoid> showResult = CpcApi.inst.showCpcImmediately();
            UIExecutor.submit(() -> {
                view.dismissInitLoading();
                showResult.onSuccess(new HundunSideEffect1<HundunVoid>() {
                    @Override
                    public void act(HundunVoid s) throws Throwable {
                        Log.e(TAG, "refreshPayCodeImmediately: success");
                    }
                });
                showResult.onError(new HundunSideEffect1<HundunError>() {
                    @Override
                    public void act(HundunError error) throws Throwable {
                        view.onRefreshPayCodeError(error);
                    }
                });
            });
        });
    }


    /**
     * Starts code display for the current region and installs the command callback that drives the
     * screen from then on. The region is wrapped as a codeRegion object inside the background
     * task. Each command string is handled on a UI task.
     */
    public void showPayCode() {
        // This Gson instance is captured by the command callback and reused for every command it
        // parses; the other parses create their own.
        Gson gson = new Gson();
        BackendExecutor.submit(() -> {
            String codeRegion = new Gson().toJson(Collections.singletonMap("codeRegion", region));
            final ApiResult<HundunVoid> showResult = CpcApi.inst
                    .showCpc(codeRegion, new CpcApi.OnCpcShowingCommand() {
                        @Override
                        public void onCpcShowingCommand(String s) {
                            Log.e(TAG, "showPayCode onCpcShowingCommand");
                            //ShowPBCode 显示收款码
                            // ShowChinaCode 显示中国收款码
                            // ShowMixedCode 显示混合收款码
                            // HandlePaid 交易成功
                            // HandleRiskIdentify 风控识别
                            // HandleJumpingCashDesk 跳收银台
                            // HandleFailedToPay 支付失败
                            // RefreshedPaymentMethods
                            UIExecutor.submit(() -> {
                                // Commands are matched with String.contains in the order written.
                                // When one type string contains another, the longer one must be
                                // tested first or the shorter branch will take its messages, so
                                // moving a check can change which renderer runs. This first branch
                                // has no return, so its message is also tested against the checks
                                // that follow this if-else chain.
                                if (s.contains(PayCodeType.ShowPBCodeAndUpiCodeWeakNetwork.type)){  //弱网
                                    // Code-data commands are read through GsonUtils into CpcStatus
                                    // and then getValue(CpcViewData.class). The other commands
                                    // below are mapped by Gson onto a class whose field is named
                                    // after the command.
                                    CpcStatus paycodeStatus = GsonUtils.fromJson(s,CpcStatus.class);
                                    CpcViewData paycodeData = paycodeStatus.getValue(CpcViewData.class);
                                    view.rendderPbAndUPIWeekNetWorkView(paycodeData.pbBarCode,paycodeData.pbQrCode);
                                    view.dismissInitLoading();
                                }else if (s.contains(PayCodeType.ShowPBAndUpiChinaMainlandCodesAndPBCodeWeakNetwork.type)){
                                    Log.e(TAG, "onCpcShowingCommand: ShowPBAndUpiChinaMainlandCodesAndPBCodeWeakNetwork" );
                                    CpcStatus paycodeStatus = GsonUtils.fromJson(s,CpcStatus.class);
                                    CpcViewData paycodeData = paycodeStatus.getValue(CpcViewData.class);
                                    view.renderWeakNetPayByCodeAndUnionMainLandCodeView(paycodeData.pbBarCode,paycodeData.pbQrCode,paycodeData.upiBarCode,paycodeData.upiQrCode);
                                    view.dismissInitLoading();
                                    return;
                                }else if (s.contains(PayCodeType.ShowPBAndUpiNonChinaMainlandCodesAndPBCodeWeakNetwork.type)){
                                    CpcStatus paycodeStatus = GsonUtils.fromJson(s,CpcStatus.class);
                                    CpcViewData paycodeData = paycodeStatus.getValue(CpcViewData.class);
                                    view.renderWeakNetPayByCodeAndUnionGlobolCodeView(paycodeData.pbBarCode,paycodeData.pbQrCode,paycodeData.upiQrCode);
                                    view.dismissInitLoading();
                                    return;
                                }else if (s.contains(PayCodeType.ShowPBCode.type)){
                                    // CommandCodePayBy carries the payload under a field named
                                    // ShowPBCode. Its barCode and qrCode strings are wrapped as
                                    // PayCode values and rendered as a pair before the logo is
                                    // chosen.
                                    CommandCodePayBy showPBCodePayBy = gson.fromJson(s, CommandCodePayBy.class);
                                    Tuple2<PayCode.BarCode, PayCode.EMVCoQRCode> qrCodeWithBar = Tuple2.with(PayCode.barCode(showPBCodePayBy.ShowPBCode.barCode), PayCode.emvCoQRCode(showPBCodePayBy.ShowPBCode.qrCode));
                                    view.renderPayByCodeView(qrCodeWithBar);
                                    view.showPayByCodeLogoView();
                                    view.dismissInitLoading();
                                    return;
                                }
                                // Mixed and China codes use the same pair renderer; only the logo
                                // call differs.
                                if (s.contains(PayCodeType.ShowMixedCode.type)) {
                                    CommandCodeMix commandCodeMix = gson.fromJson(s,CommandCodeMix.class);
                                    Tuple2<PayCode.BarCode, PayCode.EMVCoQRCode> qrCodeWithBar = Tuple2.with(PayCode.barCode(commandCodeMix.ShowMixedCode.barCode), PayCode.emvCoQRCode(commandCodeMix.ShowMixedCode.qrCode));
                                    view.renderPayByCodeView(qrCodeWithBar);
                                    view.showMixCodeLogoView();
                                    view.dismissInitLoading();
                                    return;
                                }
                                if (s.contains(PayCodeType.ShowChinaCode.type)) {
                                    CommandCodeChina chinaCode = gson.fromJson(s,CommandCodeChina.class);
                                    Tuple2<PayCode.BarCode, PayCode.EMVCoQRCode> qrCodeWithBar = Tuple2.with(PayCode.barCode(chinaCode.ShowChinaCode.barCode), PayCode.emvCoQRCode(chinaCode.ShowChinaCode.qrCode));
                                    view.renderPayByCodeView(qrCodeWithBar);
                                    view.showChinaCodeLogoView();
                                    view.dismissInitLoading();
                                    return;
                                }
                                // Payment outcomes first ask the view for portrait, then convert
                                // the command into a TradeResult and end polling on the result
                                // page, with false here and true for HandlePaid. Failure is tested
                                // before success, so a message naming both takes the failure
                                // branch.
                                if (s.contains(PayCodeType.HandleFailedToPay.type)) {
                                    //支付失败
                                    view.onNotifyPortraitScreen();
                                    CommandCodeHandlePaidFail fail = gson.fromJson(s,CommandCodeHandlePaidFail.class);
                                    TradeResult tradeResult = transfer2FailResult(fail);
                                    view.stopPolling2ResultPage(false,tradeResult);
                                    view.dismissInitLoading();
                                    return;
                                }
                                if (s.contains(PayCodeType.HandlePaid.type)) {
                                    //支付成功
                                    view.onNotifyPortraitScreen();
                                    CommandCodeHandlePaidSuc payBySuccJson = gson.fromJson(s,CommandCodeHandlePaidSuc.class);
                                    TradeResult tradeResult = transfer2SucResult(payBySuccJson);
                                    view.stopPolling2ResultPage(true,tradeResult);
                                    view.dismissInitLoading();
                                    return;
                                }
                                // The cash-desk hand-off passes a TradeResult holding only the
                                // token; all other fields keep their defaults.
                                if (s.contains(PayCodeType.HandleJumpingCashDesk.type)) {
                                    view.onNotifyPortraitScreen();
                                    CommandCodeCashDesk commandCodeCashDesk = gson.fromJson(s,CommandCodeCashDesk.class);
                                    TradeResult tradeResult = new TradeResult();
                                    tradeResult.token = commandCodeCashDesk.HandleJumpingCashDesk.cashDeskToken;
                                    view.stopPolling2CashDesk(tradeResult);
                                    view.dismissInitLoading();
                                    return;
                                }
                                // Risk identification passes both the identify hint and the
                                // cash-desk token in a fresh TradeResult.
                                if (s.contains(PayCodeType.HandleRiskIdentify.type)) {
                                    view.onNotifyPortraitScreen();
                                    CommandHandleRiskIdentify commandHandleRiskIdentify = gson.fromJson(s,CommandHandleRiskIdentify.class);
                                    TradeResult tradeResult = new TradeResult();
                                    tradeResult.idenitfyHint = commandHandleRiskIdentify.HandleRiskIdentify.identifyHint;
                                    tradeResult.token = commandHandleRiskIdentify.HandleRiskIdentify.cashDeskToken;
                                    view.stopPolling2IdentifyHint(tradeResult);
                                    view.dismissInitLoading();
                                    return;
                                }
                                // Only re-queries the default method and hides the loader; the
                                // code itself is not redrawn here.
                                if (s.contains(PayCodeType.RefreshedPaymentMethods.type)) {
                                    queryDefaultPaymentMethod();
                                    view.dismissInitLoading();
                                    return;
                                }
                                // Placed before the ShowOnlyPBCode chain and returning, so a
                                // message matching one of these two checks never reaches that
                                // chain.
                                if (s.contains(PayCodeType.ShowOnlyPBCodeWeakNetwork.type)){  //弱网
                                    CpcStatus paycodeStatus = GsonUtils.fromJson(s,CpcStatus.class);
                                    CpcViewData paycodeData = paycodeStatus.getValue(CpcViewData.class);
                                    view.renderWeakNetPayByCodeViewWithoutUnionCard(paycodeData.pbBarCode,paycodeData.pbQrCode);
                                    view.dismissInitLoading();
                                    return;
                                }
                                if (s.contains(PayCodeType.ShowOnlyPBCodeUpiLoading.type)){
                                    CpcStatus showPBCodePayBy = GsonUtils.fromJson(s, CpcStatus.class);
                                    CpcViewData paycodeData = showPBCodePayBy.getValue(CpcViewData.class);
                                    view.renderPBCodeViewAndShowUpiInitView(paycodeData.pbBarCode,paycodeData.pbQrCode);
                                    view.dismissInitLoading();
                                    return;
                                }
                                // Last chain: at most one of its branches runs. A message matching
                                // no check anywhere leaves the view untouched and the loader
                                // visible.
                                if (s.contains(PayCodeType.ShowOnlyPBCode.type)){
                                    CpcStatus showPBCodePayBy = GsonUtils.fromJson(s, CpcStatus.class);
                                    CpcViewData paycodeData = showPBCodePayBy.getValue(CpcViewData.class);
                                    view.renderNormalNetPayByCodeViewWithoutUnionCard(paycodeData.pbBarCode,paycodeData.pbQrCode);
                                    view.dismissInitLoading();
                                }else if (s.contains(PayCodeType.ShowPBAndUpiChinaMainlandCodes.type)){
                                    Log.e(TAG, "onCpcShowingCommand: ShowPBAndUpiChinaMainlandCodes" );
                                    CpcStatus showPBAndUpiChinaMainlandCodes = GsonUtils.fromJson(s, CpcStatus.class);
                                    CpcViewData paycodeData = showPBAndUpiChinaMainlandCodes.getValue(CpcViewData.class);
                                    view.renderPayByCodeViewAndRenderUnionCodeViewWithBarCode(paycodeData.pbBarCode,paycodeData.pbQrCode,paycodeData.upiBarCode,paycodeData.upiQrCode);
                                    view.dismissInitLoading();
                                }else if (s.contains(PayCodeType.ShowPBAndUpiNonChinaMainlandCodes.type)){
                                    CpcStatus showPBAndUpiNonChinaMainlandCodes = GsonUtils.fromJson(s, CpcStatus.class);
                                    CpcViewData paycodeData = showPBAndUpiNonChinaMainlandCodes.getValue(CpcViewData.class);
                                    view.renderPayByCodeViewAndRenderUnionCodeViewWithoutBarCode(paycodeData.pbBarCode,paycodeData.pbQrCode,paycodeData.upiQrCode);
                                    view.dismissInitLoading();
                                }else if (s.contains(PayCodeType.ShowPBAndUpiActivation.type)){
                                    CpcStatus showPBAndUpiActivation = GsonUtils.fromJson(s,CpcStatus.class);
                                    CpcViewData paycodeData = showPBAndUpiActivation.getValue(CpcViewData.class);
                                    view.renderPayByCodeViewAndShowActiveUnionCodeView(paycodeData.pbBarCode,paycodeData.pbQrCode);
                                    view.dismissInitLoading();
                                }
                            });
                        }
                    });
            // The success value is HundunVoid and carries no code data, so success only logs.
            showResult.onSuccess(new HundunSideEffect1<HundunVoid>() {
                @Override
                public void act(HundunVoid s) throws Throwable {
                    Log.e(TAG, "showPayCode: success");
                }
            });
            // On failure the whole error is serialized with Gson for the log, and the loader is
            // hidden so the screen does not keep spinning.
            showResult.onError(new HundunSideEffect1<HundunError>() {
                @Override
                public void act(HundunError hundunError) throws Throwable {
                    Log.e(TAG, "showPayCode: error" + new Gson().toJson(hundunError));
                    UIExecutor.submit(() -> {
                        view.dismissInitLoading();
                    });
                }
            });

        });
    }

    /**
     * Copies the HandlePaid payload into the TradeResult the view receives. Payment amounts go
     * through String.valueOf, so a numeric 12.5 becomes "12.5" and a null field becomes the text
     * "null". Channel data is copied into a new PayChannelInfo and order data into a
     * TradeOrderInfo.
     */
    private TradeResult transfer2SucResult(CommandCodeHandlePaidSuc payBySuccJson) {
        TradeResult succTradeResult = new TradeResult();
        PaymentResultInfo succPayInfo = new PaymentResultInfo();
        succPayInfo.discountAmount = String.valueOf(payBySuccJson.HandlePaid.paymentResult.discountAmount);
        succPayInfo.payAmount = String.valueOf(payBySuccJson.HandlePaid.paymentResult.payAmount);
        succPayInfo.gPointAmount = String.valueOf(payBySuccJson.HandlePaid.paymentResult.gPointAmount);
        succPayInfo.gPointCount = String.valueOf(payBySuccJson.HandlePaid.paymentResult.gPointCount);
        PayChannelInfo succPayChannelInfo = new PayChannelInfo();
        succPayChannelInfo.payChannel = payBySuccJson.HandlePaid.paymentResult.payChannelInfo.channelCode;
        succPayChannelInfo.cardNo = payBySuccJson.HandlePaid.paymentResult.payChannelInfo.cardNo;
        succPayChannelInfo.cardType = payBySuccJson.HandlePaid.paymentResult.payChannelInfo.cardType;
        succPayInfo.payChanelInfo = succPayChannelInfo;

        // The outer discount is copied only when present; otherwise succPayInfo.outerDiscount
        // keeps its default.
        if (payBySuccJson.HandlePaid.paymentResult.outerDiscount != null) {
            OuterDiscount outerDiscount = new OuterDiscount();
            outerDiscount.amount = payBySuccJson.HandlePaid.paymentResult.outerDiscount.amount;
            outerDiscount.currency = payBySuccJson.HandlePaid.paymentResult.outerDiscount.currency;
            succPayInfo.outerDiscount = outerDiscount;
        }

        // The gray currency code is copied only together with a non-null gray amount, even if the
        // code itself is null.
        if (payBySuccJson.HandlePaid.tradeOrder.grayAmount != null) {
            succPayInfo.grayAmount = payBySuccJson.HandlePaid.tradeOrder.grayAmount;
            succPayInfo.grayCurrencyCode = payBySuccJson.HandlePaid.tradeOrder.grayCurrencyCode;
        }

        // Merchant id and country are set only when non-empty, so an empty string from the payload
        // is not copied over the default.
        if (!TextUtils.isEmpty(payBySuccJson.HandlePaid.paymentResult.merchantId)) {
            succPayInfo.merchantId = payBySuccJson.HandlePaid.paymentResult.merchantId;
        }

        if (!TextUtils.isEmpty(payBySuccJson.HandlePaid.paymentResult.merchantCountry)) {
            succPayInfo.merchantCountry = payBySuccJson.HandlePaid.paymentResult.merchantCountry;
        }

        succPayInfo.payAmountCurrencyCode = payBySuccJson.HandlePaid.paymentResult.payAmountCurrencyCode;
        succTradeResult.succPayInfo = succPayInfo;

        TradeOrderInfo tradeOrderInfo = new TradeOrderInfo();
        tradeOrderInfo.orderNo = payBySuccJson.HandlePaid.tradeOrder.orderNo;
        tradeOrderInfo.orderAmount = String.valueOf(payBySuccJson.HandlePaid.tradeOrder.orderAmount);
        tradeOrderInfo.buyerName = payBySuccJson.HandlePaid.tradeOrder.buyerName;
        tradeOrderInfo.sellerName = payBySuccJson.HandlePaid.tradeOrder.sellerName;
        tradeOrderInfo.currencyCode = payBySuccJson.HandlePaid.tradeOrder.currencyCode;

        succTradeResult.tradeOrderInfo = tradeOrderInfo;
        return succTradeResult;
    }

    /**
     * Builds a failure TradeResult from the HandleFailedToPay payload. Order fields are set as in
     * the success path, with orderAmount again passed through String.valueOf. A TradeErrorInfo is
     * added from i18Code, i18Message and message, in that constructor order. No payment info is
     * set.
     */
    private TradeResult transfer2FailResult(CommandCodeHandlePaidFail payByFailJson) {
        TradeResult failTradeResult = new TradeResult();
        TradeOrderInfo tradeOrderInfo = new TradeOrderInfo();
        tradeOrderInfo.orderNo = payByFailJson.HandleFailedToPay.tradeOrder.orderNo;
        tradeOrderInfo.orderAmount = String.valueOf(payByFailJson.HandleFailedToPay.tradeOrder.orderAmount);
        tradeOrderInfo.buyerName = payByFailJson.HandleFailedToPay.tradeOrder.buyerName;
        tradeOrderInfo.sellerName = payByFailJson.HandleFailedToPay.tradeOrder.sellerName;
        tradeOrderInfo.currencyCode = payByFailJson.HandleFailedToPay.tradeOrder.currencyCode;
        failTradeResult.tradeOrderInfo = tradeOrderInfo;
        TradeErrorInfo errorInfo = new TradeErrorInfo(payByFailJson.HandleFailedToPay.paymentError.i18Code, payByFailJson.HandleFailedToPay.paymentError.i18Message,
                payByFailJson.HandleFailedToPay.paymentError.message);
        failTradeResult.lastErrorInfo = errorInfo;
        return failTradeResult;
    }


    //切换地区
    public void toggleRegion() {
        // Sends the region to CpcApi from a background task. The value passed is the region itself
        // serialized as JSON, so a string region is sent quoted and null is sent as null, not
        // wrapped in a codeRegion object. Both outcomes only log; the displayed code is not
        // refreshed here.
        String codeRegion = new Gson().toJson(Collections.singletonMap("codeRegion", region));
        BackendExecutor.submit(() -> {
            ApiResult<HundunVoid> hundunVoidApiResult = CpcApi.inst.setCodeRegion(new Gson().toJson(region));
            hundunVoidApiResult.onSuccess(new HundunSideEffect1<HundunVoid>() {
                @Override
                public void act(HundunVoid hundunVoid) throws Throwable {
                    Log.e(TAG, "toggleRegion success :");
                }
            });
            hundunVoidApiResult.onError(new HundunSideEffect1<HundunError>() {
                @Override
                public void act(HundunError hundunError) throws Throwable {
                    Log.e(TAG, "toggleRegion error :" + hundunError.show());

                }
            });
        });
    }

    /**
     * Forwards the network status to MiscApi on a background task and posts nothing to the view.
     */
    public void syncNetWorkStatus(NetworkStatus status) {
        BackendExecutor.submit(() -> {
            MiscApi.inst.setNetWorkStatus(status);
        });
    }

    /**
     * View for the method list used by loadPayMethodSync; its callbacks are posted through
     * UIExecutor.
     */
    public interface PayCodeAdapterMethodView extends BaseView {
        void onSyncLoadPayMethodFail(HundunError methodError);

        void onSyncLoadPayMethodSuccess(NewMethodList methodList);
    }

    /**
     * View used by saveDefaultPayMethod. On success the logo update fires first, followed by the
     * success or failure of the refetch.
     */
    public interface PayCodeAdapterDefaultMethodView extends BaseView {
        void notifyDefaultMethodLogo();

        void onSetDefaultMethodSuccess(NewPayMethodItem defaultMethodSuc);

        void onSetDefaultMethodFail(HundunError methodError);
    }

    /**
     * Main screen callbacks. In this class every call reaches them inside a UIExecutor task. The
     * render methods receive the raw bar and QR strings taken from CpcViewData or from the command
     * payloads.
     */
    public interface PayCodeView extends BaseView {
        void showOpenCodeTipView();

        void showSyncNTPDialog();

        void showPsdNotSetNotify();

        void showPayByCodeEnableGuidePage();

        void enablePayCodeError(HundunError methodError);

        void notifyLaunchRiskForEnablePCS(String hintResult);

        void renderWeakNetPayByCodeAndUnionMainLandCodeView(String pbBarCode, String pbQrCode, String upiBarCode, String upiQrCode);

        /**
         * Called with pbBarCode, then pbQrCode, from the weak-network PB and UPI command.
         */
        void rendderPbAndUPIWeekNetWorkView(String pbCode, String bankCode);

        void renderPayByCodeView(Tuple2<PayCode.BarCode, PayCode.EMVCoQRCode> qrCodeWithBar);

        void showPayByCodeLogoView();

        void showMixCodeLogoView();

        void showChinaCodeLogoView();

        /**
         * succ is true only for HandlePaid and false for HandleFailedToPay; both callers call
         * onNotifyPortraitScreen first.
         */
        void stopPolling2ResultPage(boolean succ, TradeResult tradeResult);

        void stopPolling2CashDesk(TradeResult result);

        void stopPolling2IdentifyHint(TradeResult tradeResult);

        void onRefreshPayCodeError(HundunError error);

        void onLoadMethodFail(HundunError findResult);

        void onShowCurrentPayMethodView(NewPayMethodItem payMethodList);

        void onNotifyPortraitScreen();

        void renderWeakNetPayByCodeAndUnionGlobolCodeView(String pbBarCode, String pbQrCode, String upiQrCode);

        void renderWeakNetPayByCodeViewWithoutUnionCard(String pbBarCode, String pbQrCode);

        void renderNormalNetPayByCodeViewWithoutUnionCard(String pbBarCode, String pbQrCode);

        void renderPayByCodeViewAndRenderUnionCodeViewWithBarCode(String pbCode, String pbBankCode, String unionBarCode, String unionQRCode);

        void renderPayByCodeViewAndRenderUnionCodeViewWithoutBarCode(String pbCode, String bankCode, String unionQRCode);

        void renderPBCodeViewAndShowUpiInitView(String pbBarCode, String pbQrCode);

        void renderPayByCodeViewAndShowActiveUnionCodeView(String pbBarCode, String pbQrCode);
    }

    /**
     * Loader pair shared by all views. Most flows in this class show it at the start and hide it
     * when the work ends, but the ready-state and enable-success paths leave hiding to
     * showPayCode.
     */
    public interface BaseView {
        void showInitLoading();

        void dismissInitLoading();
    }
}
