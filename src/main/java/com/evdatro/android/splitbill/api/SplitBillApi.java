/*
 * Declares the split-bill entry points, named by ApiName "splitbill". From an Activity, they open
 * screens that create a bill (optionally from a URL), list history, or pay or query one bill by
 * its number.
 */
package com.evdatro.android.splitbill.api;

import android.app.Activity;

import com.evdatro.lego.android.base.utils.ApiUtils;

public abstract class SplitBillApi extends ApiUtils.BaseApi {
    public static final String ApiName = "splitbill";

    public abstract void createSplitBill(Activity activity,String url);

    public abstract void createSplitBill(Activity activity);

    public abstract void historySplitBill(Activity activity);

    public abstract void paymentSplitBill(Activity activity,String billNo);

    public abstract void querySplitBill(Activity activity,String billNo);

}
