/*
 * The three token states that UserCredentialService picks from the exp time.
 */
package com.evdatro.android.session.domain.value;

public enum SessionStatus {
    Fresh, ToBeRefreshed, Expired
}
