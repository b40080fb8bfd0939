/*
 * Language-list request: a protocol version plus the client's current int version.
 */
package com.evdatro.android.pagedyn.domain.repo.impl.dto;

public class LangReq {

    public String protocolVersion;
    public int version;


}
