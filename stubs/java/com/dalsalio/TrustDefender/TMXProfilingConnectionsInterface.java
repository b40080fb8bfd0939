/*
 * Stand-in for the device profiling API (TrustDefender TMX), which can't be had: only the members
 * the risk monitor calls. Profiling makes a session id here and reports it done; no device data is
 * collected or sent.
 */
package com.dalsalio.TrustDefender;

/**
 * How profiling reaches its server (timeouts, retries).
 */
public interface TMXProfilingConnectionsInterface {
}
