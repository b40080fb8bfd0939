/*
 * Response to deleteBankAccountAdvance, carrying only a result string.
 */
package com.evdatro.android.withdraw.domain.repo.resp;

public class DeleteAccountAdvanceResp {
    public String result;
}
