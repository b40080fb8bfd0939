package com.evdatro.android.rskmon.domain.repo;

/**
 * The risk monitor's own store; the services ask nothing of it yet.
 */
public interface RskMonRepo {
}
