/*
 * Fieldless response type that serves only as the typed result of pushPublicKey.
 */
package com.evdatro.android.guard.domain.repo.impl.resp;

public class PushPublicKeyResp {
}
