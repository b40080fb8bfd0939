/*
 * Answers a yes/no question about a string event key.
 */
package com.evdatro.android.module.advertise.domain.repo;


public interface EventOnceRepo {
    boolean isOnce(String key);
}

