/*
 * Response to removeHistoryBankCard holding a delete token, an identify hint and a result string.
 */
package com.evdatro.android.withdraw.domain.repo.resp;

import com.evdatro.android.rskidf.common.domain.value.IdentifyHint;

public class DeleteBankAccountResp {

    public String deleteToken;
    public IdentifyHint identifyHint;
    public String result;
}
