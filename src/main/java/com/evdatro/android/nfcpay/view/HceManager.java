/*
 * Exposes device-side HCE payment controls through one process-wide instance. init starts the
 * PbHceAPiService SDK and the HceReplenishService polling loop. The NFC and default-payment checks
 * query the platform NfcAdapter and CardEmulation about PbHceService, and the unlock helpers start
 * system credential or fingerprint prompts. Card lifecycle calls go straight to PbHceAPiService,
 * while status, disable, apply and replenish requests are forwarded to one shared HcePresenter.
 * The only mutable state is the pending fingerprint CancellationSignal.
 */
package com.evdatro.android.nfcpay.view;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.cardemulation.CardEmulation;
import android.util.Log;
import android.widget.Toast;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

import com.evdatro.android.nfcpay.PbHceAPiService;
import com.evdatro.android.nfcpay.domain.entity.LukSecret;
import com.evdatro.android.nfcpay.domain.service.ApplicationService;
import com.evdatro.android.nfcpay.presenter.HcePresenter;
import com.evdatro.lego.android.base.utils.ActivityUtils;
import com.evdatro.lego.android.base.utils.Utils;

public class HceManager {

    public final static String TAG = "LIB_HCE";
    /**
     * Request code for the credential confirmation started by openUnlockScreen, so the caller's
     * onActivityResult can recognise that result.
     */
    public final static int requestCodeUnlockScreen = 10001;

    /**
     * Created eagerly when the class loads; the private constructor makes this the only instance,
     * so all callers share one presenter.
     */
    private final static HceManager manager = new HceManager();
    private final HcePresenter presenter;
    /**
     * Signal of the latest fingerprint scan, kept so that a new openFingerUnlock call cancels the
     * previous scan before starting another.
     */
    private CancellationSignal fingerprintSignal;

    private HceManager() {
        this.presenter = new HcePresenter(ApplicationService.builder().build());
    }

    public static HceManager getInstance() {
        return manager;
    }

    /**
     * Initialises the SDK with the context and a fixed identifier, then starts
     * HceReplenishService, whose onCreate begins its periodic key check.
     */
    public void init(Context context) {
        PbHceAPiService.getService().init(context, "39990167");
        Intent intent = new Intent(context, HceReplenishService.class);
        context.startService(intent);
    }

    public boolean checkIsDefaultPaymentApp(Activity context) {
        // Any exception from the adapter or CardEmulation lookup is printed and reported as false,
        // the same answer as not being the default.
        try {
            NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(context);
            CardEmulation cardEmulationManager = CardEmulation.getInstance(nfcAdapter);
            // PbHceService in this app's package is the component checked against the payment
            // category.
            ComponentName componentName = new ComponentName(context.getApplicationContext(), PbHceService.class.getCanonicalName());
            if (!cardEmulationManager.isDefaultServiceForCategory(componentName, CardEmulation.CATEGORY_PAYMENT)) {
                Log.e(TAG, "当前应用不是默认支付，需手动设置");
                return false;
            } else {
                Log.e(TAG, "当前应用是系统默认支付程序");
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setDefaultPaymentWallet(Activity context) {
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(context);
        CardEmulation cardEmulationManager = CardEmulation.getInstance(nfcAdapter);
        ComponentName componentName = new ComponentName(context.getApplicationContext(), PbHceService.class.getCanonicalName());

        // The system change-default dialog opens only when another service holds the payment
        // default; otherwise only a log line is written.
        if (!cardEmulationManager.isDefaultServiceForCategory(componentName, CardEmulation.CATEGORY_PAYMENT)) {
            Intent intent = new Intent(CardEmulation.ACTION_CHANGE_DEFAULT);
            intent.putExtra(CardEmulation.EXTRA_CATEGORY, CardEmulation.CATEGORY_PAYMENT);
            intent.putExtra(CardEmulation.EXTRA_SERVICE_COMPONENT, componentName);
            context.startActivityForResult(intent, 0);
            Log.e(TAG, "当前应用不是默认支付，需手动设置");
        } else {
            Log.e(TAG, "当前应用是系统默认支付程序");
        }
    }


    /**
     * A null default adapter means the device has no NFC hardware; nfcIsEnable additionally
     * requires the adapter to be switched on.
     */
    public boolean isSupportNFC(Activity activity) {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity);
        return adapter != null;
    }

    public boolean nfcIsEnable(Activity activity) {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity);
        return adapter != null && adapter.isEnabled();
    }


    public void openUnlockScreen(Activity context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguardManager == null) {
            return;
        }
        // Confirmation needs a secure lock screen; without one, a toast asks the user to set a
        // lock and no activity starts.
        boolean isSecure = keyguardManager.isKeyguardSecure();
        if (isSecure) {
            Intent intent = keyguardManager.createConfirmDeviceCredentialIntent("解锁标题", "解锁描述");
            // createConfirmDeviceCredentialIntent can return null, in which case nothing is
            // started.
            if (intent != null) {
                context.startActivityForResult(intent, HceManager.requestCodeUnlockScreen);
            }
        } else {
            //没有设置屏幕解锁
            Toast.makeText(context, " please set screen lock firstly", Toast.LENGTH_SHORT).show();
        }
    }

