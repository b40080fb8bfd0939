/*
 * Wraps the static code string returned by the server.
 */
package com.evdatro.android.collecode.domain.repo.impl.resp;

public final class StaticCodeResp {
    public String staticCode;
}
