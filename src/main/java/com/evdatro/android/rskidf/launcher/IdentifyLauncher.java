/*
 * Starts risk identification in one of two ways: it hands hints to HundunSDK's identify API
 * (launch), or it runs the older local flow (launchOld), which walks one hint's verification
 * methods one at a time. The local flow keeps its state in statics. identifyTicket marks a flow in
 * progress and is handed to the password view, subscriptionID holds the one-shot EVBus watch, and
 * IdentifyModel holds the hints. Each step registers a watch for RiskIdentifyEvent and then opens
 * the screen for its method. That screen's event either moves to the next method, restarts with a
 * replacement hint, or ends the flow. Until over() or a REPLACE event nulls identifyTicket,
 * launchOld refuses a new flow.
 */
package com.evdatro.android.rskidf.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.evdatro.android.env.Env;
import com.evdatro.android.env.domain.value.ServerEnv;
import com.evdatro.android.evbus.EVBus;
import com.evdatro.android.evbus.domain.value.SubscriptionID;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.identify.IdentifyEventType;
import com.evdatro.android.hundun.dto.identify.ListIdentifyHint;
import com.evdatro.android.hundun.utils.GsonUtils;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.rskidf.common.domain.event.EventType;
import com.evdatro.android.rskidf.common.domain.event.RiskIdentifyEvent;
import com.evdatro.android.rskidf.common.domain.value.IdentifyHint;
import com.evdatro.android.rskidf.common.domain.value.IdentifyTicket;
import com.evdatro.android.rskidf.common.domain.value.Verification;
import com.evdatro.android.rskidf.common.domain.value.VerifyMessage;
import com.evdatro.android.rskidf.common.domain.value.VerifyMethod;
import com.evdatro.android.rskidf.common.domain.value.VerifyResult;
import com.evdatro.android.rskidf.view.PwdAuthView;
import com.evdatro.android.rskidf.view.R;
import com.evdatro.android.rskidf.view.activity.EidActivity;
import com.evdatro.android.rskidf.view.activity.LiveActivity;
import com.evdatro.android.rskidf.view.activity.OTPActivity;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Satan;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.lego.android.base.utils.ActivityUtils;
import com.evdatro.lego.android.base.utils.oneclick.AntiShake;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@Deprecated
public class IdentifyLauncher {
    /**
     * Non-null while a launchOld flow runs, and launchOld refuses to start while it is set. It is
     * passed to PwdAuthView and cleared by over() and on REPLACE.
     */
    public static IdentifyTicket identifyTicket;
    /**
     * Id of the current one-shot RiskIdentifyEvent watch registered in dealVerify; over() stops
     * it.
     */
    private static SubscriptionID subscriptionID;

    /**
     * Delegates to the SDK. The hint is converted to the SDK's IdentifyHint, and the SDK's result
     * is mapped back into a PASSWORD Verification for the callback. Both exits lift false, so only
     * the callback carries the outcome.
     */
    public static Result<ModelError, Boolean> launch(Context context, EventType eventType, IdentifyHint identifyHint, IdentifyFinalResult identifyFinalResult) {
        if (AntiShake.check("identifyLaunch")) {//不处理快速触发 click 事件
            return Result.lift(false);
        }
        // The conversion serializes the hint to JSON and parses it as the SDK class, so fields
        // with matching names carry over.
        HundunSDK.identifyApi.launch(IdentifyEventType.with(eventType.value), GsonUtils.fromJson(GsonUtils.toJson(identifyHint), com.evdatro.android.hundun.dto.identify.IdentifyHint.class), identifyResult -> {
            VerifyResult result;
            // pass maps to PASS, cancel to CANCEL, and every other SDK result to REJECT. A null or
            // empty message becomes an empty string.
            switch (identifyResult.result) {
                case pass:
                    result = VerifyResult.PASS;
                    break;
                case cancel:
                    result = VerifyResult.CANCEL;
                    break;
                default:
                    result = VerifyResult.REJECT;
                    break;
            }
            Verification verification = Verification.with(VerifyMethod.PASSWORD, result, VerifyMessage.with(TextUtils.isEmpty(identifyResult.message) ? "" : identifyResult.message));
            identifyFinalResult.onIdentifyFinalResult(verification);
        });
        return Result.lift(false);
    }

