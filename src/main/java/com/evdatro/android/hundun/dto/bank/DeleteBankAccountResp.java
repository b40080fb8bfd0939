/*
 * Returns the deletion result together with an identity hint and the token for the next step.
 */
package com.evdatro.android.hundun.dto.bank;

import com.evdatro.android.hundun.dto.identify.IdentifyHint;

public class DeleteBankAccountResp {
    //删除结果
    public String result;

    public IdentifyHint identifyHint;

    public String deleteToken;
}
