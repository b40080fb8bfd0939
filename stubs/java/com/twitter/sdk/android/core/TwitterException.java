/*
 * Stand-in for the Twitter sign-in SDK (com.twitter.sdk.android), which no served package provides.
 * Only the members the oauth module calls. Sign-in is not available here: authorize reports a
 * failure to the callback.
 */
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {
    public TwitterException(String message) {
        super(message);
    }
}
