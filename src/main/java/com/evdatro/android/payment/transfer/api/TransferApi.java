/*
 * Declares transfer entry points under ApiName "transfer". Most destinations come in pairs: a
 * plain call and an overload that also hands over an email, phone number or account number. The
 * QR, mobile-number and itc entries take a scanned barCode string instead.
 */
package com.evdatro.android.payment.transfer.api;

import android.app.Activity;

import com.evdatro.lego.android.base.utils.ApiUtils;

public abstract class TransferApi extends ApiUtils.BaseApi {
    public static final String ApiName = "transfer";

    public abstract void select(Activity context);

    public abstract void transferToFriend(Activity context);

    public abstract void transferToFriend(Activity context, String email);

    public abstract void transferToMobile(Activity context);

    public abstract void transferToMobile(Activity context, String phone);

    public abstract void transferToBank(Activity context);

    public abstract void transferToBank(Activity context, String accountNo);

    /**
     * Takes the scanned code as a raw string and leaves its interpretation to the implementation.
     */
    public abstract void transferQrCode(Activity context , String barCode);
    public abstract void mobileNum(Activity context);

    public abstract void mobileNum(Activity context,String barCode);

    public abstract void itcCode(Activity context,String barCode);
}
