/*
 * Acts as the single internal backend that connects host-app calls to the payment modules: cash
 * gifts, transfers, crypto transfers, the cash desk, marketing campaigns, CapCtrl routing, deep
 * links and login. It keeps two pieces of shared state, the application context and a deep link
 * handler. setApplicationContext must run before initAfterSet, because the handler is built from
 * the stored context. Most entry points call checkInit first, which fails unless the context is
 * set and the modules report that they are initialized. Module results are turned into the SDK's
 * own result values and delivered through ResultCallback, on success and on failure alike.
 */
package com.evdatro.android.fullsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.capctrl.domain.value.CapEval;
import com.evdatro.android.cashgift.domain.callback.CashGiftCallback;
import com.evdatro.android.cashgift.domain.entity.RedPacketResult;
import com.evdatro.android.cashgift.domain.value.RedPkgCheckBean;
import com.evdatro.android.cashgift.value.GroupInfo;
import com.evdatro.android.cashgift.view.CashGiftManager;
import com.evdatro.android.fullsdk.api.BaseLineApi;
import com.evdatro.android.fullsdk.callback.ResultCallback;
import com.evdatro.android.fullsdk.callback.result.CryptoToFriendResult;
import com.evdatro.android.fullsdk.callback.result.LoginResult;
import com.evdatro.android.fullsdk.callback.result.OpenCashDeskResult;
import com.evdatro.android.fullsdk.callback.result.OpenGroupCashGiftResult;
import com.evdatro.android.fullsdk.callback.result.OpenTransferResult;
import com.evdatro.android.fullsdk.callback.result.SendGroupCashGiftResult;
import com.evdatro.android.fullsdk.callback.result.TransferToFriendResult;
import com.evdatro.android.fullsdk.deeplink.DeepLinkHandler;
import com.evdatro.android.fullsdk.domain.value.AuthToken;
import com.evdatro.android.fullsdk.domain.value.BillID;
import com.evdatro.android.fullsdk.domain.value.Carriage;
import com.evdatro.android.fullsdk.domain.value.CashGift;
import com.evdatro.android.fullsdk.domain.value.CashGiftID;
import com.evdatro.android.fullsdk.domain.value.CashGiftType;
import com.evdatro.android.fullsdk.domain.value.Crypto;
import com.evdatro.android.fullsdk.domain.value.HostAppGroup;
import com.evdatro.android.fullsdk.domain.value.Mobile;
import com.evdatro.android.fullsdk.domain.value.Money;
import com.evdatro.android.fullsdk.domain.value.Transfer;
import com.evdatro.android.fullsdk.domain.value.TransferID;
import com.evdatro.android.fullsdk.domain.value.UID;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.HundunVoid;
import com.evdatro.android.hundun.dto.ServerAuthToken;
import com.evdatro.android.hundun.dto.TenantUID;
import com.evdatro.android.hundun.dto.transfer.TransferFixQrCodeParing;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.domain.value.CGSAccessKey;
import com.evdatro.android.network.domain.value.CGSAccessToken;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.payment.crypto.api.CryptoApi;
import com.evdatro.android.payment.crypto.api.callback.CryptoCallback;
import com.evdatro.android.payment.crypto.api.model.CryptoResult;
import com.evdatro.android.payment.marketing.api.MarketApi;
import com.evdatro.android.product.baseline.init.ModuleInitializer;
import com.evdatro.android.session.Session;
import com.evdatro.android.session.domain.value.CurrentUserID;
import com.evdatro.android.transfer.domain.callback.impl.TransferCallbackImpl;
import com.evdatro.android.transfer.domain.value.TransferResult;
import com.evdatro.android.transfer.view.TransferManager;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.cashdesk.api.CashDeskBootConfig;
import com.evdatro.cashdesk.api.CashdeskApi;
import com.evdatro.cashdesk.api.PayResultWrap;
import com.evdatro.cashdesk.api.PaymentResultCallback;
import com.evdatro.lego.android.base.utils.ActivityUtils;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.ThreadUtils;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

/**
 * One shared instance, reached through getInstance; the LazyHolder idiom creates it on first
 * access, guarded by JVM class initialization.
 */
