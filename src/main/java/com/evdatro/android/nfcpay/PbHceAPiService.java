/*
 * Wraps the static HceApiService SDK behind one eagerly created instance, so callers reach token
 * lookup, local card lifecycle changes, LUK checks and replenishment, card provisioning and APDU
 * handling through getService(). init hands the application context and a wallet ID to the SDK's
 * static initialize call, and the other methods then work through HceApiService.getInstance().
 * Asynchronous SDK calls are bridged by anonymous StatusCallback objects that forward success and
 * failure unchanged to the caller's own callback. APDU handling passes the SDK a fixed CDCVMResult
 * and turns its checked exceptions into ModelError codes for an OnProcessListener. The no-argument
 * processApdu and deactivate use the listener stored by setOnProcessListener, which every caller
 * of the singleton shares.
 */
package com.evdatro.android.nfcpay;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.nfcpay.callback.OnCardProvisionCallback;
import com.evdatro.android.nfcpay.callback.OnGetSdkPropertiesCallback;
import com.evdatro.android.nfcpay.callback.OnReplenishLukSecretCallback;
import com.upi.hcesdk.api.CDCVMResult;
import com.upi.hcesdk.api.CVMType;
import com.upi.hcesdk.api.CVMVerifyingEntity;
import com.upi.hcesdk.api.ChekcLUKResult;
import com.upi.hcesdk.api.Token;
import com.upi.hcesdk.api.TokenState;
import com.upi.hcesdk.api.service.HceApiService;
import com.upi.hcesdk.callback.StatusCallback;
import com.upi.hcesdk.exception.ApduProcessingException;
import com.upi.hcesdk.exception.DBNotInitialisedException;
import com.upi.hcesdk.exception.NoActiveCardException;
import com.upi.hcesdk.exception.NoCardException;
import com.upi.hcesdk.exception.NoMoreTokenException;
import com.upi.hcesdk.mpp.comm.message.TokenKeyType;

import java.sql.SQLException;
import java.util.List;

import org.bouncycastle.pqc.math.linearalgebra.ByteUtils;

public class PbHceAPiService {


    private static final String TAG = "LIB_HCE";

    /**
     * Read by deactivate and the one-argument processApdu; null means no notifications, and each
     * setOnProcessListener call replaces the previous listener for all users of the singleton.
     */
    private OnProcessListener onProcessListener;

    public void setOnProcessListener(OnProcessListener onProcessListener) {
        this.onProcessListener = onProcessListener;
    }

    /**
     * Receives APDU events: onStartHandleData before the SDK call, onNFCProcessError with a
     * ModelError code when the SDK throws, and onNFCDeactivate after deactivate.
     */
    public interface OnProcessListener {

        void onNFCProcessError(ModelError error);

        void onStartHandleData();

        void onNFCDeactivate();

    }

    /**
     * Private so that the only instance is the static one created below.
     */
    private PbHceAPiService() {
    }

    private static final PbHceAPiService service = new PbHceAPiService();

    public static PbHceAPiService getService() {
        return service;
    }

    /**
     * The application context is passed rather than the given one, so an Activity handed in here
     * is not what the SDK receives.
     */
    public void init(Context context, String walletId) {
        HceApiService.initialize(context.getApplicationContext(), walletId);
    }

    /**
     * 根据 tokenId 查询 token
     */
    public Token getTokenByTokenId(String tokenId){
        // Linear scan of every stored token that returns the first whose ID matches, or null when
        // none does. TextUtils.equals treats two nulls as equal, so a null tokenId matches a token
        // with a null ID.
        Token token = null;
        List<Token> allTokens = HceApiService.getInstance().getAllTokens();
        for (Token candidate : allTokens) {
            if (TextUtils.equals(candidate.getTokenID(),tokenId)) {
                token = candidate;
                break;
            }
        }
        return token;
    }

