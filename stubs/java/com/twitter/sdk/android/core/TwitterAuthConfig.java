/*
 * Stand-in for the Twitter sign-in SDK (com.twitter.sdk.android), which no served package provides.
 * Only the members the oauth module calls. authorize answers the Twitter account signed in on
 * this device (TwitterAuthClient.signedIn), or, with none, a failure.
 */
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {
    public final String consumerKey;
    public final String consumerSecret;

    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }
}