class PBFullSDKCompanion {
    /**
     * Written once by setApplicationContext and never replaced; while it is null, checkInit throws
     * a NullPointerException.
     */
    private Context applicationContext;
    /**
     * Created only in initAfterSet; until then it is null, and handleDeepLink only logs instead of
     * dispatching.
     */
    private DeepLinkHandler deepLinkHandler;

    private PBFullSDKCompanion() {
    }

    /**
     * Skips checkInit, so this works before full init whenever a context exists; if there is no
     * top activity and no stored context, nothing is shown and no error is raised. The JSON is
     * passed through unparsed.
     */
    void showMarketingCampaign(String campaignJson) {
        PBFullSDKLogger.log("showMarketingCampaign :" + campaignJson);
        // prefer the top activity, fall back to the application context
        Context context = ActivityUtils.getTopActivity();
        if (context == null) {
            context = this.applicationContext;
        }
        if (context != null) {
            ApiUtils.getApi(MarketApi.class).showMarketCampaign(context, campaignJson);
        }
    }

    static PBFullSDKCompanion getInstance() {
        return LazyHolder.instance;
    }

    /**
     * The first call wins and later calls are ignored, even with a different context. Storing the
     * application context rather than the given one keeps any activity from being held by this
     * long-lived singleton.
     */
    void setApplicationContext(Context context) {
        if (this.applicationContext == null) {
            this.applicationContext = context.getApplicationContext();

            PBFullSDKLogger.log("companion.applicationContext set");
        }
    }

    Context getApplicationContext() {
        return this.applicationContext;
    }

    /**
     * A module init failure is only logged, so the deep link handler is still created; checkInit
     * later catches the uninitialized modules through isInitialized. If the context was never set,
     * the handler receives null.
     */
    void initAfterSet(Application application) {
        try {
            ModuleInitializer.getInstance().initAllModules(application);
        } catch (Exception e) {
            PBFullSDKLogger.log("can't init baseline");
        }
        deepLinkHandler = new DeepLinkHandler(this.applicationContext);
    }

    /**
     * Locks on the singleton itself, so runnables passed here run one at a time and contend with
     * any other code that synchronizes on the instance. Java monitors are reentrant, so a nested
     * syncRun on the same thread does not deadlock.
     */
    void syncRun(Runnable run) {
        synchronized (LazyHolder.instance) {
            run.run();
        }
    }