    /**
     * 手动注销
     */
    public void deactivate(int resultCode){
        // The SDK is told first, then the stored listener is notified; the notification is skipped
        // when no listener is set.
        HceApiService.getInstance().deactivate(resultCode);
        if (onProcessListener != null) {
            onProcessListener.onNFCDeactivate();
        }
    }
    /**
     * 本地 删除
     */
    public void deleteHceCard(){
        // Reads the default token's ID and sets its state to DELETED. Any exception, including a
        // missing default card, is logged and swallowed, so the caller gets no sign of failure.
        try {
            String tokenID = HceApiService.getInstance().getCardService().getDefaultToken().getTokenID();
            HceApiService.localLifecycleManagement(tokenID, TokenState.DELETED);
        } catch (Exception e) {
            Log.e(TAG, "deleteHceCard: NoCardException" );
            e.printStackTrace();
        }
    }
    /**
     * 本地 激活
     */
    public void activeHceCard(){
        // Same flow as deleteHceCard, with TokenState.ACTIVE.
        try {
            String tokenID = HceApiService.getInstance().getCardService().getDefaultToken().getTokenID();
            HceApiService.localLifecycleManagement(tokenID, TokenState.ACTIVE);
        } catch (Exception e) {
            Log.e(TAG, "activeHceCard: NoCardException" );
            e.printStackTrace();
        }
    }
    /**
     * 本地 挂起
     */
    public void suspendHceCard(){
        // Same flow as deleteHceCard, with TokenState.SUSPENDED.
        try {
            String tokenID = HceApiService.getInstance().getCardService().getDefaultToken().getTokenID();
            HceApiService.localLifecycleManagement(tokenID, TokenState.SUSPENDED);
        } catch (Exception e) {
            Log.e(TAG, "suspendHceCard: NoCardException" );
            e.printStackTrace();
        }
    }

    /**
     * Unlike the lifecycle methods, this lets NoCardException reach the caller.
     */
    public String getTokenId() throws NoCardException {
        return HceApiService.getInstance().getCardService().getDefaultToken().getTokenID();

    }

    /**
     * Looks the token up by ID, then makes it the default; the SDK's exceptions pass to the caller
     * unchanged.
     */
    public void setDefaultCard(String TokenID)  throws NoActiveCardException, NoMoreTokenException, NoCardException  {
        Token token = HceApiService.getInstance().getCardService().getToken(TokenID);
        HceApiService.getInstance().getCardService().setDefaultoken(token);


    }

    /**
     * The result arrives only through the callback, which is invoked without a null check.
     */
    public void getSdkProperty(OnGetSdkPropertiesCallback onGetSdkPropertiesCallback) {
        HceApiService.getInstance().getSDKProperties(new StatusCallback<String, String>() {
            @Override
            public void success(String param) {
                onGetSdkPropertiesCallback.success(param);
            }

            @Override
            public void failure(String errorMessage) {
                onGetSdkPropertiesCallback.failure(errorMessage);
            }
        });
    }

    /**
     * Hands the card info string to the SDK for provisioning and relays its success or failure
     * string to cardProvisionCallback, also without a null check.
     */
    public void cardProvision(String cardInfo, OnCardProvisionCallback cardProvisionCallback) {
        HceApiService.getInstance().cardProvision(cardInfo, new StatusCallback<String, String>() {
            @Override
            public void success(String param) {
                cardProvisionCallback.success(param);

            }

            @Override
            public void failure(String errorMsg) {
                cardProvisionCallback.failure(errorMsg);
            }
        });
    }

    /**
     * 检查卡是否可用
     */
    public ChekcLUKResult tokenValidForProcessing() throws NoCardException{
        // Checks the SDK's default token; the result also carries the LUK secret that getLukSecret
        // reads.
        Token defaultToken = HceApiService.getInstance().getDefaultToken();
        return HceApiService.getInstance().tokenValidForProcessing(defaultToken);
    }

    /**
     * 获取 LukSecret
     */
    public String getLukSecret() throws NoCardException{
        // Repeats the tokenValidForProcessing check and returns the secret from its result, so
        // each call runs the check again.
        Token defaultToken = HceApiService.getInstance().getDefaultToken();
        ChekcLUKResult chekcLUKResult = HceApiService.getInstance().tokenValidForProcessing(defaultToken);
        Log.e(TAG, "getLukSecret" );
        return chekcLUKResult.getLukSecret();
    }

    /**
     * 补充 LukSecret 秘钥
     */
    public void replenishLukSecret(String tokenID, List<TokenKeyType> tokenKeyList, OnReplenishLukSecretCallback callback) throws NoCardException{

        // The SDK reports success with an Integer and failure with a message string, and both go
        // unchanged to callback.
        HceApiService.getInstance().replenishTokenLUK(tokenID, tokenKeyList, new StatusCallback<Integer, String>() {
            @Override
            public void success(Integer param) {
                callback.success(param);
            }

            @Override
            public void failure(String errorMsg) {
                callback.failure(errorMsg);
            }
        });
    }