    /**
     * List variant. A null or empty list returns a left Result holding a null error and starts
     * nothing, so callers reading the left value must handle null. Otherwise it returns true after
     * handing the list to the SDK. No AntiShake check is done here.
     */
    public static Result<ModelError, Boolean> launch(Context context, EventType eventType, List<IdentifyHint> identifyHints, String chooseAnotherTxt, IdentifyFinalResult identifyFinalResult) {
        if (identifyHints == null || identifyHints.isEmpty()) {
            return Result.liftLeft(null);
        }
        // The hints are wrapped in ListOldIdentifyHint so the JSON has a list field, which parses
        // into ListIdentifyHint.list.
        HundunSDK.identifyApi.launch(IdentifyEventType.with(eventType.value), GsonUtils.fromJson(GsonUtils.toJson(new ListOldIdentifyHint(identifyHints)), ListIdentifyHint.class).list, chooseAnotherTxt, identifyResult -> {
            VerifyResult result;
            // Same result mapping as the single-hint launch.
            switch (identifyResult.result) {
                case pass:
                    result = VerifyResult.PASS;
                    break;
                case cancel:
                    result = VerifyResult.CANCEL;
                    break;
                default:
                    result = VerifyResult.REJECT;
                    break;
            }
            Verification verification = Verification.with(VerifyMethod.PASSWORD, result, VerifyMessage.with(TextUtils.isEmpty(identifyResult.message) ? "" : identifyResult.message));
            identifyFinalResult.onIdentifyFinalResult(verification);
        });
        return Result.lift(true);
    }

    @Deprecated
    public static Result<ModelError, Boolean> launchOld(Context context, EventType eventType, IdentifyHint identifyHint, IdentifyFinalResult idfFinalResult) {
        if (AntiShake.check("identifyLaunch")) {//不处理快速触发 click 事件
            return Result.lift(false);
        }
        // The requireNonNull checks throw inside Result.trying, whose left side is mapped through
        // ModelError.fromLocalException, so a null argument comes back as a left Result.
        return Result.trying(() -> {
            Objects.requireNonNull(context);
            Objects.requireNonNull(identifyHint);
            Objects.requireNonNull(identifyHint.identifyTicket);
            Objects.requireNonNull(identifyHint.identifyMethods);
            Objects.requireNonNull(eventType);
            // An empty method list is reported to the callback as REJECT before anything is
            // started.
            if (identifyHint.identifyMethods.isEmpty()) {
                idfFinalResult.onIdentifyFinalResult(Verification.with(VerifyMethod.PASSWORD, VerifyResult.REJECT, VerifyMessage.with("no verifyMethod")));
                return false;
            }
            // The method list is logged as JSON only outside the production environment.
            Env.findCurrentServerEnv().rightValue().foreach(env -> {
                if (env != ServerEnv.PRODUCT) {
                    Log.e("LIB_RSK", "验证种类=" + new Gson().toJson(identifyHint.identifyMethods));
                }
            });
            if (identifyHint.identifyMethods.isEmpty()) {
                idfFinalResult.onIdentifyFinalResult(Verification.with(VerifyMethod.PASSWORD, VerifyResult.PASS, VerifyMessage.with("pass")));
                return true;
            }

            // A set ticket means another flow is running, so this call is refused and the running
            // flow is left as it is.
            if (identifyTicket != null) {
                Log.e("LIB_RSK", "验证中=");
                return false;
            } else {
                identifyTicket = IdentifyTicket.with(identifyHint.identifyTicket);
                // The methods are copied because identifyWork removes from the list it receives,
                // so the hint's own list is not consumed.
                identifyWork(context, eventType, new ArrayList<>(identifyHint.identifyMethods), idfFinalResult);
                return true;
            }

        }).mapLeft(ModelError::fromLocalException);
    }

    /**
     * Takes the next method off the front of the list. The list must not be empty, and each caller
     * checks this first; for example, methods [OTP, EID] leave [EID] here while OTP runs. With a
     * memo, a dialog shows it first. Its first listener calls over() and ends the flow as CANCEL
     * for that method; the second runs the method.
     */
    private static void identifyWork(Context context, EventType eventType, List<IdentifyHint.IdentifyHintMethod> verifyMethods, IdentifyFinalResult idfFinalResult) {
        IdentifyHint.IdentifyHintMethod verifyMethod = verifyMethods.remove(0);
        if (TextUtils.isEmpty(verifyMethod.memo)) {
            dealVerify(context, eventType, verifyMethod, idfFinalResult, verifyMethods);
        } else {
            UIExecutor.submit(() -> {
                DialogUtils.showDialog(context, verifyMethod.memo, null, null, true, view -> {
                    Log.e("LIB_RSK", "用户取消");
                    over();
                    idfFinalResult.onIdentifyFinalResult(Verification.with(verifyMethod.method, VerifyResult.CANCEL, VerifyMessage.with("user cancel")));
                }, view -> {
                    dealVerify(context, eventType, verifyMethod, idfFinalResult, verifyMethods);
                });
            });
        }

    }

