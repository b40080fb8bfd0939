/*
 * Drives the FIDO SDK for fingerprint and face: it checks which authenticators the device has,
 * starts UAF operations to enable them and closes them again. Every SDK result comes back through
 * one of the Handler fields. Each handler turns the result into a call on the view (hasFinger,
 * hasFace, openFinger, dialogs) or on the presenter (getDeviceAbility, pwdCheck,
 * openDeviceVerifyResp). openFido feeds the capability display, discoverFinger and discoverFace
 * start enabling, and the two processUAFOperation overloads send the enable and close messages.
 * destory clears and drops every handler, so it must be the last call on an instance.
 */
package com.evdatro.android.module.profile.view.fido;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import cn.com.dalrevex.fido.FidoSDK;
import cn.com.dalrevex.fido.bean.uafclient.DiscoveryData;
import cn.com.dalrevex.fido.bean.uafclient.UAFMessage;

import com.evdatro.android.module.profile.view.R;
import com.evdatro.android.profile.domain.service.ApplicationService;
import com.evdatro.android.profile.presenter.FidoPresenter;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.utils.DialogUtils;
import com.ralrara.android.common.util.StringUtil;

public class FidoManager {

    private final Context context;
    private final ApplicationService module;
    private final FidoPresenter.View mView;
    private final FidoPresenter presenter;

    public static final String FIDO_TYPE_PWD = "PAY_PWD";
    /**
     * FIDO_TYPE_FINGER and FIDO_TYPE_FACE are the verifyMethod tags passed to
     * presenter.openDeviceVerifyResp and compared in the close overload.
     */
    public static final String FIDO_TYPE_FACE = "face";
    public static final String FIDO_TYPE_FINGER = "finger";
    public static final String FIDO_LINE = "fido_line";


    public FidoManager(Context context, ApplicationService module, FidoPresenter.View
            mView, FidoPresenter presenter) {
        this.context = context;
        this.module = module;
        this.mView = mView;
        this.presenter = presenter;
    }

    /**
     * fido 相关功能开始
     */
    public void openFido() {
        // The discover calls run on a new worker thread that has a Looper prepared first, so the
        // SDK is not called from the caller's thread.
        new Thread(() -> {
            Looper.prepare();
            // Both results arrive on Handlers built when this object was constructed, so view
            // updates run on the constructing thread's Looper, not on this worker thread.
            FidoSDK.getInstance(context).discover("2", discoverCallback, discoverErrorCallback);
            FidoSDK.getInstance(context).discover("16", discoverCallbackEnd, discoverErrorCallbackEnd);
        }).start();
    }


    /**
     * 调用UAF进行指纹操作
     *
     * @param verifyMethod       (face or finger)
     * @param uafProtocolMessage
     */
    public void processUAFOperation(final String verifyMethod, String uafProtocolMessage) {

        UAFMessage uafmssage = new UAFMessage();
        uafmssage.uafProtocolMessage = uafProtocolMessage;
        // Only the exact string "finger" selects the fingerprint handlers; any other value,
        // including "face", uses the face handlers.
        if (StringUtil.strEquals(verifyMethod, "finger")) {


            FidoSDK.getInstance(context).processUAFOperation(uafmssage, startFingerUafCallBack, regErrorFingerCallback);
        } else {


            FidoSDK.getInstance(context).processUAFOperation(uafmssage, startFaceUafCallBack, regErrorFaceCallback);
        }
    }


