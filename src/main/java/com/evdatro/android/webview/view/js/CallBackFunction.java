package com.evdatro.android.webview.view.js;

/**
 * Answer to one bridge call, handed back to the other side as a string (usually JSON).
 */
public interface CallBackFunction {

    void onCallBack(String data);

}