    /**
     * Runs one method and decides what follows from its result event. A null method is skipped in
     * favour of the next one, or ends the flow as REJECT with "no verifyMethod" when none remain.
     */
    private static void dealVerify(Context context, EventType eventType, IdentifyHint.IdentifyHintMethod verifyMethod, IdentifyFinalResult idfFinalResult, List<IdentifyHint.IdentifyHintMethod> verifyMethods) {
        if (verifyMethod.method != null) {
            Log.e("LIB_RSK", "开始验证=" + verifyMethod.method);
            // The watch is registered before the screen is started so that screen's result event
            // is not missed. Handling runs on the UI executor.
            subscriptionID = EVBus.getInstance().watchOnce(RiskIdentifyEvent.class).trigger(riskIdentifyEvent -> UIExecutor.submit(() -> {
                if (riskIdentifyEvent.value.result() == VerifyResult.PASS) {
                    // PASS with no methods left ends the flow, and the callback runs before
                    // over(), so IdentifyModel is still filled during it, unlike on the reject
                    // path. PASS with methods left moves on to the next one, e.g. EID after OTP
                    // passed.
                    if (verifyMethods.isEmpty()) {
                        Log.e("LIB_RSK", "验证通过=");
                        if (idfFinalResult != null) {
                            idfFinalResult.onIdentifyFinalResult(riskIdentifyEvent.value);
                        }
                        over();
                    } else {
                        Log.e("LIB_RSK", "继续啊验证=");
                        identifyWork(context, eventType, verifyMethods, idfFinalResult);
                    }
                } else if (riskIdentifyEvent.value.result() == VerifyResult.REPLACE) {
                    Log.e("LIB_RSK", "修改验证方式");

                    // REPLACE drops the remaining methods and nulls the ticket so launchOld's
                    // in-progress check lets the relaunch through. The relaunch uses
                    // IdentifyModel.currencyIdentifyHint, which replaceLaunch sets before
                    // publishing.
                    verifyMethods.clear();
                    identifyTicket = null;
                    launchOld(context, eventType, IdentifyModel.currencyIdentifyHint, idfFinalResult);
                } else {
                    // Any other result, such as REJECT or CANCEL, ends the flow: state is cleared
                    // first, then the callback gets the event's Verification unchanged.
                    Log.e("LIB_RSK", "验证拒绝=" + riskIdentifyEvent.value.method().value + "  " + riskIdentifyEvent.value.message().value);
                    verifyMethods.clear();
                    over();
                    if (idfFinalResult != null) {
                        idfFinalResult.onIdentifyFinalResult(riskIdentifyEvent.value);
                    }
                }
            }));
            startVerifyByMethod(context, verifyMethod.method, eventType, idfFinalResult);
        } else {
            if (!verifyMethods.isEmpty()) {
                Log.e("LIB_RSK", "此验证方式不存在 继续其他验证");
                identifyWork(context, eventType, verifyMethods, idfFinalResult);
            } else {
                Log.e("LIB_RSK", "无法验证= 验证方式不存在 ");
                over();
                if (idfFinalResult != null) {
                    idfFinalResult.onIdentifyFinalResult(Verification.with(VerifyMethod.PASSWORD, VerifyResult.REJECT, VerifyMessage.with("no verifyMethod")));
                }
            }
        }
    }

