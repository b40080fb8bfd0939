/*
 * Drives FidoSDK for device-side FIDO work. isSupportedFido and checkFidoPolicy each start a
 * worker thread that prepares a Looper, creates the SDK Handler callbacks on it and loops.
 * Meanwhile the calling thread blocks on a CountDownLatch until the callbacks count down, then
 * quits the looper and reads the outcome from atomics. Discovery also stores the found AAIDs in
 * static lists that loadingDeviceAAIDs returns, so discovery must run first to fill them.
 * openDevice and closeDevice only submit an SDK operation to UIExecutor and report its outcome
 * through main-looper handlers.
 */
package com.evdatro.android.fido.domain.repo.impl;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import cn.com.dalrevex.fido.FidoSDK;
import cn.com.dalrevex.fido.bean.uafclient.DiscoveryData;
import cn.com.dalrevex.fido.bean.uafclient.UAFMessage;

import com.evdatro.android.fido.domain.error.FidoError;
import com.evdatro.android.fido.domain.repo.FidoLocalRepo;
import com.evdatro.android.fido.domain.value.AAID;
import com.evdatro.android.fido.domain.value.FidoPolicyCheckResult;
import com.evdatro.android.fido.domain.value.FidoType;
import com.evdatro.android.fido.domain.value.UAFDeRegReq;
import com.evdatro.android.fido.domain.value.UAFRegCheckReq;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Satan;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class FidoLocalRepoImpl implements FidoLocalRepo {
    /**
     * Held weakly so the repo does not keep the Activity alive; each SDK call reads it when it
     * runs.
     */
    private final WeakReference<Activity> activity;
    private static final String DISCOVER_MODE_FINGER = "2";
    private static final String DISCOVER_MODE_FACE = "16";
    /**
     * Static, so shared by every instance: written by the discovered handlers on worker threads
     * and read by loadingDeviceAAIDs. Each stays null until a discovery finds an authenticator,
     * and a later discovery finding none keeps the previous list.
     */
    private static List<AAID> fingerAAIDs = null;
    private static List<AAID> faceAAIDs = null;

    public FidoLocalRepoImpl(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    /**
     * Runs one SDK discovery per requested type and combines the flags. ALL runs both; FACE or
     * FINGER runs only that one, so a single-type request yields that type or NONE, never ALL.
     * Failures caught by Result.trying, such as an interrupted wait, are logged and become
     * ModelError.fromLocalException.
     */
    @Override
    public Result<ModelError, FidoType> isSupportedFido(FidoType fidoType) {
        return Result.trying(() -> {
            // Other types return NONE at once without touching the SDK.
            if (!fidoType.equals(FidoType.ALL) && !fidoType.equals(FidoType.FACE) && !fidoType.equals(FidoType.FINGER)) {
                return FidoType.NONE;
            }
            // One count per discovery started below: 2 for ALL, 1 otherwise; each handler counts
            // down once per message, so the wait ends when every started discovery has reported.
            final CountDownLatch countDownLatch = new CountDownLatch(fidoType.equals(FidoType.ALL) ? 2 : 1);
            final AtomicBoolean fingerSupport = new AtomicBoolean(false);
            final AtomicBoolean faceSupport = new AtomicBoolean(false);
            final AtomicReference<Looper> atomicReference = new AtomicReference<>();
            new Thread(() -> {
                // Must come before the handler constructors: the no-argument Handler constructor
                // binds to the current thread's Looper, so the handlers below receive their
                // messages on this worker.
                atomicReference.set(workingLooper());
                if (fidoType.equals(FidoType.ALL) || fidoType.equals(FidoType.FACE)) {
                    //face
                    FidoSDK.getInstance(activity.get()).discover(DISCOVER_MODE_FACE,
                            new FaceDiscoveredHandler(countDownLatch, faceSupport),
                            new FaceDiscoverFailedHandler(countDownLatch, faceSupport));
                }
                if (fidoType.equals(FidoType.ALL) || fidoType.equals(FidoType.FINGER)) {
                    //finger
                    FidoSDK.getInstance(activity.get()).discover(DISCOVER_MODE_FINGER,
                            new FingerDiscoveredHandler(countDownLatch, fingerSupport),
                            new FingerDiscoverFailedHandler(countDownLatch, fingerSupport));
                }
                Looper.loop();
            }).start();
            // Waits with no timeout; quitting the looper afterwards lets Looper.loop return so the
            // worker thread ends.
            countDownLatch.await();
            if (atomicReference.get() != null) {
                atomicReference.get().quit();
            }
            // Example: FINGER requested, one authenticator found, face flag stays false, so the
            // result is FINGER.
            if (fingerSupport.get() && faceSupport.get()) {
                return FidoType.ALL;
            } else if (faceSupport.get()) {
                return FidoType.FACE;
            } else if (fingerSupport.get()) {
                return FidoType.FINGER;
            } else {
                return FidoType.NONE;
            }
        }).mapLeft(e -> {
            Log.e("LIB_RISK", "FidoLocal check isSupportedFido exception= " + e.getMessage());
            return ModelError.fromLocalException(e);
        });
    }

    /**
     * Returns the face list for FACE and the finger list for any other type, including ALL; it is
     * null until a discovery has stored one.
     */
    @Override
    public Result<ModelError, List<AAID>> loadingDeviceAAIDs(FidoType fidoType) {
        Log.e("LIB_RISK", "FidoLocal loadingDeviceAAIDs deviceids = " + (fidoType.equals(FidoType.FACE) ? faceAAIDs : fingerAAIDs));
        return Result.lift(fidoType.equals(FidoType.FACE) ? faceAAIDs : fingerAAIDs);
    }

    /**
     * Turns a present Option value into a right via lift and an absent one into a left holding
     * left; both arguments must be non-null or requireNonNull throws first.
     */
    public static <L, R> Result<L, R> toResult(final Option<R> option, final L left) {
        Objects.requireNonNull(option, "Option<R> should not be null");
        Objects.requireNonNull(left, "Option<R> to Result<L, R> generator should not be null");
        return option.map(r -> Result.<L, R>lift(r)).getOrElse(() -> Result.<L, R>liftLeft(left));
    }

    /**
     * A null request fails the first step and becomes a ModelError; otherwise the same worker,
     * Looper and latch pattern as isSupportedFido waits for CheckingPolicyHandler's single
     * count-down, and the request's value is sent as the UAF protocol message.
     */
    @Override
    public Result<ModelError, FidoPolicyCheckResult> checkFidoPolicy(UAFRegCheckReq regCheckReq) {
        return Result.trying(() -> {
            Objects.requireNonNull(regCheckReq, "regCheckReq should not be null");
            return regCheckReq;
        }).flatMap(checkReq -> {
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            // Defaults to Failed, so only the handler setting Success changes the answer.
            final AtomicReference<FidoPolicyCheckResult> result = new AtomicReference(FidoPolicyCheckResult.Failed);
            UAFMessage uafMessage = new UAFMessage();
            uafMessage.uafProtocolMessage = checkReq.value;
            return Result.trying(() -> {
                final AtomicReference<Looper> atomicReference = new AtomicReference<>();
                new Thread(() -> {
                    atomicReference.set(workingLooper());
                    FidoSDK.getInstance(activity.get()).checkPolicy(uafMessage, new CheckingPolicyHandler(countDownLatch, result));
                    Looper.loop();
                }).start();
                countDownLatch.await();
                if (atomicReference.get() != null) {
                    atomicReference.get().quit();
                }
                Log.e("LIB_RISK", "FidoLocal checkFidoPolicy result = " + result.get().name());
                return result.get();
            });
        }).mapLeft(e -> {
            Log.e("LIB_RISK", "FidoLocal checkFidoPolicy exception = " + e.getMessage());
            return ModelError.fromLocalException(e);
        });
    }

    /**
     * Returns Nothing at once, so a right result means only that the SDK call was submitted to
     * UIExecutor. The resulting protocol message later goes to callback and a short error code to
     * errorCallback, both on the main thread.
     */
    @Override
    public Result<ModelError, Nothing> openDevice(UAFDeRegReq uafDeRegReq, Satan<String> callback, Satan<Short> errorCallback) {
        UAFMessage uafMessage = new UAFMessage();
        uafMessage.uafProtocolMessage = uafDeRegReq.value;
        Log.e("LIB_RISK", "FidoLocal deRegisterLocal uafDeRegReq = " + uafDeRegReq.value);
        UIExecutor.submit(() -> FidoSDK.getInstance(activity.get()).processUAFOperation(uafMessage, new OpenDeviceHandle(callback), new OpenDeviceErrorHandle(errorCallback)));
        return Result.lift(Nothing.instance);
    }

    /**
     * Same submit-and-return flow as openDevice, with the close handlers receiving the outcome.
     */
    @Override
    public Result<ModelError, Nothing> closeDevice(UAFDeRegReq uafDeRegReq, Satan<String> callback, Satan<Short> errorCallback) {
        UAFMessage uafMessage = new UAFMessage();
        uafMessage.uafProtocolMessage = uafDeRegReq.value;
        UIExecutor.submit(() -> FidoSDK.getInstance(activity.get()).processUAFOperation(uafMessage, new CloseDeviceHandle(callback), new CloseDeviceErrorHandle(errorCallback)));
        return Result.lift(Nothing.instance);
    }

    /**
     * Looper.prepare throws if the thread already has a Looper, so this is called only as the
     * first step of a fresh worker thread.
     */
    private Looper workingLooper() {
        Looper.prepare();
        return Looper.myLooper();
    }

    /**
     * On a non-empty discovery, marks finger supported and replaces the static finger list with
     * the AAIDs in SDK order.
     */
    private static class FingerDiscoveredHandler extends Handler {
        private final CountDownLatch countDownLatch;
        private final AtomicBoolean fingerSupported;

        private FingerDiscoveredHandler(final CountDownLatch countDownLatch, final AtomicBoolean fingerSupported) {
            this.countDownLatch = countDownLatch;
            this.fingerSupported = fingerSupported;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DiscoveryData discoveryData = (DiscoveryData) msg.obj;
            if (discoveryData.availableAuthenticators.size() > 0) {
                fingerSupported.set(true);
                List<AAID> ids = new ArrayList<>();
                for (int i = 0; i < discoveryData.availableAuthenticators.size(); i++) {
                    ids.add(AAID.with(discoveryData.availableAuthenticators.get(i).aaid));
                }
                fingerAAIDs = ids;
            }
            // Runs on both branches so an empty discovery still releases the waiting caller.
            countDownLatch.countDown();
        }
    }

    /**
     * Reads the short under key ERROR; code 0x24 still counts as supported, any other code as
     * unsupported, and the latch is counted down either way.
     */
    private static class FingerDiscoverFailedHandler extends Handler {
        private final CountDownLatch countDownLatch;
        private final AtomicBoolean fingerSupported;

        private FingerDiscoverFailedHandler(final CountDownLatch countDownLatch, final AtomicBoolean fingerSupported) {
            this.countDownLatch = countDownLatch;
            this.fingerSupported = fingerSupported;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle b = msg.getData();
            short errorCode = b.getShort("ERROR");
            System.out.println("error on isFingerprintSupported: " + errorCode);
            if (errorCode == 0x24) {
                fingerSupported.set(true);
            } else {
                fingerSupported.set(false);
            }
            countDownLatch.countDown();
        }
    }

    /**
     * Face counterpart of FingerDiscoveredHandler, storing into faceAAIDs.
     */
    private static class FaceDiscoveredHandler extends Handler {
        private final CountDownLatch countDownLatch;
        private final AtomicBoolean faceSupported;

        private FaceDiscoveredHandler(final CountDownLatch countDownLatch, final AtomicBoolean faceSupported) {
            this.countDownLatch = countDownLatch;
            this.faceSupported = faceSupported;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DiscoveryData discoveryData = (DiscoveryData) msg.obj;
            if (discoveryData.availableAuthenticators.size() > 0) {
                faceSupported.set(true);
                List<AAID> ids = new ArrayList<>();
                for (int i = 0; i < discoveryData.availableAuthenticators.size(); i++) {
                    ids.add(AAID.with(discoveryData.availableAuthenticators.get(i).aaid));
                }
                faceAAIDs = ids;
            }
            countDownLatch.countDown();
        }
    }

    /**
     * Face counterpart of FingerDiscoverFailedHandler, with the same 0x24 rule.
     */
    private static class FaceDiscoverFailedHandler extends Handler {
        private final CountDownLatch countDownLatch;
        private final AtomicBoolean faceSupported;

        private FaceDiscoverFailedHandler(final CountDownLatch countDownLatch, final AtomicBoolean faceSupported) {
            this.countDownLatch = countDownLatch;
            this.faceSupported = faceSupported;
        }

        @Override
        public void handleMessage(Message msg) {
            Bundle b = msg.getData();
            short errorCode = b.getShort("ERROR");
            System.out.println("error on isFingerprintSupported: " + errorCode);
            if (errorCode == 0x24) {
                faceSupported.set(true);
            } else {
                faceSupported.set(false);
            }
            countDownLatch.countDown();
        }
    }

    private static class CheckingPolicyHandler extends Handler {
        private final CountDownLatch countDownLatch;
        private final AtomicReference<FidoPolicyCheckResult> result;

        private CheckingPolicyHandler(final CountDownLatch countDownLatch, AtomicReference<FidoPolicyCheckResult> result) {
            this.countDownLatch = countDownLatch;
            this.result = result;
        }

        @Override
        public void handleMessage(Message msg) {
            Bundle b = msg.getData();
            // The short widens with sign extension, e.g. 0xC001 becomes 0xFFFFC001; a missing key
            // gives 0 from Bundle.getShort.
            int errorCode = b.getShort("ERROR");
            // Success needs bits 14 and 15 both set: 0xFFFFC001 & 0xC000 = 0xC000 gives Success,
            // while 0xFFFF8000 & 0xC000 = 0x8000 and 0 give Failed.
            int maskedErrorCode = errorCode & 0xc000;
            if (maskedErrorCode == 0xc000) {
                result.set(FidoPolicyCheckResult.Success);
            } else {
                result.set(FidoPolicyCheckResult.Failed);
            }
            countDownLatch.countDown();
        }
    }

    /**
     * Bound to the main Looper, so callback receives the SDK protocol message on the main thread;
     * a null callback is skipped.
     */
    private static class OpenDeviceHandle extends Handler {
        Satan<String> callback;

        private OpenDeviceHandle(final Satan<String> callback) {
            super(Looper.getMainLooper());
            this.callback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            UAFMessage uafMessage = (UAFMessage) msg.obj;
            String result = uafMessage.uafProtocolMessage;
            if (callback != null) {
                callback.engulf(result);
            }
        }
    }

    /**
     * Delivers the short under key ERROR to errorCallback on the main thread, skipping a null
     * callback.
     */
    private static class OpenDeviceErrorHandle extends Handler {
        Satan<Short> errorCallback;

        private OpenDeviceErrorHandle(final Satan<Short> errorCallback) {
            super(Looper.getMainLooper());
            this.errorCallback = errorCallback;
        }

        @Override
        public void handleMessage(Message msg) {
            Bundle b = msg.getData();
            short errorCode = b.getShort("ERROR");
            if (errorCallback != null) {
                errorCallback.engulf(errorCode);
            }
        }
    }

    private static class CloseDeviceHandle extends Handler {
        Satan<String> callback;

        private CloseDeviceHandle(final Satan<String> callback) {
            super(Looper.getMainLooper());
            this.callback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            UAFMessage uafMessage = (UAFMessage) msg.obj;
            String result = uafMessage.uafProtocolMessage;
            if (callback != null) {
                callback.engulf(result);
            }
        }
    }

    /**
     * Calls FidoError.fidoError with the code, then hands the raw short to errorCallback on the
     * main thread.
     */
    private static class CloseDeviceErrorHandle extends Handler {
        Satan<Short> errorCallback;

        private CloseDeviceErrorHandle(final Satan<Short> errorCallback) {
            super(Looper.getMainLooper());
            this.errorCallback = errorCallback;
        }

        @Override
        public void handleMessage(Message msg) {
            Bundle b = msg.getData();
            short errorCode = b.getShort("ERROR");
            FidoError.fidoError(errorCode);
            if (errorCallback != null) {
                errorCallback.engulf(errorCode);
            }
        }
    }
}
