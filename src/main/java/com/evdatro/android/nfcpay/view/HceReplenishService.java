/*
 * Background service that polls every 10 seconds, while a session is available, whether the HCE
 * SDK needs its LUK replenished, and if so requests it through HceManager. onCreate posts the
 * service itself as a Runnable on a Handler. run does one check and reposts itself, and onDestroy
 * clears the queue to end the loop.
 */
package com.evdatro.android.nfcpay.view;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.api.SessionApi;
import com.evdatro.android.nfcpay.HceUtil;
import com.evdatro.android.nfcpay.PbHceAPiService;
import com.evdatro.android.nfcpay.domain.entity.LukSecret;
import com.evdatro.android.nfcpay.domain.entity.TokenKey;
import com.evdatro.android.nfcpay.presenter.HcePresenter;
import com.upi.hcesdk.api.ChekcLUKResult;

public class HceReplenishService extends Service implements Runnable {

    private final String TAG = "LIB_HCE";

    private Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "onCreate: ");
        if (handler == null) {
            // A no-argument Handler binds to the thread running onCreate, which for a service is
            // the main thread, so every check runs there.
            handler = new Handler();
        }
        handler.post(this);
    }

    private void checkLuk() {
        try {
            ChekcLUKResult checkResult = PbHceAPiService.getService().tokenValidForProcessing();
            Log.i(TAG, "HceReplenishService checkLuk: luk is needReplenish: " + checkResult.getNeedReplenishTokenLUK());
            // Replenishment is skipped with no network connection or an empty secret; the next
            // poll tries again.
            if (checkResult.getNeedReplenishTokenLUK()) {
                //需要补充
                if (!HceUtil.isConnected(this)) {
                    Log.i(TAG, "checkLuk: no net can not replenish");
                    return;
                }
                String lukSecret = checkResult.getLukSecret();
                if (!TextUtils.isEmpty(lukSecret)) {
                    replenishLuk(lukSecret);
                }
            }
        } catch (Exception e) {
            // Exceptions are caught here so a failing SDK call does not escape run and stop the
            // repost.
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy: ");
        handler.removeCallbacks(this);
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    private void replenishLuk(String lukStr) {
        HceManager.getInstance().replenishLuk(new LukSecret(lukStr), new HcePresenter.HceReplenishView() {
            @Override
            public void onStartLoading() {

            }

            @Override
            public void onFinishLoading() {

            }

            @Override
            public void onReplenishLukSuccess(TokenKey key) {
                Log.e(TAG, "HceReplenishService onReplenishLukSuccess: ");
            }

            @Override
            public void onReplenishLukFail(HundunError error) {
                // The replenish result is only logged; the loading callbacks stay empty because
                // the service has no UI.
                Log.e(TAG, "HceReplenishService onReplenishLukFail: code: " + error.code + ", message: " + error.message);
            }
        });
    }

    @Override
    public void run() {
        // isAvailable is queried twice, once to check that it holds a value and once to read it;
        // both must succeed before the key is checked.
        if (SessionApi.inst.isAvailable().isRight() && SessionApi.inst.isAvailable().unsafeGetRightValue()) {
            Log.e(TAG, "run: checkLuk");
            checkLuk();
        } else {
            Log.e(TAG, "Session unavailable,Please Login first!");
        }
        // Reposted whether or not the session check passed, so polling continues every 10 * 1000
        // ms until onDestroy removes it.
        handler.postDelayed(this, 10 * 1000);
    }
}
