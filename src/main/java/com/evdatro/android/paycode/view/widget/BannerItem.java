/*
 * Plain holder pairing an image address with the address to open when that image is tapped.
 */
package com.evdatro.android.paycode.view.widget;

public class BannerItem {

    public String imageUrl;
    public String targetUrl;

    public BannerItem(String imageUrl, String targetUrl) {
        this.imageUrl = imageUrl;
        this.targetUrl = targetUrl;
    }
}
