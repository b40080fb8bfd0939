// Stand-in for the vendor FIDO UAF client (no served package): a UAF client that has no
// authenticator on this machine. Discovery answers with an empty authenticator list, the policy
// check and every UAF operation fail with NO_SUITABLE_AUTHENTICATOR, so the app falls back to the
// password, as on a device without biometrics.
package cn.com.dalrevex.fido;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.com.dalrevex.fido.bean.uafclient.DiscoveryData;
import cn.com.dalrevex.fido.bean.uafclient.UAFMessage;

/**
 * The UAF client. Answers arrive as messages on the handlers given: a DiscoveryData in obj for a
 * discovery, otherwise a short under "ERROR" in the message data.
 */
public final class FidoSDK {
    /**
     * The client found no authenticator able to serve the request.
     */
    private static final short NO_SUITABLE_AUTHENTICATOR = 5;

    private static volatile FidoSDK instance;

    private FidoSDK() {
    }

    public static FidoSDK getInstance(Context context) {
        if (instance == null) {
            synchronized (FidoSDK.class) {
                if (instance == null) {
                    instance = new FidoSDK();
                }
            }
        }
        return instance;
    }

    /**
     * Lists the authenticators of one kind ("2" fingerprint, "16" face): none here.
     */
    public void discover(String mode, Handler onDiscovered, Handler onFailed) {
        Message msg = Message.obtain(onDiscovered);
        msg.obj = new DiscoveryData();
        msg.sendToTarget();
    }

    /**
     * Checks whether a registration request could be served: never here.
     */
    public void checkPolicy(UAFMessage uafMessage, Handler handler) {
        sendError(handler, NO_SUITABLE_AUTHENTICATOR);
    }

    /**
     * Runs a UAF registration, authentication or deregistration: fails, no authenticator.
     */
    public void processUAFOperation(UAFMessage uafMessage, Handler onSuccess, Handler onError) {
        sendError(onError, NO_SUITABLE_AUTHENTICATOR);
    }

    private static void sendError(Handler handler, short error) {
        Message msg = Message.obtain(handler);
        Bundle data = new Bundle();
        data.putShort("ERROR", error);
        msg.setData(data);
        msg.sendToTarget();
    }
}
