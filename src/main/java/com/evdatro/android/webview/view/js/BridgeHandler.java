/*
 * Contract for handling one bridge call: it receives the data string and a CallBackFunction to
 * answer through.
 */
package com.evdatro.android.webview.view.js;

public interface BridgeHandler {

    void handler(String data, CallBackFunction function);

}
