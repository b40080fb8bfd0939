package com.evdatro.android.payment.crypto.api.callback;

/**
 * The outcome of a crypto module call that ends later: exactly one of the two is called.
 */
public interface CryptoCallback<T, E> {
    void onSuccess(T result);

    void onFailure(E error);
}
