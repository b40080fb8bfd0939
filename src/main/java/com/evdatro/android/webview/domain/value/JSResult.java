package com.evdatro.android.webview.domain.value;

/**
 * Answer handed to a page's bridge callback as JSON: status ("success" or "failed"), a message and
 * the result.
 */
public class JSResult<T> {
    private String status;
    private String msg;
    private T result;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
