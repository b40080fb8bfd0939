/*
 * Singleton that manages pay code data kept on the device, plus network status reporting.
 * clearLocalPayCodeData removes the current user's stored pay code key and open status, deletes
 * entries from the "LIB_PCS" and "paycode" stores, and then hands a logout call to
 * BackendExecutor. The flag and time helpers each open the "paycode" SPKVStore and store the bytes
 * of the value's text form, so true is kept as "true" and a time as its decimal digits.
 * registerNetworkListener keeps the ConnectivityManager in a field and attaches the one shared
 * networkCallback, which reports ON or OFF to MiscApi.
 */
package com.evdatro.android.paycode.view;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.evdatro.android.env.Env;
import com.evdatro.android.env.domain.value.HostApp;
import com.evdatro.android.hundun.api.MiscApi;
import com.evdatro.android.hundun.api.SessionApi;
import com.evdatro.android.hundun.api.UpiApi;
import com.evdatro.android.hundun.dto.NetworkStatus;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.paycode.domain.repo.impl.KSPCSKLocalRepoImpl;
import com.evdatro.android.paycode.domain.repo.impl.PCSOpenStatusLocalRepoImpl;
import com.evdatro.android.session.Session;
import com.evdatro.android.session.domain.value.CurrentUserID;
import com.evdatro.android.store.SPKVStore;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

import java.io.IOException;
import java.util.Objects;

public class PayCodeManager {
    private static final String TAG = "LIB_PAYCODE";
    /**
     * Set by registerNetworkListener and null until that method has run.
     */
    private ConnectivityManager manager;

    private PayCodeManager() {
    }

    private static final PayCodeManager ourInstance = new PayCodeManager();

    public static PayCodeManager getInstance() {
        return ourInstance;
    }

    /**
     * The user-specific repo data is deleted only when both the current user ID and the host app
     * resolve, but the store keys, deadline and guide flag are deleted either way. Any exception
     * in the try block skips the remaining steps, including the logout submission, and is only
     * logged.
     */
    public void clearLocalPayCodeData(@NonNull Context context) {
        Objects.requireNonNull(context, "context should not be null");
        KSPCSKLocalRepoImpl kspcskLocalRepo = new KSPCSKLocalRepoImpl(context);
        PCSOpenStatusLocalRepoImpl openStatusLocalRepo = new PCSOpenStatusLocalRepoImpl(context);
        SPKVStore store = new SPKVStore("LIB_PCS", context);
        Result<ModelError, CurrentUserID> currentUserIDResult = Session.currentUserId();
        Result<ModelError, HostApp> currentHostAppResult = Env.findCurrentHostApp();
        try {
            Log.e(TAG, "CurrentUserID: " + (currentUserIDResult.isRight() ? currentUserIDResult.rightValue().unsafeGet() : "none"));
            if (currentUserIDResult.isRight() && currentHostAppResult.isRight()) {
                kspcskLocalRepo.deletePCSK(currentUserIDResult.rightValue().unsafeGet(), currentHostAppResult.rightValue().unsafeGet());
                openStatusLocalRepo.deletePCSOpenStatus(currentUserIDResult.rightValue().unsafeGet(), currentHostAppResult.rightValue().unsafeGet());
                Log.e(TAG, "delete paycode success");
            }
            // These keys live in the "LIB_PCS" store created above, while the deadline and guide
            // flag cleared next live in the "paycode" store.
            store.del("PCMF");
            store.del("PCCT");
            store.del("PaymentMethod");
            store.del("pwdCheckResp");
            store.del("CCTS");
            clearLocalValidTime(context);
            clearNewGuideFlag(context);
            // The logout is submitted last, after every local delete has been issued, and goes to
            // BackendExecutor rather than being called here directly.
            BackendExecutor.submit(() -> SessionApi.inst.logout());
        } catch (Exception e) {
            Log.e(TAG, "clearLocalPayCodeData error ");
        }
    }

    /**
     * A failure here is logged and caught, so it never reaches the try block of
     * clearLocalPayCodeData.
     */
    private void clearLocalValidTime(@NonNull Context context) {
        try {
            SPKVStore paycodeStore = new SPKVStore("paycode", context.getApplicationContext());
            paycodeStore.del("deadline");
        } catch (Exception e) {
            Log.e(TAG, "clear clearLocalValidTime error");
        }
    }

    private void clearSafeViewFlag(@NonNull Context context) {
        SPKVStore paycodeStore = new SPKVStore("paycode", context.getApplicationContext());
        // del returns a Result whose left side holds an IOException on failure, and foreach logs
        // it only when one is present.
        Option<IOException> ioExceptionOption = paycodeStore.del("viewFlag").leftValue();
        ioExceptionOption.foreach(e -> Log.e(TAG, "clear view flag error: " + e.getMessage()));
    }

    public void setSafeViewFlag(@NonNull Context context, boolean isOpen) {
        SPKVStore paycodeStore = new SPKVStore("paycode", context.getApplicationContext());
        Option<IOException> ioExceptionOption = paycodeStore.put("viewFlag", String.valueOf(isOpen).getBytes()).leftValue();
        ioExceptionOption.foreach(e -> Log.e(TAG, "set view flag error: " + e.getMessage()));
    }

