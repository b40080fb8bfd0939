/*
 * Response payload whose only field holds the mapped token string.
 */
package com.evdatro.android.hundun.dto.rskmon;

public class ExchangeTokenResp {
    public String mappedToken;
}
