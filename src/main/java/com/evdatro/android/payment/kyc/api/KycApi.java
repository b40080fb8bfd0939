/*
 * Abstract contract, named "kyc", for identity checks and verification screens. Most methods take
 * a caller's Activity, and several come as overload families that add an extra string, an
 * EventDistribution.Callback, or both. Members marked deprecated include the OnCheck form of
 * beforeCheck, every checkKycVerify, kycState, setExtraData, setReferer and both startKyc
 * overloads.
 */
package com.evdatro.android.payment.kyc.api;

import android.app.Activity;

import com.evdatro.android.events.EventDistribution;
import com.evdatro.android.hundun.HundunSideEffect1;
import com.evdatro.android.hundun.dto.beforecheck.CheckScene;
import com.evdatro.lego.android.base.utils.ApiUtils;

public abstract class KycApi extends ApiUtils.BaseApi {
    public static final String ApiName = "kyc";
    public static final int VERIFY_CENTER_REQUEST_CODE = 105;

    /**
     * The hundun CheckResult is written out in full because the simple name would resolve to this
     * package's own deprecated CheckResult.
     */
    public abstract void beforeCheck(CheckScene scene, HundunSideEffect1<com.evdatro.android.hundun.dto.beforecheck.CheckResult> callback);

    /**
     * Older form taking this package's value CheckScene, spelled out in full because the import
     * binds CheckScene to the hundun type; results go to OnCheck.
     */
    @Deprecated
    public abstract void beforeCheck(com.evdatro.android.payment.kyc.api.value.CheckScene scene, OnCheck onCheck);

    public abstract void bindBankCard(Activity activity);

    public abstract void bindBankCard(Activity activity, String extra);

    /**
     * The three checkKycVerify overloads add first a boolean flag and then an extra string, all
     * reporting through OnVerifyCallback.
     */
    @Deprecated
    public abstract void checkKycVerify(OnVerifyCallback onVerifyCallback);

    @Deprecated
    public abstract void checkKycVerify(boolean flag, OnVerifyCallback onVerifyCallback);

    @Deprecated
    public abstract void checkKycVerify(boolean flag, String extra, OnVerifyCallback onVerifyCallback);

    public abstract void kycPageRouter(Activity activity);

    @Deprecated
    public abstract KycState kycState();

    public abstract void referrerCode(Activity activity);

    @Deprecated
    public abstract void setExtraData(String extraData);

    @Deprecated
    public abstract void setReferer(String referer);

    public abstract void startEidKyc(Activity activity);

    public abstract void startEidKyc(Activity activity, EventDistribution.Callback callback);

    public abstract void startEidKyc(Activity activity, String extra, EventDistribution.Callback callback);

    @Deprecated
    public abstract void startKyc(Activity activity);

    @Deprecated
    public abstract void startKyc(Activity activity, EventDistribution.Callback callback);

    public abstract void startPassPort(Activity activity);

    public abstract void startPassPort(Activity activity, EventDistribution.Callback callback);

    public abstract void startPassPort(Activity activity, String extra, EventDistribution.Callback callback);

    public abstract void startVerifyCenter(Activity activity);

    @Deprecated
    public abstract void startVerifyCenter(Activity activity, EventDistribution.Callback callback);

    public abstract void startVerifyCenter(Activity activity, String extra);

    public abstract void startVerifyCenter(Activity activity, String extra, EventDistribution.Callback callback);

    public abstract void svaResult(Activity activity);

    public abstract void svaResult(Activity activity, String extra);
}
