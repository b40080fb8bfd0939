/*
 * Wraps a single public key string in one public field.
 */
package com.evdatro.android.hundun.dto.guard;

public class Base64EncodedPublicKey {
    public String publicKey;
}
