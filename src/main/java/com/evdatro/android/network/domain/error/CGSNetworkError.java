package com.evdatro.android.network.domain.error;

/**
 * Base of every failure a CGS call can end with: client side, server reply, or a reply that is
 * not a CGS one.
 */
public abstract class CGSNetworkError {
}
