/*
 * Talks to the on-device FIDO SDK to find out whether a fingerprint or face authenticator is
 * available, to run a registration policy check, and to start a local deregistration. The SDK
 * answers through Android Handlers, so the blocking checks start a worker thread with its own
 * Looper, create their Handlers there, and wait on a one-count CountDownLatch that the handler
 * releases after writing an atomic result; the caller then quits the worker's Looper. Discovery
 * also caches the found AAIDs in static lists that loadingDeviceAAIDs later returns.
 */
package com.evdatro.android.rskidf.password.domain.repo.impl;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import cn.com.dalrevex.fido.FidoSDK;
import cn.com.dalrevex.fido.bean.uafclient.DiscoveryData;
import cn.com.dalrevex.fido.bean.uafclient.UAFMessage;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.rskidf.password.domain.repo.FidoLocalRepo;
import com.evdatro.android.rskidf.password.domain.value.biz.AAID;
import com.evdatro.android.rskidf.password.domain.value.biz.FidoAuthenticator;
import com.evdatro.android.rskidf.password.domain.value.biz.FidoPolicyCheckResult;
import com.evdatro.android.rskidf.password.domain.value.biz.UAFDeRegReq;
import com.evdatro.android.rskidf.password.domain.value.biz.UAFRegCheckReq;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class FidoLocalRepoImpl implements FidoLocalRepo {
    private final Context context;
    /**
     * Mode strings passed to FidoSDK.discover; FIDO_FACE selects the face mode, and every other
     * authenticator selects the finger mode.
     */
    private static final String DISCOVER_MODE_FINGER = "2";
    private static final String DISCOVER_MODE_FACE = "16";
    /**
     * Static, so shared by all instances; each list stays null until a discovery reports at least
     * one authenticator of its kind, and each later such discovery replaces it.
     */
    private static List<AAID> fingerAAIDs = null;
    private static List<AAID> faceAAIDs = null;

    public FidoLocalRepoImpl(Context context) {
        this.context = context;
    }

    /**
     * Blocks the caller until one of the discovery handlers counts down the latch; the answer is
     * true only when the success handler saw a non-empty authenticator list, and in that case the
     * matching static AAID list is refreshed too.
     */
    @Override
    public Result<ModelError, Boolean> isDeviceSupported(FidoAuthenticator fidoAuthenticator) {
        CountDownLatch countDownLatch = new CountDownLatch(1);
        AtomicBoolean supported = new AtomicBoolean(false);
        return Result.trying(() -> {
            // Set by the worker before discover is called, so it is already filled by the time any
            // handler releases the latch.
            AtomicReference<Looper> myLooper = new AtomicReference<>();
            new Thread(() -> {
                // The Looper must exist before the handlers are constructed, because a no-argument
                // Handler binds to the current thread's Looper and fails on a thread without one.
                myLooper.set(workingLooper());
                if (fidoAuthenticator.equals(FidoAuthenticator.FIDO_FACE)) {
                    FidoSDK.getInstance(context).discover(DISCOVER_MODE_FACE, new FaceDiscoveredHandler(countDownLatch, supported), new FaceDiscoverFailedHandler(countDownLatch, supported));
                } else {
                    FidoSDK.getInstance(context).discover(DISCOVER_MODE_FINGER, new FingerDiscoveredHandler(countDownLatch, supported), new FingerDiscoverFailedHandler(countDownLatch, supported));
                }
                // Blocks this worker, dispatching the SDK's messages to the handlers, until the
                // caller quits the Looper.
                Looper.loop();
            }).start();
            // Waits, with no timeout, for the single countDown from whichever handler runs.
            countDownLatch.await();
            if (myLooper.get() != null) {
                // Ends the worker's message loop so its thread can finish; the result was written
                // before the latch opened.
                myLooper.get().quit();
            }
            Log.e("LIB_RISK", "FidoLocal check isDeviceSupported = " + supported.get());
            return supported.get();
        }).mapLeft(throwable -> {
            Log.e("LIB_RISK", "FidoLocal check isDeviceSupported exception= " + throwable.getMessage());
            return ModelError.fromLocalException(throwable);
        });
    }

    /**
     * Does no discovery itself; it wraps the list cached by the last positive isDeviceSupported
     * call for the same kind, which is null if there has been none.
     */
    @Override
    public Result<ModelError, List<AAID>> loadingDeviceAAIDs(FidoAuthenticator authenticator) {
        Log.e("LIB_RISK", "FidoLocal loadingDeviceAAIDs deviceids = " + (authenticator.equals(FidoAuthenticator.FIDO_FACE) ? faceAAIDs : fingerAAIDs));
        return Result.lift(authenticator.equals(FidoAuthenticator.FIDO_FACE) ? faceAAIDs : fingerAAIDs);
    }

    /**
     * Converts an Option to a Result: a present value becomes the right side via Result.lift, and
     * an empty option becomes a left holding the given value. Both arguments must be non-null.
     */
    public static <L, R> Result<L, R> toResult(Option<R> option, L left) {
        Objects.requireNonNull(option, "Option<R> should not be null");
        Objects.requireNonNull(left, "Option<R> to Result<L, R> generator should not be null");
        return (Result) option.map(Result::lift).getOrElse(() -> Result.liftLeft(left));
    }

    /**
     * Validates the request, then runs the SDK policy check on a worker thread with its own
     * Looper, the same way as isDeviceSupported, and returns the Success or Failed chosen by
     * CheckingPolicyHandler. A Throwable left from either stage, including the null check, is
     * logged and turned into a ModelError.
     */
    @Override
    public Result<ModelError, FidoPolicyCheckResult> checkFidoPolicy(UAFRegCheckReq uafRegCheckReq) {
        return Result.trying(() -> {
            Objects.requireNonNull(uafRegCheckReq, "regCheckReq should not be null");
            return uafRegCheckReq;
        }).flatMap((checkReq) -> {
            CountDownLatch countDownLatch = new CountDownLatch(1);
            AtomicReference<FidoPolicyCheckResult> policyCheckResultRef = new AtomicReference<>(FidoPolicyCheckResult.Failed);
            UAFMessage uafMessage = new UAFMessage();
            uafMessage.uafProtocolMessage = uafRegCheckReq.value;
            return Result.trying(() -> {
                AtomicReference<Looper> myLooper = new AtomicReference<>();
                new Thread(() -> {
                    myLooper.set(workingLooper());
                    FidoSDK.getInstance(context).checkPolicy(uafMessage, new CheckingPolicyHandler(countDownLatch, policyCheckResultRef));
                    Looper.loop();
                }).start();
                countDownLatch.await();
                if (myLooper.get() != null) {
                    myLooper.get().quit();
                }
                Log.e("LIB_RISK", "FidoLocal checkFidoPolicy result = " + policyCheckResultRef.get().name());
                return policyCheckResultRef.get();
            });
        }).mapLeft(throwable -> {
            Log.e("LIB_RISK", "FidoLocal checkFidoPolicy exception = " + throwable.getMessage());
            return ModelError.fromLocalException(throwable);
        });
    }

    /**
     * Posts the deregistration message to the SDK on the UI executor and returns Nothing straight
     * away, so the result does not depend on the SDK's answer.
     */
    @Override
    public Result<ModelError, Nothing> deRegisterLocal(UAFDeRegReq uafDeRegReq) {
        UAFMessage uafMessage = new UAFMessage();
        uafMessage.uafProtocolMessage = uafDeRegReq.value;
        Log.e("LIB_RISK", "FidoLocal deRegisterLocal uafDeRegReq = " + uafDeRegReq.value);
        UIExecutor.submit(() -> {
                    FidoSDK.getInstance(context).processUAFOperation(uafMessage, new Handler() {
                        @Override
                        public void handleMessage(Message msg) {

                        }
                    }, new Handler() {
                        @Override
                        public void handleMessage(Message msg) {

                        }

                    });
                }
        );
        return Result.lift(Nothing.instance);
    }

    /**
     * Prepares a Looper for the current thread and returns it; Looper.prepare throws if the thread
     * already has one, so it is called once per fresh worker thread.
     */
    private Looper workingLooper() {
        Looper.prepare();
        return Looper.myLooper();
    }

    /**
     * Turns the policy-check reply into Success or Failed using the short under the ERROR key of
     * the message data, then releases the waiting caller.
     */
    private static class CheckingPolicyHandler extends Handler {
        private final CountDownLatch countDownLatch;
        private final AtomicReference<FidoPolicyCheckResult> result;

        private CheckingPolicyHandler(CountDownLatch countDownLatch, AtomicReference<FidoPolicyCheckResult> policyCheckResultRef) {
            this.countDownLatch = countDownLatch;
            this.result = policyCheckResultRef;
        }

        @Override // android.os.Handler
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            // The short is sign-extended before masking: 0xC000 (-16384) and 0xFFFF (-1) keep the
            // mask bits and pass, while 0x4000 and 0 give other values and fail.
            short s = bundle.getShort("ERROR");
            // success when both top bits of the error code are set
            if ((s & ~0x3fff) == -16384) {
                result.set(FidoPolicyCheckResult.Success);
            } else {
                result.set(FidoPolicyCheckResult.Failed);
            }
            // Counted down only after the result is set, so the caller reads the final value once
            // await returns.
            countDownLatch.countDown();
        }
    }

    /**
     * Failure callback of face discovery: logs the error code, reports unsupported and leaves
     * faceAAIDs as it was.
     */
    private static class FaceDiscoverFailedHandler extends Handler {
        private final CountDownLatch countDownLatch;
        private final AtomicBoolean faceSupported;

        private FaceDiscoverFailedHandler(CountDownLatch countDownLatch, AtomicBoolean supported) {
            this.countDownLatch = countDownLatch;
            this.faceSupported = supported;
        }

        @Override // android.os.Handler
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            short errorcode = bundle.getShort("ERROR");
            System.out.println("error on isFingerprintSupported: " + errorcode);
            faceSupported.set(false);
            countDownLatch.countDown();
        }
    }

    /**
     * Same as the face failure handler but for finger discovery; it also calls the base
     * handleMessage first.
     */
    private static class FingerDiscoverFailedHandler extends Handler {
        private final CountDownLatch countDownLatch;
        private final AtomicBoolean fingerSupported;

        private FingerDiscoverFailedHandler(CountDownLatch countDownLatch, AtomicBoolean supported) {
            this.countDownLatch = countDownLatch;
            this.fingerSupported = supported;
        }

        @Override // android.os.Handler
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            short errorcode = bundle.getShort("ERROR");
            System.out.println("error on isFingerprintSupported: " + errorcode);
            fingerSupported.set(false);
            countDownLatch.countDown();
        }
    }

    /**
     * Success callback of face discovery: copies each available authenticator's AAID into a new
     * list, stores it as faceAAIDs and reports supported.
     */
    private static class FaceDiscoveredHandler extends Handler {
        private final CountDownLatch countDownLatch;
        private final AtomicBoolean faceSupported;

        private FaceDiscoveredHandler(CountDownLatch countDownLatch, AtomicBoolean supported) {
            this.countDownLatch = countDownLatch;
            this.faceSupported = supported;
        }

        @Override // android.os.Handler
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DiscoveryData discoveryData = (DiscoveryData) msg.obj;
            // An empty list counts as unsupported: the flag keeps its false start value and the
            // cached list is kept, but the latch is still released. Example: two authenticators
            // give a two-entry faceAAIDs and true.
            if (discoveryData.availableAuthenticators.size() > 0) {
                List<AAID> aaidList = new ArrayList<>();
                for (int i = 0; i < discoveryData.availableAuthenticators.size(); i++) {
                    aaidList.add(AAID.with(discoveryData.availableAuthenticators.get(i).aaid));
                }
                faceAAIDs = aaidList;
                faceSupported.set(true);
            }
            countDownLatch.countDown();
        }
    }

    /**
     * Finger counterpart of FaceDiscoveredHandler, filling fingerAAIDs instead.
     */
    private static class FingerDiscoveredHandler extends Handler {
        private final CountDownLatch countDownLatch;
        private final AtomicBoolean fingerSupported;

        private FingerDiscoveredHandler(CountDownLatch countDownLatch, AtomicBoolean supported) {
            this.countDownLatch = countDownLatch;
            this.fingerSupported = supported;
        }

        @Override // android.os.Handler
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DiscoveryData discoveryData = (DiscoveryData) msg.obj;
            if (discoveryData.availableAuthenticators.size() > 0) {
                List<AAID> aaidList = new ArrayList<>();
                for (int i = 0; i < discoveryData.availableAuthenticators.size(); i++) {
                    aaidList.add(AAID.with(discoveryData.availableAuthenticators.get(i).aaid));
                }
                fingerAAIDs = aaidList;
                fingerSupported.set(true);
            }
            countDownLatch.countDown();
        }
    }
}