    /**
     * 清除本地缓存的相关信息
     */
    public void clearLocalData(Context context){
        // Static SDK call that resets its local database using the given context.
        HceApiService.resetDB(context);
    }

    /**
     * Uses the listener passed in, not the stored field, so a null argument silences every
     * callback. The SDK's response bytes are not kept.
     */
    public void processApdu(byte[] hce, OnProcessListener onProcessListener) {
        try {
            // onStartHandleData fires before the SDK call, so the listener hears of the start even
            // if processing then fails. Each call passes a fixed CDCVMResult built from true,
            // PASSCODE and MOBILE_APPLICATION.
            if (onProcessListener != null) {
                onProcessListener.onStartHandleData();
            }
            //需要CDCVM 的数据
            HceApiService.getInstance().processApdu(hce,
                    new CDCVMResult(true, CVMType.PASSCODE, CVMVerifyingEntity.MOBILE_APPLICATION));

        } catch (DBNotInitialisedException | SQLException | ApduProcessingException e) {
            // Database, SQL and APDU errors share code 10003, NoMoreToken maps to 10001 and
            // NoActiveCard to 10002; unchecked exceptions are not caught.
            e.printStackTrace();
            if (onProcessListener != null) {
                onProcessListener.onNFCProcessError(ModelError.with("10003", "ApduProcessing"));
            }
        } catch (NoMoreTokenException e) {
            // No stack trace is printed for this case; only the listener is told.
            if (onProcessListener != null) {
                onProcessListener.onNFCProcessError(ModelError.with("10001", "NoMoreToken"));
            }
        } catch (NoActiveCardException e) {
            e.printStackTrace();
            if (onProcessListener != null) {
                onProcessListener.onNFCProcessError(ModelError.with("10002", "NoActiveCard"));
            }
        }
    }

    /**
     * Variant without a listener: every checked SDK exception goes to the caller, and
     * onStartHandleData is never called.
     */
    public void processApduOffline(byte[] hce) throws SQLException, DBNotInitialisedException, ApduProcessingException, NoMoreTokenException, NoActiveCardException {
        //需要CDCVM 的数据
        HceApiService.getInstance().processApdu(hce,
                new CDCVMResult(true, CVMType.PASSCODE, CVMVerifyingEntity.MOBILE_APPLICATION));
    }

    /**
     * Same flow as the two-argument version, but it reports to the stored listener, logs each
     * exception type on its own, and logs the response length, or 0 when the SDK returns null.
     */
    public void processApdu(byte[] hce) {
        try {
            if (onProcessListener != null) {
                onProcessListener.onStartHandleData();
            }
            //需要CDCVM 的数据
            byte[] bytes = HceApiService.getInstance().processApdu(hce,
                    new CDCVMResult(true, CVMType.PASSCODE, CVMVerifyingEntity.MOBILE_APPLICATION));
            Log.e(TAG, "processApdu: 处理结束： " + (bytes != null ? bytes.length : 0));

        } catch (DBNotInitialisedException e) {
            Log.e(TAG, "processApdu: DBNotInitialisedException" );
            e.printStackTrace();
            if (onProcessListener != null) {
                onProcessListener.onNFCProcessError(ModelError.with("10003", "ApduProcessing"));
            }
        } catch (SQLException throwables) {
            Log.e(TAG, "processApdu: SQLException" );
            throwables.printStackTrace();
            if (onProcessListener != null) {
                onProcessListener.onNFCProcessError(ModelError.with("10003", "ApduProcessing"));
            }
        } catch (ApduProcessingException e) {
            e.printStackTrace();
            Log.e(TAG, "processApdu: ApduProcessingException" );
            if (onProcessListener != null) {
                onProcessListener.onNFCProcessError(ModelError.with("10003", "ApduProcessing"));
            }
        } catch (NoMoreTokenException e) {
            Log.e(TAG, "processApdu: NoMoreTokenException" );
            if (onProcessListener != null) {
                onProcessListener.onNFCProcessError(ModelError.with("10001", "NoMoreToken"));
            }
        } catch (NoActiveCardException e) {
            e.printStackTrace();
            Log.e(TAG, "processApdu: NoActiveCardException" );
            if (onProcessListener != null) {
                onProcessListener.onNFCProcessError(ModelError.with("10002", "NoActiveCard"));
            }
        }
    }
}
