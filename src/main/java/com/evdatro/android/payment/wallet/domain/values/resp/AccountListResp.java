package com.evdatro.android.payment.wallet.domain.values.resp;

import com.evdatro.android.payment.wallet.domain.values.account.AccountInfo;

import java.util.List;

/**
 * Answer of /personal/queryAccountInfo, also kept in the local cache.
 */
public class AccountListResp {
    public List<AccountInfo> accountList;
}