    public void openFingerUnlock(Activity activity) {
        FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat.from(activity);

        Log.e(TAG, "isHardwareDetected: " + fingerprintManager.isHardwareDetected());
        Log.e(TAG, "hasEnrolledFingerprints: " + fingerprintManager.hasEnrolledFingerprints());

        // All three callbacks only log, so the scan outcome goes no further than the log.
        FingerprintManagerCompat.AuthenticationCallback callback = new FingerprintManagerCompat.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                super.onAuthenticationError(errMsgId, errString);
                Log.e(TAG, "onAuthenticationError");
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                Log.e(TAG, "onAuthenticationSucceeded");
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
                Log.e(TAG, "onAuthenticationFailed");
            }
        };
        final CancellationSignal signal = new CancellationSignal();
        if (fingerprintSignal != null) {
            fingerprintSignal.cancel();
        }
        fingerprintSignal = signal;
        // Callbacks tied to the activity end with it.
        ActivityUtils.addActivityLifecycleCallbacks(activity, new Utils.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity a) {
                signal.cancel();
            }
        });
        // Starts the scan with no crypto object, flags 0 and no handler; the stored signal is the
        // only way to stop it early.
        fingerprintManager.authenticate(null, 0, signal, callback, null);


    }

    /**
     * 删除HceCard
     */
    public void deleteHceCard() {
        // Card lifecycle calls are passed to the SDK service and return nothing to the caller.
        PbHceAPiService.getService().deleteHceCard();
    }

    /**
     * 激活HceCard
     */
    public void activeHceCard() {
        PbHceAPiService.getService().activeHceCard();
    }

    /**
     * 暂停Hce功能
     */
    public void suspendHceCard() {
        PbHceAPiService.getService().suspendHceCard();
    }

    /**
     * 查询用户的HCE开通状态
     */
    public void queryHceState(HcePresenter.HceStatusView view) {
        // Status, disable, apply and replenish requests go through the shared HcePresenter, which
        // reports back to the supplied view.
        presenter.queryHceState(view);
    }

    /**
     * 关闭UPI卡
     */
    public void disableHce(HcePresenter.HceDisableView view) {
        presenter.disableHce(view);
    }

    public void applyHce(Context context, HcePresenter.HceApplyView view) {
        presenter.applyHce(context, view);
    }

    public void dispatchApplyHce(String identifyCode, HcePresenter.HceApplyView view) {
        presenter.dispatchApplyHce(identifyCode, view);
    }

    public void replenishLuk(LukSecret lukSecret, HcePresenter.HceReplenishView view) {
        presenter.replenishLuk(lukSecret, view);
    }
}
