/*
 * Carries no data; marks a non-200 server reply already published as an event.
 */
package com.evdatro.android.network.domain.error;

public class CGSNoResultServerError extends CGSNetworkError {

}
