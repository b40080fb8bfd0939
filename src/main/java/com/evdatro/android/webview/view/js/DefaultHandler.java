package com.evdatro.android.webview.view.js;

/**
 * Handles page messages that name no registered handler: answers an empty string.
 */
public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("");
        }
    }
}
