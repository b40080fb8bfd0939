/*
 * Account lookup request filtered by currency code and account types.
 */
package com.evdatro.android.hundun.dto.sva;

import java.util.List;

public class AccountInfoRequest {
    public String currencyCode; //货币类型
    public List<String> accountTypes; //账户类型列表
}
