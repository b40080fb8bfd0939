/*
 * Implements the local FIDO operations on top of FidoSDK for an Activity that is held only weakly.
 * The two query methods, isSupportedFido and checkFidoPolicy, are synchronous. Each starts a
 * worker thread that prepares a Looper, issues the SDK call with Handlers bound to that Looper,
 * and blocks the caller on a CountDownLatch until those Handlers count it down; it then quits the
 * Looper. Registration, deregistration and authentication are asynchronous and reach the caller's
 * callbacks through Handlers on the main Looper. A successful discovery stores authenticator AAIDs
 * in static lists that loadingDeviceAAIDs returns, so a discovery must run before those lists hold
 * anything.
 */
package com.evdatro.android.hundun.abs;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import cn.com.dalrevex.fido.FidoSDK;
import cn.com.dalrevex.fido.bean.uafclient.DiscoveryData;
import cn.com.dalrevex.fido.bean.uafclient.UAFMessage;

import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunResult;
import com.evdatro.android.hundun.HundunSideEffect1;
import com.evdatro.android.hundun.dto.fido.FidoPolicyCheckResult;
import com.evdatro.android.hundun.dto.fido.FidoType;
import com.evdatro.android.hundun.dto.fido.UAFAuthReq;
import com.evdatro.android.hundun.dto.fido.UAFRegCheckValue;
import com.evdatro.android.hundun.dto.fido.UafDeregReq;
import com.evdatro.android.hundun.dto.fido.UafRegReq;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class FidoLocalService extends FidoLocalServiceAbs {

    /**
     * Mode strings passed to FidoSDK.discover for the fingerprint query and the face query.
     */
    private static final String DISCOVER_MODE_FINGER = "2";
    private static final String DISCOVER_MODE_FACE = "16";
    /**
     * Static, so every instance shares them. Each stays null until a discovery for its type
     * reports at least one authenticator, and the next such discovery replaces it whole. They are
     * written on the worker thread's Handler and read by any caller.
     */
    private static List<String> fingerAAIDs ;
    private static List<String> faceAAIDs ;
    /**
     * Weak so the service does not keep the Activity alive; once the Activity is collected, get()
     * returns null and the SDK calls receive that null.
     */
    private WeakReference<Activity> activity;

    public FidoLocalService(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public Activity getActivity() {
        return activity.get();
    }

    /**
     * Blocks the calling thread until each requested discovery has answered through one of its
     * Handlers.
     */
    @Override
    public HundunResult<HundunError, FidoType> isSupportedFido(FidoType fidoType) {
        return HundunResult.tryCatch(() -> {
            // Any other type, such as NONE, returns NONE at once without calling the SDK.
            if (!fidoType.equals(FidoType.ALL) && !fidoType.equals(FidoType.FACE) && !fidoType.equals(FidoType.FINGER)) {
                return FidoType.NONE;
            }
            // One count per discovery issued. ALL starts both the face and the finger discovery,
            // so it needs two countDown calls before await returns.
            CountDownLatch latch = new CountDownLatch(fidoType.equals(FidoType.ALL) ? 2 : 1);
            AtomicBoolean fingerSupport = new AtomicBoolean(false);
            AtomicBoolean faceSupported = new AtomicBoolean(false);
            AtomicReference<Looper> myLooper = new AtomicReference<>();
            // The Handlers are built inside this thread after workingLooper() prepares it, so
            // their default constructor binds them to this thread's Looper. Their callbacks
            // therefore run here and not on the caller, which is blocked on the latch.
            new Thread(() -> {
                // Set before any discovery starts, so the reference is already visible to the
                // waiting thread by the time a Handler counts the latch down.
                myLooper.set(workingLooper());
                if (fidoType.equals(FidoType.ALL)||fidoType.equals(FidoType.FACE)){
                    FidoSDK.getInstance(activity.get()).discover(DISCOVER_MODE_FACE, new DiscoveredHandler(fidoType,latch,faceSupported), new DiscoverFailedHandler(fidoType,latch, faceSupported));
                }
                if (fidoType.equals(FidoType.ALL)||fidoType.equals(FidoType.FINGER)){
                    FidoSDK.getInstance(activity.get()).discover(DISCOVER_MODE_FINGER, new DiscoveredHandler(fidoType,latch,fingerSupport), new DiscoverFailedHandler(fidoType,latch, fingerSupport));
                }

                // Dispatches the SDK replies to the Handlers and returns only after the waiting
                // thread quits this Looper.
                Looper.loop();
            }).start();
            latch.await();
            // Quitting ends Looper.loop() above, which lets the worker thread finish.
            if (myLooper.get() != null) myLooper.get().quit();
            // Example: for ALL, face reports authenticators and finger fails with a code other
            // than 36. Only faceSupported is then true, so the method returns FACE.
            if (fingerSupport.get()&&faceSupported.get()){
                return FidoType.ALL;
            }else if (faceSupported.get()){
                return FidoType.FACE;
            }else if (fingerSupport.get()){
                return FidoType.FINGER;
            }
            return FidoType.NONE;
        }).mapLeft(throwable -> {
            Log.e("LIB_RISK","FidoLocal check isSupportedFido exception= "+throwable.getMessage());
            return HundunError.fromLocalException(throwable);
        });
    }

    /**
     * Returns the face list only for FACE; every other type, ALL included, gets the fingerprint
     * list. Either list can be null if no matching discovery has succeeded.
     */
    @Override
    public List<String> loadingDeviceAAIDs(FidoType fidoType) {
        Log.e("LIB_RISK","FidoLocal loadingDeviceAAIDs deviceids = "+ (fidoType.equals(FidoType.FACE)?faceAAIDs:fingerAAIDs));
        return fidoType.equals(FidoType.FACE)?faceAAIDs:fingerAAIDs;
    }


    /**
     * Success callback of a discovery. It marks the type supported when at least one authenticator
     * is available and records their AAIDs. It counts the latch down even for an empty list, so
     * the waiting caller is released either way.
     */
    private static class DiscoveredHandler extends Handler {
        private final CountDownLatch countDownLatch;
        private final AtomicBoolean supported;
        FidoType fidoType;

        private DiscoveredHandler(FidoType fidoType, CountDownLatch countDownLatch, AtomicBoolean supported) {
            this.countDownLatch = countDownLatch;
            this.supported = supported;
            this.fidoType = fidoType;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DiscoveryData data = (DiscoveryData) msg.obj;
            if (data.availableAuthenticators.size() > 0) {
                supported.set(true);
                List<String> list =new ArrayList<>();
                for (int i = 0; i < data.availableAuthenticators.size(); i++) {
                    list.add(data.availableAuthenticators.get(i).aaid);
                }
                // The list is stored only when the requested type was FINGER or FACE; a query for
                // ALL writes neither static list.
                if (fidoType==FidoType.FINGER){
                    FidoLocalService.fingerAAIDs =list;
                }else if (fidoType==FidoType.FACE){
                    FidoLocalService.faceAAIDs =list;
                }
            }
            countDownLatch.countDown();
        }
    }

    /**
     * Failure callback of a discovery. Error 36 (ENROLLEDFINGERPRINTS_ERROR) still counts as
     * supported, and every other code counts as unsupported. Like the success path, it always
     * counts the latch down.
     */
    private static class DiscoverFailedHandler extends Handler {
        private final CountDownLatch countDownLatch;
        private final AtomicBoolean supported;
        FidoType fidoType;

        private DiscoverFailedHandler(FidoType fidoType, CountDownLatch countDownLatch, AtomicBoolean supported) {
            this.countDownLatch = countDownLatch;
            this.supported = supported;
            this.fidoType=fidoType;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The SDK reports the failure as a short under the key ERROR in the message Bundle;
            // Bundle.getShort reads an absent key as 0.
            short error = msg.getData().getShort("ERROR");
            System.out.println("error on isFingerprintSupported: " + error);
            if (error == ErrorCode.ENROLLEDFINGERPRINTS_ERROR) {
                supported.set(true);
            }else {
                supported.set(false);
            }
            countDownLatch.countDown();
        }
    }


    @Override
    public HundunResult<HundunError, FidoPolicyCheckResult> checkFidoPolicy(UAFRegCheckValue regCheckReq) {
        // A null request makes the first step fail, and the flatMap is skipped. Otherwise the SDK
        // call runs on a worker thread, as in isSupportedFido.
        return HundunResult.tryCatch(() -> Objects.requireNonNull(regCheckReq, "regCheckReq should not be null")).flatMap(req -> {
            CountDownLatch latch = new CountDownLatch(1);
            // Starts as Failed, so the result stays Failed unless the Handler sets Success.
            AtomicReference<FidoPolicyCheckResult> result = new AtomicReference<>(FidoPolicyCheckResult.Failed);
            UAFMessage uafMessage = new UAFMessage();
            uafMessage.uafProtocolMessage = regCheckReq.value;
            return HundunResult.tryCatch(() -> {
                AtomicReference<Looper> myLooper = new AtomicReference<>();
                new Thread(() -> {
                    myLooper.set(workingLooper());
                    FidoSDK.getInstance(activity.get()).checkPolicy(uafMessage, new CheckingPolicyHandler(latch, result));
                    Looper.loop();
                }).start();
                latch.await();
                if (myLooper.get() != null) myLooper.get().quit();
                Log.e("LIB_RISK","FidoLocal checkFidoPolicy result = "+result.get().name());
                return result.get();
            });
        }).mapLeft(throwable -> {
            Log.e("LIB_RISK","FidoLocal checkFidoPolicy exception = "+throwable.getMessage());
            return HundunError.fromLocalException(throwable);
        });
    }

    /**
     * Turns the policy-check reply into Success or Failed and releases the latch, which has a
     * count of one.
     */
    private static class CheckingPolicyHandler extends Handler {
        private final CountDownLatch countDownLatch;
        private final AtomicReference<FidoPolicyCheckResult> result;

        private CheckingPolicyHandler(CountDownLatch countDownLatch, AtomicReference<FidoPolicyCheckResult> result) {
            this.countDownLatch = countDownLatch;
            this.result = result;
        }

        @Override
        public void handleMessage(Message msg) {
            short errorcode = msg.getData().getShort("ERROR");
            // 错误码最高两位都为1时视为策略检查通过
            if ((errorcode & 0xC000) == 0xC000) {
                result.set(FidoPolicyCheckResult.Success);
            } else {
                result.set(FidoPolicyCheckResult.Failed);
            }
            countDownLatch.countDown();
        }
    }

    /**
     * Must run on the thread that will loop: prepare() attaches a new Looper to the current
     * thread, and myLooper() returns it. Looper.prepare throws if the thread already has a Looper.
     */
    private static Looper workingLooper() {
        Looper.prepare();
        return Looper.myLooper();
    }

    /**
     * Passes the registration message to processUAFOperation and returns at once; the outcome
     * reaches the callbacks later, on the main thread.
     */
    @Override
    public void openDevice(UafRegReq uafDeRegReq, HundunSideEffect1<String> successCallback, HundunSideEffect1<Short> errorCallback) {
        UAFMessage message = new UAFMessage();
        message.uafProtocolMessage = uafDeRegReq.uafRegReq;
        Log.e("LIB_RISK","FidoLocal deRegisterLocal uafDeRegReq = "+uafDeRegReq.uafRegReq);
        FidoSDK.getInstance(activity.get()).processUAFOperation(message, new DeviceHandle(successCallback), new DeviceErrorHandle(errorCallback));
    }

    /**
     * Same flow as openDevice, for a deregistration message.
     */
    @Override
    public void closeDevice(UafDeregReq uafDeregReq, HundunSideEffect1<String> successCallback, HundunSideEffect1<Short> callback) {
        UAFMessage message = new UAFMessage();
        message.uafProtocolMessage = uafDeregReq.uafDeregReq;
        FidoSDK.getInstance(activity.get()).processUAFOperation(message, new DeviceHandle(successCallback), new DeviceErrorHandle(callback));
    }

    /**
     * Same flow as openDevice, for an authentication message.
     */
    @Override
    public void showDeviceAuth(UAFAuthReq uafAuthReq, HundunSideEffect1<String> successCallback, HundunSideEffect1<Short> callback) {
        UAFMessage message = new UAFMessage();
        message.uafProtocolMessage = uafAuthReq.value;
        FidoSDK.getInstance(activity.get()).processUAFOperation(message, new DeviceHandle(successCallback), new DeviceErrorHandle(callback));
    }

    /**
     * Bound to the main Looper, so the success callback runs on the main thread. A null callback
     * is skipped, and an exception thrown by the callback is printed and swallowed so it cannot
     * escape into the main loop.
     */
    private static class DeviceHandle extends Handler {
        HundunSideEffect1<String> successCallback;
        private DeviceHandle(HundunSideEffect1<String> successCallback) {
            super(Looper.getMainLooper());
            this.successCallback = successCallback;
        }
        @Override
        public void handleMessage(Message msg) {
            UAFMessage message = (UAFMessage) msg.obj;
            String regResp = message.uafProtocolMessage;
            if (successCallback != null) {
                try {
                    successCallback.act(regResp);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Error counterpart of DeviceHandle. It reads the short under ERROR (0 when absent) and passes
     * it to the error callback on the main thread, with the same null check and exception
     * handling.
     */
    private static class DeviceErrorHandle extends Handler {
        HundunSideEffect1<Short> errorCallback;
        private DeviceErrorHandle(HundunSideEffect1<Short> errorCallback) {
            super(Looper.getMainLooper());
            this.errorCallback = errorCallback;
        }
        @Override
        public void handleMessage(Message msg) {
            short errorCode = msg.getData().getShort("ERROR");
            if (errorCallback != null) {
                try {
                    errorCallback.act(errorCode);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Logs the code and returns true for each listed code; any unlisted code returns false.
     */
    @Override
    public boolean fidoError(short errorCode ) {
        Log.d("fidoUtil", "discoverErrorCallback: " + errorCode);
        if (ErrorCode.UNKNOWN==errorCode ) {
            Log.d("fidoUtil", "FIDO认证未知错误");
            return true;
        } else if (ErrorCode.FACETID_NULL==errorCode ) {
            Log.d("fidoUtil", "获取FacetID失败");
            return true;
        }
        else if (ErrorCode.PROTOCOL_ERROR==errorCode) {
            Log.d("fidoUtil", "FIDO认证协议传输错误");
            return true;
        }
        else if (ErrorCode.AUTH_FAILED ==errorCode) {
            Log.d("fidoUtil", "开启认证失败");
            return true;
        }else if (ErrorCode.UNREGISERED_FACED_ID ==errorCode) {
            Log.d("fidoUtil", "您的应用不在FIDO允许范围内");
            return true;
        }else if (ErrorCode.USER_CANCELLED ==errorCode) {
            Log.d("fidoUtil", "用户中止开启认证");
            return true;
        }else if (ErrorCode.NO_SUITABLE_AUTHENTICATOR ==errorCode) {
            Log.d("fidoUtil", "没有可用的认证设备");
            return true;
        }else if (ErrorCode.VERIFY_THREE_TIME_ERROR ==errorCode) {
            Log.d("fidoUtil", "指纹错误三次");
            return true;

        }else if (ErrorCode.VERIFY_TOO_MUCH_ERROR ==errorCode) {
            Log.d("fidoUtil", "指纹验证次数超限，请稍候再试");
            return true;

        }else if (ErrorCode.ENROLLEDFINGERPRINTS_ERROR ==errorCode) {
            Log.d("fidoUtil", "没有录入指纹");
            return true;

        }else if (ErrorCode.RETRY_HW_UNAVAILABLE  ==errorCode) {
            Log.d("fidoUtil", "硬件不可用，请稍候再试");
            return true;
        }else if (ErrorCode.SEC_CHANGE  ==errorCode) {
            Log.d("fidoUtil", "手机安全环境变化");
            return true;
        }else if (ErrorCode.CHANGE_LOGIN_MODLE  ==errorCode) {
            Log.d("fidoUtil", "输入密码");
            return true;
        }else if (ErrorCode.SDK_INT_ERROR  ==errorCode) {
            Log.d("fidoUtil", "系统版本小于6.0");
            return true;
        }else if (ErrorCode.PERMISSION_ERROR  ==errorCode) {
            Log.d("fidoUtil", "没有权限");
            return true;
        }else if (ErrorCode.HARDWARE_ERROR  ==errorCode) {
            Log.d("fidoUtil", "硬件不支持");
            return true;
        }else if (ErrorCode.KEYGUARDSECURE_ERROR  ==errorCode) {
            Log.d("fidoUtil", "没有锁屏密码");
            return true;
        }else if (ErrorCode.FINGERS_CHANGE  ==errorCode) {
            Log.d("fidoUtil", "指纹集发生变化");
            return true;
        }
        // Codes outside the chain end here, for example NO_ERROR 0, WAIT_USER_ACTION 1,
        // INSECURE_TRANSPORT 2, UNSUPPORTED_VERSION 4 and the PATTERN_ codes.
        return false;
    }
}
