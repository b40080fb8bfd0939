/*
 * Enumerates three cooperation modes: Self, Partner and Third.
 */
package com.evdatro.android.authorize.domain.value.oauth;

public enum CooperationMode {
    Self,
    Partner,
    Third
}