    /**
     * A missing entry gives false, and Boolean.parseBoolean gives true only for text equal to
     * "true" ignoring case, so any other stored text also reads as false.
     */
    public boolean getSafeViewFlag(@NonNull Context context) {
        SPKVStore paycodeStore = new SPKVStore("paycode", context.getApplicationContext());
        Result<IOException, Option<byte[]>> optionResult = paycodeStore.get("viewFlag");
        optionResult.leftValue().foreach(e -> Log.e(TAG, "set view flag error: " + e.getMessage()));
        Option<byte[]> optionBytes = optionResult.rightValue().unsafeGet();
        if (optionBytes.isNone()) {
            return false;
        }
        String viewFlagString = new String(optionBytes.unsafeGet());
        Log.e(TAG, "getSafeViewFlag: " + viewFlagString);
        try {
            return Boolean.parseBoolean(viewFlagString);
        } catch (Exception e) {
            return false;
        }
    }

    public void saveNewGuideFlag(@NonNull Context context) {
        try {
            SPKVStore paycodeStore = new SPKVStore("paycode", context.getApplicationContext());
            paycodeStore.put("hasShow", String.valueOf(true).getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when saveNewGuideFlag has stored "true" and clearNewGuideFlag has not
     * removed it since; a missing entry gives false.
     */
    public boolean getNewGuideFlag(@NonNull Context context) {
        SPKVStore paycodeStore = new SPKVStore("paycode", context.getApplicationContext());
        Option<byte[]> optionBytes = paycodeStore.get("hasShow").rightValue().unsafeGet();
        if (optionBytes.isNone()) {
            return false;
        }
        byte[] bytes = optionBytes.unsafeGet();
        String viewFlagString = new String(bytes);
        return Boolean.parseBoolean(viewFlagString);
    }

    public void clearNewGuideFlag(@NonNull Context context) {
        SPKVStore paycodeStore = new SPKVStore("paycode", context.getApplicationContext());
        Option<IOException> ioExceptionOption = paycodeStore.del("hasShow").leftValue();
        ioExceptionOption.foreach(e -> Log.e(TAG, "clear new Guide flag error: " + e.getMessage()));
    }

    /**
     * The time is stored as decimal text, so 12345 becomes the bytes of "12345". A null argument
     * is stored as the text "null".
     */
    public void saveLastShowTime(@NonNull Context context, Long millisecond) {
        try {
            SPKVStore ntpKVSTore = new SPKVStore("paycode", context.getApplicationContext());
            ntpKVSTore.put("ntpShowTime", String.valueOf(millisecond).getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns -1 when no time is stored or the stored text does not parse. For example, "null"
     * makes Long.parseLong throw and the method falls through to -1, while "12345" gives 12345.
     */
    public Long getLastShowTime(@NonNull Context context) {
        try {
            SPKVStore ntpKVSTore = new SPKVStore("paycode", context.getApplicationContext());
            Option<byte[]> rightValue = ntpKVSTore.get("ntpShowTime").rightValue().unsafeGet();
            if (rightValue.isNone()) {
                return -1L;
            }
            return Long.parseLong(new String(rightValue.unsafeGet()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1L;
    }

    /**
     * Gson turns identifyHint into JSON before the call, so the plain text abc is sent as a quoted
     * JSON string. The answer defaults to false when no value comes back.
     */
    public Boolean isUpiMpc(String identifyHint, PayCodeManager.isUpiCallback callback) {
        UpiApi.inst.isUpiMpc_UI(new Gson().toJson(identifyHint));
        return UpiApi.inst.isUpiMpc_UI(new Gson().toJson(identifyHint)).getOrElse(false);
    }

    /**
     * One callback instance is shared by every registration. onAvailable reports ON and onLost
     * reports OFF, while onLosing and onUnavailable only defer to the superclass and leave the
     * status unchanged.
     */
    private final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(@NonNull Network network) {
            super.onAvailable(network);
            Log.e("NetworkCallback", "onAvailable: ");
            MiscApi.inst.setNetWorkStatus(NetworkStatus.ON);
        }

        @Override
        public void onLosing(@NonNull Network network, int maxMsToLive) {
            super.onLosing(network, maxMsToLive);
        }

        @Override
        public void onLost(@NonNull Network network) {
            super.onLost(network);
            Log.e("NetworkCallback", "onLost: ");
            MiscApi.inst.setNetWorkStatus(NetworkStatus.OFF);
        }

        @Override
        public void onUnavailable() {
            super.onUnavailable();
        }
    };

    /**
     * The request uses the defaults of NetworkRequest.Builder. Any exception from requestNetwork
     * is caught and printed, which leaves manager set but the callback possibly not registered.
     */
    public void registerNetworkListener(Context context) {
        manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            manager.requestNetwork(new NetworkRequest.Builder().build(), networkCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface isUpiCallback {

    }
}
