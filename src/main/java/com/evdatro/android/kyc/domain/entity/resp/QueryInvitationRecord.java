/*
 * Wraps a list of InvitationRecord entries. The list is null until it is assigned.
 */
package com.evdatro.android.kyc.domain.entity.resp;

import java.util.List;

public class QueryInvitationRecord {
    public List<InvitationRecord> records;


}
