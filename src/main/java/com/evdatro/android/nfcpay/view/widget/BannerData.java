/*
 * Holds an image URL and tip text for one banner item.
 */
package com.evdatro.android.nfcpay.view.widget;

public class BannerData {
    public String imgUrl;
    public String tip;

    public BannerData(String imgResId, String tip) {
        this.imgUrl = imgResId;
        this.tip = tip;
    }
}
