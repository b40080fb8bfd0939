/*
 * Turns messages from a FIDO client into AuthCallback results, in one of two modes fixed by type
 * at construction. In NORMAL_HANDLER mode it reads a UAFMessage from msg.obj and delivers its
 * protocol message as a successful DeviceCredential. In ERROR_HANDLER mode it reads a short stored
 * under "ERROR" in the message data and delivers a FidoAuthFailure on the left side of the result.
 */
package com.evdatro.android.rskidf.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.com.dalrevex.fido.bean.uafclient.UAFMessage;

import com.evdatro.android.rskidf.password.domain.service.AuthCallback;
import com.evdatro.android.rskidf.password.domain.value.biz.DeviceCredential;
import com.evdatro.android.rskidf.password.domain.value.biz.FidoAuthFailure;
import com.evdatro.android.unbreakable.Result;

import java.lang.ref.WeakReference;

@Deprecated
public class WeakHandler extends Handler {

    /**
     * A weak reference does not keep the context alive.
     */
    WeakReference<Context> mActivity;

    AuthCallback<Result<FidoAuthFailure, DeviceCredential>> callback;

    public static final int NORMAL_HANDLER = 1;
    public static final int ERROR_HANDLER = 2;

    /**
     * Any value other than the two constants makes handleMessage do nothing beyond the super call.
     */
    private int type;

    public WeakHandler(Context context,int type,AuthCallback<Result<FidoAuthFailure, DeviceCredential>> callback) {
        mActivity = new WeakReference<>(context);
        this.callback =  callback;
        this.type = type;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(type == NORMAL_HANDLER){
            // Requires the sender to put a UAFMessage in obj; any other object makes this cast
            // throw.
            UAFMessage uafMessage = (UAFMessage) msg.obj;
            callback.onGetDeviceCredential(Result.lift(DeviceCredential.with(uafMessage.uafProtocolMessage)));
        }else if(type == ERROR_HANDLER){
            // Bundle.getShort returns 0 when the key is absent, and 0 matches no code below, so it
            // maps to Other.
            Short errorCode = msg.getData().getShort("ERROR");
            FidoAuthFailure fidoAuthFailure;
            // Each listed code maps to one named failure, and any unlisted code falls through to
            // Other.
            if(30 == errorCode){
                fidoAuthFailure = FidoAuthFailure.TA;
            }else if(3 == errorCode){
                fidoAuthFailure = FidoAuthFailure.Cancel;
            }else if(8 == errorCode){
                fidoAuthFailure = FidoAuthFailure.AuthFailed;
            }else if(19 == errorCode){
                fidoAuthFailure = FidoAuthFailure.VerifyThreeTimeError;
            }else if(16 == errorCode){
                fidoAuthFailure = FidoAuthFailure.VerifyTooMuchError;
            }else if(18 == errorCode){
                fidoAuthFailure = FidoAuthFailure.FingerChanged;
            }else if(23 == errorCode){
                fidoAuthFailure = FidoAuthFailure.ShouldBeIgnored;
            }else{
                fidoAuthFailure = FidoAuthFailure.Other;
            }
            callback.onGetDeviceCredential(Result.liftLeft(fidoAuthFailure));
        }

    }
}
