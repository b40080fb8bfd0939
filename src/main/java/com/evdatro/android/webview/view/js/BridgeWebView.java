/*
 * Carries the JS bridge between this WebView and its page. Native calls go through invoke, which
 * builds a Message and hands it to queueMessage. queueMessage parks it in startupMessage while
 * that list exists, and otherwise dispatchMessage injects it as a javascript: URL. For page
 * traffic, flushMessageQueue asks the page for its queued messages under a callback stored as
 * FETCH_QUEUE. handlerReturnData then hands returned data to the callback stored under the URL's
 * function name, which either resolves a native call's answer or runs a registered handler.
 */
package com.evdatro.android.webview.view.js;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A WebView that talks to its page through the JS bridge (assets/ToPayJSBridge.js): the page calls
 * native handlers by name, native code calls the page's handlers, and each side can answer the
 * other's call.
 */
public class BridgeWebView extends WebView {

    /**
     * Holds pending answers keyed by callback id, plus the FETCH_QUEUE entry while a queue fetch
     * is outstanding. Each entry is removed when its answer arrives.
     */
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    /**
     * Runs page calls whose name has no registered handler. Setting it to null makes such calls do
     * nothing.
     */
    private BridgeHandler defaultHandler = new DefaultHandler();
    /**
     * Calls made before the page has loaded the bridge; BridgeWebViewClient sends them when the
     * page has finished.
     */
    private List<Message> startupMessage = new ArrayList<>();
    private long uniqueId = 0;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // JavaScript must be enabled for the javascript: URLs this class loads to run.
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public List<Message> getStartupMessage() {
        return startupMessage;
    }

    /**
     * Passing null makes later calls dispatch immediately instead of waiting in the list.
     */
    public void setStartupMessage(List<Message> startupMessage) {
        this.startupMessage = startupMessage;
    }

    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        // A null handler is ignored, and a repeated name replaces the earlier handler.
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    /**
     * Calls the page's handler handlerName with data; responseCallback gets its answer.
     */
    public void invoke(String handlerName, String data, CallBackFunction responseCallback) {
        Message m = new Message();
        // Empty data and names stay null, and JSONObject.put with a null value leaves the key out
        // of the JSON.
        if (!TextUtils.isEmpty(data)) {
            m.data = data;
        }
        if (responseCallback != null) {
            // The counter plus the current millis keeps ids distinct. For example, the third call
            // at time t gets JAVA_CB_3_t.
            String callbackId = String.format(BridgeUtil.CALLBACK_ID_FORMAT, ++uniqueId + "_" + System.currentTimeMillis());
            responseCallbacks.put(callbackId, responseCallback);
            m.callbackId = callbackId;
        }
        if (!TextUtils.isEmpty(handlerName)) {
            m.handlerName = handlerName;
        }
        queueMessage(m);
    }

    private void queueMessage(Message m) {
        // While the startup list exists, messages wait there in the order they were invoked.
        if (startupMessage != null) {
            startupMessage.add(m);
        } else {
            dispatchMessage(m);
        }
    }

    void dispatchMessage(Message m) {
        // Escapes the JSON so it survives inside the single-quoted '%s' of the script. Backslashes
        // are doubled first, then each quote and apostrophe with a preceding non-backslash
        // character gets a backslash. For example, {"a":"it's"} becomes {\"a\":\"it\'s\"}.
        String messageJson = m.toJson()
                .replace("\\", "\\\\")
                .replaceAll("(?<=[^\\\\])(\")", "\\\\\"")
                .replaceAll("(?<=[^\\\\])(')", "\\\\'");
        String javascriptCommand = String.format(BridgeUtil.JS_HANDLE_MESSAGE_FROM_JAVA, messageJson);
        // loadUrl runs on the UI thread; from other threads the command is posted to the view's
        // queue.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            loadUrl(javascriptCommand);
        } else {
            post(() -> loadUrl(javascriptCommand));
        }
    }

    /**
     * The page has queued messages (yy://__QUEUE_MESSAGE__/): fetch the queue and handle each.
     */
    void flushMessageQueue() {
        // A call off the main thread returns without fetching anything.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            return;
        }
        responseCallbacks.put(BridgeUtil.FETCH_QUEUE, data -> {
            for (Message m : Message.toArrayList(data)) {
                if (!TextUtils.isEmpty(m.responseId)) {
                    // the page answers one of our calls
                    CallBackFunction function = responseCallbacks.remove(m.responseId);
                    if (function != null) {
                        function.onCallBack(m.responseData);
                    }
                } else {
                    // the page calls a native handler
                    final String callbackId = m.callbackId;
                    // Without a callback id the handler's answer is discarded. Otherwise it
                    // becomes a response message carrying that id, sent back through queueMessage.
                    CallBackFunction responseFunction = TextUtils.isEmpty(callbackId)
                            ? responseData -> {
                            }
                            : responseData -> {
                                Message response = new Message();
                                response.responseId = callbackId;
                                response.responseData = responseData;
                                queueMessage(response);
                            };
                    // A missing or unregistered name falls to defaultHandler.
                    BridgeHandler handler = m.handlerName != null && messageHandlers.containsKey(m.handlerName)
                            ? messageHandlers.get(m.handlerName) : defaultHandler;
                    if (handler != null) {
                        handler.handler(m.data, responseFunction);
                    }
                }
            }
        });
        loadUrl(BridgeUtil.JS_FETCH_QUEUE_FROM_JAVA);
    }

    /**
     * The page answers a fetch (yy://return/{function}/{data}).
     */
    void handlerReturnData(String url) {
        String functionName = BridgeUtil.getFunctionFromReturnUrl(url);
        CallBackFunction f = responseCallbacks.remove(functionName);
        String data = BridgeUtil.getDataFromReturnUrl(url);
        if (f != null) {
            f.onCallBack(data);
        }
    }
}
