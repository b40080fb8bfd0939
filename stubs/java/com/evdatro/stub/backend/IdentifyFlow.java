/*
 * Stand-in for the identify flow that the native client library (hundun_android) runs on the
 * device: it holds the hints of a launched check, asks the app's screens for one method
 * after another through the observers the app registered, sends each check to the backend with
 * the current identify ticket, and reports the final result to the launch callback. Also the
 * client side of the guard confirm (the guard token the client keeps).
 */
package com.evdatro.stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class IdentifyFlow {

    private static JniDoor.Push observer;
    private static JniDoor.Push memoObserver;

    /** The launched check: all hints offered, the current one, its methods still to pass. */
    private static List<JsonObject> hints = new ArrayList<>();
    /** The current hint; it stays readable after the flow ends, until the next launch. */
    private static JsonObject current;
    private static boolean running;
    private static List<JsonObject> pending = new ArrayList<>();
    private static String chooseAnotherTxt = "";
    private static JniDoor.Push resultCallback;

    private IdentifyFlow() {
    }

    static void register() {
        JniDoor.serve("IdentifyApi.observer", call -> {
            observer = call.callback(0);
            return null;
        });
        JniDoor.serve("IdentifyApi.observerMemo", call -> {
            memoObserver = call.callback(0);
            return null;
        });
        JniDoor.serve("IdentifyApi.launch", call -> {
            JsonObject args = IdentityHandlers.args(call.body());
            JsonElement hint = args.get("identifyHint");
            if (hint == null || !hint.isJsonObject()) {
                throw new Backend.Failure(Backend.CODE_BAD_REQUEST, "Nothing to verify.");
            }
            start(Collections.singletonList(hint.getAsJsonObject()), "", call.callback(1));
            return null;
        });
        JniDoor.serve("IdentifyApi.launchCanChoose", call -> {
            JsonObject args = IdentityHandlers.args(call.body());
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : IdentityHandlers.array(args, "identifyHints")) {
                if (e.isJsonObject()) {
                    list.add(e.getAsJsonObject());
                }
            }
            if (list.isEmpty()) {
                throw new Backend.Failure(Backend.CODE_BAD_REQUEST, "Nothing to verify.");
            }
            String txt = IdentityHandlers.str(args, "chooseAnotherTxt");
            start(list, txt == null ? "" : txt, call.callback(1));
            return null;
        });
        JniDoor.serve("IdentifyApi.memoResult", call -> {
            JsonElement yes = call.body().get("args");
            if (!running) {
                return null;
            }
            if (yes != null && yes.isJsonPrimitive() && yes.getAsBoolean()) {
                askMethod(pending.get(0));
            } else {
                finish(IdentityHandlers.identifyResult("cancel", "user cancel", "CANCEL", 0));
            }
            return null;
        });
        JniDoor.serve("IdentifyApi.canReplace", call -> JniDoor.result(hints.size() > 1));
        JniDoor.serve("IdentifyApi.getCanReplaceIdentifyHints", call -> JniDoor.result(Collections.singletonMap("list", hints)));
        JniDoor.serve("IdentifyApi.getChooseAnotherTxt", call -> JniDoor.result(chooseAnotherTxt));
        JniDoor.serve("IdentifyApi.getCurrencyIdentifyHint", call -> {
            if (current == null) {
                throw new Backend.Failure(Backend.CODE_BAD_REQUEST, "No verification is in progress.");
            }
            return JniDoor.result(current);
        });
        JniDoor.serve("IdentifyApi.replaceLaunch", call -> {
            JsonObject hint = IdentityHandlers.args(call.body());
            if (running && hint.has("identifyTicket")) {
                begin(hint);
            }
            return null;
        });
        JniDoor.serve("IdentifyApi.nextIdentify", call -> {
            JsonObject result = IdentityHandlers.args(call.body());
            if (!running) {
                return null;
            }
            if (!"pass".equals(IdentityHandlers.str(result, "result"))) {
                finish(result);
            } else {
                pending.remove(0);
                if (pending.isEmpty()) {
                    finish(result);
                } else {
                    next();
                }
            }
            return null;
        });
        JniDoor.serve("IdentifyApi.cancel", call -> {
            if (running) {
                finish(IdentityHandlers.identifyResult("cancel", "user cancel", "CANCEL", 0));
            }
            return null;
        });

        // The checks: sent to the backend with the current identify ticket.
        JniDoor.serve("IdentifyApi.sendOTP", call -> server("IdentifyApi.sendOTP", new JsonObject()));
        JniDoor.serve("IdentifyApi.verifyOTP", call -> server("IdentifyApi.verifyOTP", IdentityHandlers.args(call.body())));
        JniDoor.serve("IdentifyApi.verifyEid", call -> server("IdentifyApi.verifyEid", IdentityHandlers.args(call.body())));
        JniDoor.serve("IdentifyApi.verifyPaymentPWD", call -> server("IdentifyApi.verifyPaymentPWD", IdentityHandlers.args(call.body())));
        JniDoor.serve("IdentifyApi.queryAvailableMode", call -> server("IdentifyApi.queryAvailableMode", new JsonObject()));
        JniDoor.serve("IdentifyApi.verifyLiving", call -> {
            // The recorded package is read from the file the app wrote and sent as it is.
            JsonObject body = new JsonObject();
            String path = IdentityHandlers.str(IdentityHandlers.args(call.body()), "path");
            String data = path == null ? null : IdentityHandlers.readFile(path);
            body.addProperty("data", data == null ? "" : data);
            return server("IdentifyApi.verifyLiving", body);
        });

        // Login check and third-party sign-ins: a session the backend opens is the client's from now on.
        for (String api : new String[]{"LoginApi.loginCheck", "OauthLoginApi.thirdLogin", "OauthLoginApi.thirdRegister", "OauthLoginApi.uaePassLogin",
                "OauthLoginApi.uaePassRegister"}) {
            JniDoor.serve(api, call -> {
                String reply = JniDoor.server(api, call.body().toString(), NativeClient.accessToken());
                JsonObject session = Backend.parse(reply);
                if (session.has("uid")) {
                    NativeClient.signIn(IdentityHandlers.str(session, "uid"), IdentityHandlers.str(session, "accessKey"), IdentityHandlers.str(session, "token"));
                }
                return reply;
            });
        }

        // Guard judgement: a feature that needs no checks comes with a guard token, kept by the client.
        JniDoor.serve("GuardApiBridge.naiveCheckRemoteGuardJudgement", call -> {
            String reply = JniDoor.server("GuardApiBridge.naiveCheckRemoteGuardJudgement", call.body().toString(), NativeClient.accessToken());
            String token = IdentityHandlers.str(Backend.parse(reply).getAsJsonObject("result"), "guardToken");
            if (token != null) {
                NativeClient.guardToken(token);
            }
            return reply;
        });

        // Guard confirm: the guard token the backend issues is kept by the client.
        JniDoor.serve("GuardApiBridge.naiveGuardConfirm", call -> {
            String reply = JniDoor.server("GuardApiBridge.naiveGuardConfirm", call.body().toString(), NativeClient.accessToken());
            JsonObject result = Backend.parse(reply).getAsJsonObject("result");
            NativeClient.guardToken(IdentityHandlers.str(result, "guardToken"));
            return reply;
        });
    }

    private static void start(List<JsonObject> offered, String txt, JniDoor.Push callback) {
        hints = new ArrayList<>(offered);
        chooseAnotherTxt = txt;
        resultCallback = callback;
        running = true;
        begin(hints.get(0));
    }

    /** Makes hint the current one and asks for its first method. */
    private static void begin(JsonObject hint) {
        current = hint;
        pending = new ArrayList<>();
        for (JsonElement m : IdentityHandlers.array(hint, "identifyMethods")) {
            if (m.isJsonObject()) {
                pending.add(m.getAsJsonObject());
            }
        }
        if (pending.isEmpty()) {
            finish(IdentityHandlers.identifyResult("reject", "no verifyMethod", "REJECT", 0));
        } else {
            next();
        }
    }

    /** Asks for the next method, through its memo first when it has one. */
    private static void next() {
        JsonObject method = pending.get(0);
        String memo = IdentityHandlers.str(method, "memo");
        if (memo != null && !memo.isEmpty() && memoObserver != null) {
            memoObserver.push(memo);
        } else {
            askMethod(method);
        }
    }

    private static void askMethod(JsonObject method) {
        if (observer == null) {
            finish(IdentityHandlers.identifyResult("reject", "The verification screens are not ready.", "REJECT", 0));
            return;
        }
        observer.push(Backend.GSON.toJson(IdentityHandlers.str(method, "method")));
    }

    private static void finish(Object result) {
        JniDoor.Push callback = resultCallback;
        resultCallback = null;
        running = false;
        pending = new ArrayList<>();
        if (callback != null) {
            callback.push(Backend.GSON.toJson(result));
        }
    }

    /**
     * A check sent to the backend under the identify ticket the app handed in (a check made outside
     * a launched flow, as the crypto cashier's password), else under the current one; the reply
     * as it comes.
     */
    private static String server(String api, JsonObject body) {
        String given = IdentityHandlers.str(body, "identifyTicket");
        if (given == null || given.isEmpty()) {
            if (!running) {
                throw new Backend.Failure(Backend.CODE_BAD_REQUEST, "No verification is in progress.");
            }
            body.addProperty("identifyTicket", IdentityHandlers.str(current, "identifyTicket"));
        }
        return JniDoor.server(api, body.toString(), NativeClient.accessToken());
    }
}
