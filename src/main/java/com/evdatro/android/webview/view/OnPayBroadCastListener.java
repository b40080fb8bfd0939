/*
 * Receives the payment result string that PayResultBroadcastReceiver takes from a broadcast.
 */
package com.evdatro.android.webview.view;

public interface OnPayBroadCastListener {

    /**
     * 广播监听
     * @param value
     */
    void onGetPayBroadCast(String value);
}
