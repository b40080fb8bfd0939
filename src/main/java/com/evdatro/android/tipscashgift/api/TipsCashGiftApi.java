/*
 * Abstract contract for the tips cash gift feature; every operation takes the calling Activity,
 * and two also take an order number or snapshot id selecting the gift to act on.
 */
package com.evdatro.android.tipscashgift.api;

import android.app.Activity;

import com.evdatro.lego.android.base.utils.ApiUtils;

public abstract class TipsCashGiftApi extends ApiUtils.BaseApi {
    public static final String ApiName = "tipsgift";

    public abstract void history(Activity activity);      //发红包历史记录

    public abstract void send(Activity activity);   //设置发红包

    public abstract void sendShow(Activity activity, String orderNo);  //显示红包

    public abstract void receive(Activity activity, String sendRedPacketSnapshotId);  //点击领取红包
}