    /**
     * Opens the home page only when some activity is on top; with no activity it silently does
     * nothing. The activity found is used only as a presence check.
     */
    public void openHomePage() {
        checkInit();
        Context topActivity = ActivityUtils.getTopActivity();
        if (topActivity != null) {
            ApiUtils.getApi(BaseLineApi.class).openHomePage();
        }


    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the application context rather
     * than an activity; without it, Android refuses the start.
     */
    protected void openHomePage(Class activityClass) {
        checkInit();
        Intent intent = new Intent(applicationContext, activityClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        applicationContext.startActivity(intent);
    }

    @SuppressWarnings("SpellCheckingInspection")
    public void openMobileTopUpPage() {
        // The fixed route goes through CapCtrl's router, and the return value is ignored.
        checkInit();
        CapCtrl.processData("route://native/mobiletopup/mobileTopUp");
    }

    /**
     * open cashgift
     * callback on SendGroupCashGiftResult
     */
    public void sendGroupCashGift(Context context, HostAppGroup group, Carriage carriage, ResultCallback<SendGroupCashGiftResult> callback) {
        // Does not call checkInit, and the callback must be non-null because both outcome paths
        // call it without a check. In the built CashGift, result type 1 maps to Mean and any other
        // value, for example 2, maps to Random. The carriage comes from the module's notifyParams.
        CashGiftManager.startGroupCashGiftSend(context, GroupInfo.with(group.groupId.value, group.memberCount), carriage.value
                , new CashGiftCallback() {
                    @Override
                    public void onRedPacketResultSuccess(RedPacketResult result) {
                        SendGroupCashGiftResult resultVO;
                        CashGift cashDesk = CashGift.builder().amount(Money.with(result.amount.amount.toString(), result.amount.current)).carriage(Carriage.with(result.notifyParams))
                                .cashGiftID(CashGiftID.with(result.tradeNo)).number(result.number).remark(result.remark)
                                .type(result.type == 1 ? CashGiftType.Mean : CashGiftType.Random)
                                .build();
                        resultVO = SendGroupCashGiftResult.success(cashDesk);
                        callback.onResult(resultVO);
                    }

                    @Override
                    public void onRdePacketResultFailure(ModelError error) {
                        PBFullSDKLogger.asyncUploadErrorData("sendGroupCashGift", error.message);
                        callback.onResult(SendGroupCashGiftResult.failed(error.message));
                    }

                    // The send flow forwards only success and failure, so the three status events
                    // below reach the caller as nothing.
                    @Override
                    public void onRedPacketRequestComplete(RedPkgCheckBean redPkgCheckBean) {

                    }

                    @Override
                    public void onRedPacketRushAll() {

                    }

                    @Override
                    public void onRedPacketHasBeenReceived() {

                    }
                });
    }

    /**
     * open a cashgift received page, view holder/other will return the result in the callback.
     *
     */
    @SuppressWarnings("SpellCheckingInspection")
    public void openGroupCashGift(Context activity, HostAppGroup group, CashGiftID cashGiftID, Carriage carriage, ResultCallback<OpenGroupCashGiftResult> callback) {
        // Unlike the send flow, the callback may be null here, and every event checks for that.
        // The success result reuses the carriage passed in, not one taken from the module result.
        CashGiftManager.openGroupCashGift(activity, cashGiftID.value, GroupInfo.with(group.groupId.value, group.memberCount)
                , carriage.value, new CashGiftCallback() {
                    @Override
                    public void onRedPacketResultSuccess(RedPacketResult result) {
                        CashGift cashDesk = CashGift.builder().amount(Money.with(result.amount.amount.toString(), result.amount.current))
                                .cashGiftID(CashGiftID.with(result.tradeNo)).number(result.number).remark(result.remark).carriage(carriage)
                                .type(result.type == 1 ? CashGiftType.Mean : CashGiftType.Random)
                                .build();
                        OpenGroupCashGiftResult resultVO = OpenGroupCashGiftResult.successWhenReceived(cashDesk);
                        if (callback != null)
                            callback.onResult(resultVO);
                    }

                    @Override
                    public void onRdePacketResultFailure(ModelError error) {
                        PBFullSDKLogger.asyncUploadErrorData("openGroupCashGift", error.message);
                        if (callback != null)
                            callback.onResult(OpenGroupCashGiftResult.failed(error.message));
                    }

                    @Override
                    public void onRedPacketRequestComplete(RedPkgCheckBean redPkgCheckBean) {
                        if (callback == null)
                            return;
                        // Status "REFUND" is reported as expired and "COMPLETE" as finished; any
                        // other status delivers nothing from this event.
                        switch (redPkgCheckBean.redPkgStatus) {
                            case "REFUND":
                                callback.onResult(OpenGroupCashGiftResult.successWhenExpired());
                                break;
                            case "COMPLETE":
                                callback.onResult(OpenGroupCashGiftResult.successWhenFinished());
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onRedPacketRushAll() {
                        // Having every share taken reports the same finished result as a
                        // "COMPLETE" status.
                        if (callback != null)
                            callback.onResult(OpenGroupCashGiftResult.successWhenFinished());
                    }

                    @Override
                    public void onRedPacketHasBeenReceived() {
                        if (callback != null)
                            callback.onResult(OpenGroupCashGiftResult.successWhenHasBeenReceived());
                    }
                });
    }

    /**
     * The arguments are validated before the crypto module is called. The log line reads
     * friendUID.value and friendMobile.value first, so both wrapper objects must be non-null, and
     * so must the callback. An empty or null value fails with a message instead of reaching the
     * module.
     */
    public void cryptoTransfer(Context context, UID friendUID, Mobile friendMobile, ResultCallback<CryptoToFriendResult> callback) {
        PBFullSDKLogger.log("cryptoTransfer \nfriendUID:" + friendUID.value + "\nfriendMobile:" + friendMobile.value);
        if (context == null) {
            callback.onResult(CryptoToFriendResult.failed("Context must not be null!"));
            return;
        }
        if (TextUtils.isEmpty(friendUID.value)) {
            callback.onResult(CryptoToFriendResult.failed("friendUID must not be null!"));
            return;
        }
        if (TextUtils.isEmpty(friendMobile.value)) {
            callback.onResult(CryptoToFriendResult.failed("friendMobile must not be null!"));
            return;
        }
        ApiUtils.getApi(CryptoApi.class).toTransferToFriend(context, null, friendMobile.value, friendUID.value, new CryptoCallback<CryptoResult, HundunError>() {
            @Override
            public void onSuccess(CryptoResult cryptoResult) {
                // A null module result counts as a failure, not a success with empty data.
                if (cryptoResult != null) {
                    PBFullSDKLogger.log("cryptoTransfer onSuccess:" + new Gson().toJson(cryptoResult));
                    // Any exception raised while building the Crypto value becomes a failed result
                    // carrying the exception's message. showAmount joins currency and amount with
                    // a space, so "USDT" and 10 give "USDT 10".
                    try {
                        Crypto crypto = Crypto.builder()
                                .orderId(cryptoResult.orderId)
                                .showAmount(String.format("%s %s", cryptoResult.currency, cryptoResult.receiveAmount))
                                .showStatus(StringResource.getStringByKey("crypto_status", "TRANSFERRED"))
                                .showType(StringResource.getStringByKey("crypto_type", "Crypto Transfer"))
                                .friendMobile(friendMobile)
                                .currency(cryptoResult.currency)
                                .receiveAmount(cryptoResult.receiveAmount)
                                .link(cryptoResult.link)
                                .build();
                        callback.onResult(CryptoToFriendResult.success(crypto));
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onResult(CryptoToFriendResult.failed(e.getMessage()));
                    }
                } else callback.onResult(CryptoToFriendResult.failed("cryptoResult is null!"));
            }

            @Override
            public void onFailure(HundunError fail) {
                callback.onResult(CryptoToFriendResult.failed(fail.show()));
            }
        });

    }

    /**
     * Transfer to friend，the view holder will callback the view's result in the callback
     */
    public void transferToFriend(Context context, final UID friendUID, Carriage carriage, ResultCallback<TransferToFriendResult> dataCallback, final ResultCallback<UID> viewCallback) {
        // Uses two callbacks: the first carries the transfer outcome to dataCallback, and the
        // second tracks the page, handing friendUID back to viewCallback when the page finishes.
        // Going back from the page reports nothing.
        TransferManager.transferSendApp(context, friendUID.value, carriage.value, new TransferCallbackImpl() {
            @Override
            public void onTransferSuccess(TransferResult result) {
                // notifyParams and remark are passed as-is here, while openTransferFromFriend
                // replaces empty values with "".
                Transfer transfer = Transfer.builder().amount(Money.with(result.amount.amount, result.amount.current))
                        .carriage(Carriage.with(result.notifyParams)).remark(result.remark).transferID(TransferID.with(result.tradeNo)).build();
                dataCallback.onResult(TransferToFriendResult.success(transfer));
            }

            @Override
            public void onTransferFailure(ModelError e) {
                PBFullSDKLogger.asyncUploadErrorData("transferToFriend", e.message);
                // The failure text includes the trace code through getMsgWithTraceCode, while the
                // upload and the other transfer paths use the bare message.
                dataCallback.onResult(TransferToFriendResult.failed(e.getMsgWithTraceCode()));
                super.onTransferFailure(e);
            }
        }, new TransferCallbackImpl() {
            @Override
            public void onTransferPageFinish() {
                viewCallback.onResult(friendUID);
            }

            @Override
            public void onTransferPageBack() {

            }
        });
    }

    /**
     * open a transfer received page, view holder/other will return the result
     */
    public void openTransferFromFriend(Context context, final TransferID transferID, final Carriage carriage, final ResultCallback<OpenTransferResult> dataCallback) {
        // Maps the four page outcomes to accepted, failed, refunded and rejected results. On
        // failure, refund and rejection the superclass handler runs before the caller is told; on
        // success it does not run.
        TransferManager.startTransferReceivePage(context, transferID.value, carriage.value, new TransferCallbackImpl() {
            @Override
            public void onTransferSuccess(TransferResult result) {
                Transfer transfer = Transfer.builder()
                        .amount(Money.with(result.amount.amount, result.amount.current))
                        .carriage(Carriage.with(TextUtils.isEmpty(result.notifyParams) ? "" : result.notifyParams))
                        .remark(TextUtils.isEmpty(result.remark) ? "" : result.remark)
                        .transferID(TransferID.with(result.tradeNo)).build();
                dataCallback.onResult(OpenTransferResult.accepted(transfer));
            }

            @Override
            public void onTransferFailure(ModelError e) {
                super.onTransferFailure(e);
                PBFullSDKLogger.asyncUploadErrorData("openTransferFromFriend", e.message);
                dataCallback.onResult(OpenTransferResult.failed(e.message));
            }

            @Override
            public void onTransferRefund(TransferResult result) {
                super.onTransferRefund(result);
                Transfer transfer = Transfer.builder().amount(Money.with(result.amount.amount, result.amount.current))
                        .carriage(Carriage.with(TextUtils.isEmpty(result.notifyParams) ? "" : result.notifyParams))
                        .remark(TextUtils.isEmpty(result.remark) ? "" : result.remark)
                        .transferID(TransferID.with(result.tradeNo)).build();
                dataCallback.onResult(OpenTransferResult.refunded(transfer));
            }

            @Override
            public void onTransferRejected(TransferResult result) {
                super.onTransferRejected(result);
                Transfer transfer = Transfer.builder().amount(Money.with(result.amount.amount, result.amount.current))
                        .carriage(Carriage.with(TextUtils.isEmpty(result.notifyParams) ? "" : result.notifyParams))
                        .remark(TextUtils.isEmpty(result.remark) ? "" : result.remark)
                        .transferID(TransferID.with(result.tradeNo)).build();
                dataCallback.onResult(OpenTransferResult.rejected(transfer));
            }
        });
    }

    /**
     * this method will has compile time warning, when you call you know you're usage is deprecated
     */
    @Deprecated
    public void openBillDetail(Context context, BillID billID) {
        this.processConcernedData("pbqr://open-bill/" + billID.value);
    }

    /**
     * Returns true only when CapCtrl.evaluate yields a right value and the WithinCap equality
     * check on it holds; an error (left) value falls back to false.
     */
    boolean isConcerned(String data) {
        checkInit();
        return CapCtrl.evaluate(data).map(CapEval.WithinCap::equals).rightValue().getOrElse(() -> false);
    }

    /**
     * Needs no SDK init: it starts CapCtrl with the given context itself, so it can run before
     * setApplicationContext. A null context throws a NullPointerException with the given message.
     */
    boolean isConcerned(Context context, String data) {
        Objects.requireNonNull(context, "isConcerned#context should not be null!");
        CapCtrl.init(context);
        return CapCtrl.evaluate(data).map(CapEval.WithinCap::equals).rightValue().getOrElse(() -> false);
    }

    void processConcernedData(String data) {
        checkInit();
        // The stored context goes in wrapped as an Option. Only a left (error) result is acted on,
        // by forwarding its message to the error upload; success is silent apart from the log.
        Result<ModelError, Nothing> processDataResult = CapCtrl.processData(data, Option.lift(this.applicationContext));
        processDataResult
                .leftValue()
                .foreach(e -> PBFullSDKLogger.asyncUploadErrorData("CapCtrl", e.message));
        PBFullSDKLogger.log("processConcernedData: " + data);
    }

    /**
     * Behaves like processConcernedData with one extra log line; checkInit runs twice, which does
     * no harm because it has no side effects.
     */
    void notifySDK(String notification) {
        checkInit();
        this.processConcernedData(notification);
        PBFullSDKLogger.log("notifySDK: " + notification);
    }

    /**
     * The null checks run after checkInit, so an uninitialized SDK is reported before bad
     * arguments. The network login runs on an IO worker, and its result arrives in onSuccess.
     */
    void login(UID uid, AuthToken authToken, ResultCallback<LoginResult> callback) {
        checkInit();
        Objects.requireNonNull(uid, "uid has not been null");
        Objects.requireNonNull(authToken, "authToken has not been null");
        Objects.requireNonNull(callback, "callback has not been null");
        PBFullSDKLogger.log("login: " + uid);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<HundunVoid>>() {
            @Override
            public ApiResult<HundunVoid> doInBackground() throws Throwable {
                return HundunSDK.sessionApi.loginWithAuthToken(TenantUID.with(uid.value), new ServerAuthToken(authToken.value));
            }

            @Override
            public void onSuccess(ApiResult<HundunVoid> result) {
                // The right branch reports success and the left branch reports failure with the
                // error's shown text, which is also uploaded and logged.
                result.rightValue().foreach(__ -> {
                    callback.onResult(LoginResult.success());
                    PBFullSDKLogger.log("success login: " + uid);
                });
                result.leftValue().foreach(e -> {
                    callback.onResult(LoginResult.failed(e.show()));
                    PBFullSDKLogger.asyncUploadErrorData("login", "failed login: " + uid + ", error: " + e.show());
                    PBFullSDKLogger.log("failed login: " + uid + ", error: " + e.show());
                });
            }
        });
    }

    /**
     * Runs the same login as login but blocks the calling thread until the session API returns.
     * Because the lambda cannot assign a local variable, the AtomicReference carries the error
     * text out of it; if onError never fires, the message stays "".
     */
    LoginResult loginSync(UID uid, AuthToken authToken) {
        checkInit();
        AtomicReference<String> message = new AtomicReference<>("");
        Objects.requireNonNull(uid, "loginSync#uid has not been null");
        Objects.requireNonNull(authToken, "loginSync#authToken has not been null");
        PBFullSDKLogger.log("loginSync: " + uid);
        ApiResult<HundunVoid> result = HundunSDK.sessionApi.loginWithAuthToken(TenantUID.with(uid.value), new ServerAuthToken(authToken.value));
        if (!result.isRight()) {
            result.onError(__ -> {
                message.set(__.show());
                PBFullSDKLogger.log("failed login: " + uid + ", error: " + __.show());
            });
            return LoginResult.failed(message.get());
        } else {
            PBFullSDKLogger.log("success loginSync: " + uid);
            return LoginResult.success();
        }
    }

    /**
     * Session.login2 returns its result directly, so the callback fires on the calling thread
     * before this method returns.
     */
    void login2(UID uid, CGSAccessKey cgsAccessKey, CGSAccessToken cgsAccessToken, ResultCallback<LoginResult> callback) {
        checkInit();
        Objects.requireNonNull(uid, "uid has not been null");
        Objects.requireNonNull(cgsAccessKey, "cgsAccessKey has not been null");
        Objects.requireNonNull(cgsAccessToken, "cgsAccessToken has not been null");
        Objects.requireNonNull(callback, "callback has not been null");
        Result<ModelError, Nothing> login2Result = Session.login2(CurrentUserID.with(uid.value), cgsAccessKey, cgsAccessToken);
        login2Result.leftValue().foreach(e -> {
            // The failure text joins message, code and optional trace code: "Bad token", 401 and
            // trace "abc" give "Bad token[401][abc]"; with no trace code it is "Bad token[401]".
            String msg = e.message + "[" + e.code + "]" + e.traceCode.map(x -> "[" + x + "]").getOrElse(() -> "");
            callback.onResult(LoginResult.failed(msg));
            // The underlying throwable, when one is attached, is printed to aid debugging.
            e.throwable.foreach(Throwable::printStackTrace);
            PBFullSDKLogger.asyncUploadErrorData("login2", "failed login2: " + uid + ", error: " + msg);
            PBFullSDKLogger.log("failed login2: " + uid + ", error: " + msg);
        });
        login2Result.rightValue().foreach(__ -> {
            callback.onResult(LoginResult.success());
            PBFullSDKLogger.log("success login2: " + uid);
        });
    }

    void logout() {
        checkInit();
        ApiUtils.getApi(BaseLineApi.class).logout();
    }

    /**
     * A null uri, or a handler not yet built by initAfterSet, only produces a log line.
     */
    void handleDeepLink(Uri intentData) {
        checkInit();
        PBFullSDKLogger.log("start handleDeepLink uri = " + intentData + ", deepLinkHandler = " + this.deepLinkHandler);
        if (intentData != null && deepLinkHandler != null) {
            deepLinkHandler.handle(intentData);
        } else {
            PBFullSDKLogger.log("uri = " + intentData + ", deepLinkHandler = " + this.deepLinkHandler);
        }
    }

    /**
     * The context is checked first, so a missing setApplicationContext is reported before module
     * state. If isInitialized throws, the flag stays true, so a failed query counts as
     * initialized; only an explicit false throws.
     */
    void checkInit() {
        Objects.requireNonNull(applicationContext, "applicationContext has not been initialized, please invoke PBFullSDK#init");
        boolean isInitialized = true;
        try {
            isInitialized = ModuleInitializer.getInstance().isInitialized();
        } catch (Exception e) {
        }
        if (!isInitialized) {
            throw new NullPointerException("all modules have not been initialized, please invoke PBFullSDK#init");
        }
    }

    /**
     * Does not call checkInit. The flow resolves the QR url on an IO worker, requires
     * urlInfo.service to be present, accepts only one bizType, and then boots the cash desk with
     * the service token. The optional loading dialog wraps just the url lookup.
     */
    void openCashDesk(Activity context, String url, boolean needResultPage, boolean needLoading, ResultCallback<OpenCashDeskResult> callback) {
        if (needLoading) {
            LoadingDialog.showLoading(context, null, false);
        }

        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<TransferFixQrCodeParing>>() {
            @Override
            public ApiResult<TransferFixQrCodeParing> doInBackground() throws Throwable {
                return HundunSDK.friendTransferApi.fixQrCode(url);
            }

            @Override
            public void onSuccess(ApiResult<TransferFixQrCodeParing> apiResult) {
                // The dialog is closed before either branch runs, so it is dismissed on failure as
                // well as on success.
                if (needLoading) {
                    LoadingDialog.finishLoading();
                }
                apiResult.onError(hundunError -> {
                    callback.onResult(OpenCashDeskResult.failed(hundunError.show()));
                });
                apiResult.onSuccess(bean -> {
                    // urlInfo and client are dereferenced before service is checked, so only a
                    // missing service gets its own failure message.
                    int bizType = bean.urlInfo.client.bizType;
                    String token = null;
                    if (bean.urlInfo.service != null) {
                        token = bean.urlInfo.service.token;
                    } else {
                        callback.onResult(OpenCashDeskResult.failed("urlInfo.service is null!"));
                        return;
                    }
                    // Only bizType 202 opens the cash desk; every other value fails with "BIZ_TYPE
                    // not support!".
                    if (202 == bizType) {
                        assert token != null;
                        // setHideInitLoading(!needLoading) ties the cash desk's own startup loader
                        // to the caller's choice: needLoading false hides both loaders.
                        CashDeskBootConfig build = new CashDeskBootConfig.Builder()
                                .setHideInitLoading(!needLoading)
                                .setToke(token)
                                .setNeedShowPayee(true)
                                .build();
                        final CashdeskApi api = ApiUtils.getApi(CashdeskApi.class);
                        if (api != null) {
                            api.startCashdesk(context, build, new PaymentResultCallback() {
                                // Set only when a result page is opened, so that the cancel which
                                // follows the result page does not also report canceled.
                                PayResultWrap resultWrap = null;

                                @Override
                                public void gotoPaymentResultView(Context context, PayResultWrap result) {
                                    // The completed result is delivered before the optional result
                                    // page opens, so the caller learns the outcome even if that
                                    // page is never shown.
                                    callback.onResult(OpenCashDeskResult.completed(result));
                                    if (needResultPage) {
                                        resultWrap = result;
                                        api.startCashdeskResult((Activity) context, result);
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    // Reports canceled only when no result page was opened in this
                                    // cycle, then clears the marker for the next one.
                                    if (resultWrap == null) {
                                        callback.onResult((OpenCashDeskResult.canceled()));
                                    }
                                    resultWrap = null;
                                }
                            }, null);
                        } else callback.onResult(OpenCashDeskResult.failed("CasheskApi not found!"));
                    } else {
                        callback.onResult(OpenCashDeskResult.failed("BIZ_TYPE not support!"));
                    }
                });
            }
        });
    }

    /**
     * JVM class initialization creates the instance when getInstance first touches this holder.
     */
    private static class LazyHolder {
        private static final PBFullSDKCompanion instance = new PBFullSDKCompanion();
    }

}
