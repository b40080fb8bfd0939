package com.upi.hcesdk.callback;

/**
 * Stand-in for the UnionPay HCE SDK's asynchronous result callback, which has no served package.
 */
public interface StatusCallback<S, F> {

    void success(S param);

    void failure(F errorMessage);
}