    /**
     * Opens the screen for a method. On Android, starting an activity from a non-Activity context
     * needs FLAG_ACTIVITY_NEW_TASK. The password view needs an Activity, so it falls back to the
     * top activity; if there is none, the flow ends as REJECT. Methods other than these four start
     * nothing.
     */
    private static void startVerifyByMethod(Context context, VerifyMethod verifyMethod, EventType eventType, IdentifyFinalResult idfFinalResult) {
        Intent intent = new Intent();
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        switch (verifyMethod) {
            case EID:
                intent.setClass(context, EidActivity.class);
                context.startActivity(intent);
                break;
            case OTP:
                intent.setClass(context, OTPActivity.class);
                context.startActivity(intent);
                break;
            case LIVE_DETECT:
                intent.setClass(context, LiveActivity.class);
                context.startActivity(intent);
                break;
            case PASSWORD:
                if (!(context instanceof Activity)) {
                    if (ActivityUtils.getTopActivity() != null) {
                        // PwdAuthView receives the current identifyTicket, which launchOld set
                        // before this step began.
                        new PwdAuthView(ActivityUtils.getTopActivity(), eventType, identifyTicket);
                    } else {
                        over();
                        if (idfFinalResult != null) {
                            idfFinalResult.onIdentifyFinalResult(Verification.with(VerifyMethod.PASSWORD, VerifyResult.REJECT, VerifyMessage.with("context must be activity")));
                        }
                    }
                } else {
                    new PwdAuthView(context, eventType, identifyTicket);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Offers the other available verification methods in a bottom dialog; currencyIdentifyHint
     * must be set. Hints with no methods are left out, as are hints whose first method equals the
     * current hint's first method. Picking one tells replaceResult true, stores it as the current
     * hint and publishes REPLACE, which the watcher in dealVerify handles by relaunching.
     * Cancelling tells replaceResult false.
     */
    public static void replaceLaunch(Activity activity, Satan<Boolean> replaceResult) {
        if (IdentifyModel.identifyHints == null) {
            return;
        }
        List<CharSequence> nameList = new ArrayList<>();
        // Once entries are skipped, dialog positions differ from positions in identifyHints, so
        // this maps dialog position to hint. For example, with hints [OTP current, EID, LIVE],
        // position 0 is EID and 1 is LIVE.
        SparseArray<IdentifyHint> map = new SparseArray<>();
        for (IdentifyHint identifyHint : IdentifyModel.identifyHints) {
            if (identifyHint.identifyMethods == null || identifyHint.identifyMethods.isEmpty()) {
                continue;
            }
            if (identifyHint.identifyMethods.get(0).method == IdentifyModel.currencyIdentifyHint.identifyMethods.get(0).method) {
                continue;
            }
            nameList.add(identifyHint.identifyMethods.get(0).hint);
            map.put(nameList.size() - 1, identifyHint);
        }
        // The dialog is shown on the top activity; the passed activity only supplies the cancel
        // label.
        DialogUtils.showBottomDialog(ActivityUtils.getTopActivity(), nameList, activity.getString(R.string.widget_cancel), (view, i) -> {
            if (replaceResult != null) {
                replaceResult.engulf(true);
            }
            IdentifyModel.currencyIdentifyHint = map.get(i);
            EVBus.getInstance().publish(RiskIdentifyEvent.with(Verification.with(null, VerifyResult.REPLACE, null)));
        }, view -> {
            if (replaceResult != null) {
                replaceResult.engulf(false);
            }
        });
    }

    /**
     * Switches straight to the first hint whose first method equals the given one: it stores that
     * hint and its ticket, publishes REPLACE and returns true. It returns false and publishes
     * nothing when hints are missing or none match.
     */
    public static boolean replaceLaunch(VerifyMethod method) {
        if (IdentifyModel.identifyHints == null || IdentifyModel.identifyHints.isEmpty()) {
            return false;
        }
        for (IdentifyHint identifyHint : IdentifyModel.identifyHints) {
            if (identifyHint.identifyMethods == null || identifyHint.identifyMethods.isEmpty()) {
                continue;
            }
            if (identifyHint.identifyMethods.get(0).method == method) {
                IdentifyModel.currencyIdentifyHint = identifyHint;
                identifyTicket = IdentifyTicket.with(identifyHint.identifyTicket);
                EVBus.getInstance().publish(RiskIdentifyEvent.with(Verification.with(null, VerifyResult.REPLACE, null)));
                return true;
            }
        }
        return false;
    }

    /**
     * Ends the local flow. It stops the pending watch, clears the ticket so launchOld accepts a
     * new flow, and resets IdentifyModel, after which replaceLaunch has no hints to offer.
     */
    public static void over() {
        if (subscriptionID != null) {
            EVBus.getInstance().stopWatch(subscriptionID);
            subscriptionID = null;
        }
        identifyTicket = null;
        IdentifyModel.identifyHints = null;
        IdentifyModel.currencyIdentifyHint = null;
        IdentifyModel.maskedPhoneNumber = null;
        IdentifyModel.pwdShowInfo = null;
        IdentifyModel.chooseAnotherTxt = null;
    }

    /**
     * Wrapper whose list field gives the JSON the shape that ListIdentifyHint parses in the list
     * launch.
     */
    private static class ListOldIdentifyHint {
        public List<IdentifyHint> list;

        public ListOldIdentifyHint(List<IdentifyHint> list) {
            this.list = list;
        }
    }
}