    /**
     * 关闭fido 指纹or刷脸
     *
     * @param verifyMethod (face or finger)
     * @param message
     */
    public void processUAFOperation(final String verifyMethod, UAFMessage message) {
        // Any message on this success handler counts as closed: the matching switch is turned off
        // and closeSuccess reports the method. Any value other than "finger" turns off face.
        FidoSDK.getInstance(context).processUAFOperation(message, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (StringUtil.strEquals(verifyMethod, FIDO_TYPE_FINGER)) {
                    mView.openFinger(false);
                } else {
                    mView.openFace(false);
                }
                mView.closeSuccess(verifyMethod);
            }
        }, closeErrorCallback);
    }

    /**
     * 开启fido指纹
     */
    public void discoverFinger() {
        // Only checks availability. If the authenticator list comes back empty without an error,
        // nothing further happens.
        new Thread(() -> {
            Looper.prepare();
            FidoSDK.getInstance(context).discover("2", discoverOpenFingerbackEnd, discoverOpenFingerErrorCallback);
        }).start();
    }

    /**
     * 开启fido人脸
     */
    public void discoverFace() {
        new Thread(() -> {
            Looper.prepare();
            FidoSDK.getInstance(context).discover("16", discoverOpenFaceBackEnd, discoverOpenFaceErrorCallback);
        }).start();
    }


    /**
     * The no-argument Handler constructor binds to the Looper of the thread running this field
     * initializer, which is the thread that constructs FidoManager.
     */
    private Handler discoverCallback = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is cast to DiscoveryData without a check. A non-empty
            // availableAuthenticators list reports fingerprint as present.
            DiscoveryData discoverd = (DiscoveryData) msg.obj;

            //The discoverd of FIDO object is procided to obtain whether the authenticator is available
            if (discoverd.availableAuthenticators.size() > 0) {
                mView.hasFinger(true);
            } else {
                mView.hasFinger(false);
            }


        }
    };
    private Handler discoverCallbackEnd = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // getDeviceAbility is called here and in discoverErrorCallbackEnd, so it runs once the
            // face discovery ends, by success or by error. It does not wait for the fingerprint
            // discovery's handler.
            DiscoveryData discoverd = (DiscoveryData) msg.obj;

            //The discoverd of FIDO object is procided to obtain whether the authenticator is available
            if (discoverd.availableAuthenticators.size() > 0) {
                mView.hasFace(true);
            } else {
                mView.hasFace(false);
            }
            //告知能力
            presenter.getDeviceAbility();
        }
    };


    /**
     * 错误信息回调
     */
    private Handler discoverErrorCallback = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            // The code is read from the Bundle key "ERROR". Code 36 still reports the capability
            // as present; any other code reports it absent.
            short errCode = data.getShort("ERROR");
            if (mView != null) {
                if (errCode == 36) {//没有录入指纹
                    mView.hasFinger(true);
                } else {
                    mView.hasFinger(false);
                }
            }
        }
    };


    /**
     * 错误信息回调
     */
    private Handler discoverErrorCallbackEnd = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            short errCode = data.getShort("ERROR");
            // When the view is null, this return also skips getDeviceAbility.
            if (mView == null) {
                return;
            }
            if (errCode == 36) {//没有录入
                mView.hasFace(true);
            } else {
                mView.hasFace(false);
            }
            //告知能力
            presenter.getDeviceAbility();
        }
    };

    private Handler discoverOpenFingerbackEnd = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A non-empty list moves on to presenter.pwdCheck(3); the face path uses 4 instead.
            DiscoveryData discoverd = (DiscoveryData) msg.obj;
            //The discoverd of FIDO object is procided to obtain whether the authenticator is available
            if (discoverd.availableAuthenticators.size() > 0) {
                //授权
                presenter.pwdCheck(3);
            }
        }
    };


    private Handler discoverOpenFaceBackEnd = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            DiscoveryData discoverd = (DiscoveryData) msg.obj;
            //The discoverd of FIDO object is procided to obtain whether the authenticator is available
            if (discoverd.availableAuthenticators.size() > 0) {
                //授权
                presenter.pwdCheck(4);
            }
        }
    };

    /**
     * 错误信息回调
     */
    private Handler discoverOpenFingerErrorCallback = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            // Only code 36 shows a dialog; every other discovery error is dropped silently.
            short errCode = data.getShort("ERROR");
            if (mView != null) {
                if (errCode == 36) {//没有录入指纹
                    DialogUtils.showDialog(context, mView.getCommonString(R.string.pxr_sdk_fido_finger_enable));
                }
            }
        }
    };


    /**
     * 错误信息回调
     */
    private Handler discoverOpenFaceErrorCallback = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            short errCode = data.getShort("ERROR");
            if (mView != null) {
                if (errCode == 36) {//没有录入
                    DialogUtils.showDialog(context, mView.getCommonString(R.string.pxr_sdk_fido_face_enable));
                }
            }
        }
    };


    /*-----------------------------------------------------开启认证-------------------------------------------------------------*/


    private Handler startFingerUafCallBack = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The SDK's output protocol message goes to the presenter tagged as finger, so the
            // presenter knows which switch it answers.
            UAFMessage output = (UAFMessage) msg.obj;
            String strOutput = output.uafProtocolMessage;
            presenter.openDeviceVerifyResp(strOutput,FIDO_TYPE_FINGER);
        }
    };


    private Handler startFaceUafCallBack = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            UAFMessage output = (UAFMessage) msg.obj;
            String strOutput = output.uafProtocolMessage;
            presenter.openDeviceVerifyResp(strOutput, FIDO_TYPE_FACE);
        }
    };

    /**
     * 错误信息回调
     */
    private Handler regErrorFingerCallback = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            short errCode = data.getShort("ERROR");
            if (mView == null) {
                return;
            }

            // Worked mapping: 19 shows a dialog whose button retries through
            // mView.retryProcessUAFOperation; 16 shows the too-many-attempts dialog; other codes
            // fall through to the check below.
            if (19 == errCode) {//指纹错误三次
                DialogUtils.showDialog(context, mView.getCommonString(R.string.pxr_sdk_fido_three_times_wrong, "Fingerprint"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // isFastClick drops rapid repeat taps, so one dialog cannot start several
                        // retries.
                        if (CheckClickUtil.isFastClick()) {
                            return;
                        }
                        mView.retryProcessUAFOperation();
                    }
                });
            } else if (16 == errCode) {
                DialogUtils.showDialog(context, mView.getCommonString(R.string.pxr_sdk_fido_too_much_wrong));
            } else if (8 != errCode && 3 != errCode && 5 != errCode && FidoUtil.fidoError(errCode)) {//8、3、5 不弹框
                DialogUtils.showDialog(context, mView.getCommonString(R.string.pxr_sdk_fido_enable_failed, "Fingerprint"));
            }

        }
    };

    /**
     * 错误信息回调
     */
    private Handler regErrorFaceCallback = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            short errCode = data.getShort("ERROR");
            if (mView == null) {
                return;
            }
            // Same mapping as the fingerprint handler, with "Face" inserted into the dialog
            // strings.
            if (19 == errCode) {//人脸错误三次
                DialogUtils.showDialog(context, mView.getCommonString(R.string.pxr_sdk_fido_three_times_wrong, "Face"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CheckClickUtil.isFastClick()) {
                            return;
                        }
                        mView.retryProcessUAFOperation();
                    }
                });
            } else if (16 == errCode) {
                DialogUtils.showDialog(context, mView.getCommonString(R.string.pxr_sdk_fido_too_much_wrong));
            } else if (8 != errCode && 3 != errCode && 5 != errCode && FidoUtil.fidoError(errCode)) {//8、3、5 不弹框
                DialogUtils.showDialog(context, mView.getCommonString(R.string.pxr_sdk_fido_enable_failed, "Face"));
            }

        }
    };

    /**
     * 关闭错误回调
     */
    private Handler closeErrorCallback = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            short errCode = data.getShort("ERROR");
            // The return value is ignored, so a failed close is only logged and the view's switch
            // state stays as it was.
            FidoUtil.fidoError(errCode);

        }
    };


    public void destory() {
        // Pending messages are removed before the references are dropped, so no queued SDK result
        // reaches the view after teardown.
        discoverCallback.removeCallbacksAndMessages(null);
        discoverCallbackEnd.removeCallbacksAndMessages(null);
        discoverErrorCallback.removeCallbacksAndMessages(null);
        discoverErrorCallbackEnd.removeCallbacksAndMessages(null);
        startFingerUafCallBack.removeCallbacksAndMessages(null);
        startFaceUafCallBack.removeCallbacksAndMessages(null);
        regErrorFingerCallback.removeCallbacksAndMessages(null);
        regErrorFaceCallback.removeCallbacksAndMessages(null);
        closeErrorCallback.removeCallbacksAndMessages(null);
        discoverOpenFingerbackEnd.removeCallbacksAndMessages(null);
        discoverOpenFaceBackEnd.removeCallbacksAndMessages(null);
        discoverOpenFingerErrorCallback.removeCallbacksAndMessages(null);
        discoverOpenFaceErrorCallback.removeCallbacksAndMessages(null);

        // After this, openFido, discoverFinger, discoverFace and processUAFOperation would hand
        // null handlers to the SDK, so this instance must not be used again.
        discoverCallback = null;
        discoverCallbackEnd = null;
        discoverErrorCallback = null;
        discoverErrorCallbackEnd = null;
        startFingerUafCallBack = null;
        startFaceUafCallBack = null;
        regErrorFingerCallback = null;
        regErrorFaceCallback = null;
        closeErrorCallback = null;
        discoverOpenFingerbackEnd = null;
        discoverOpenFaceBackEnd = null;
        discoverOpenFingerErrorCallback = null;
        discoverOpenFaceErrorCallback = null;
    }

}
