/*
 * Response holding hasSign as a string rather than a boolean.
 */
package com.evdatro.android.kyc.domain.entity.resp;

/**
 * 查询是否授权所使用的一个对象
 */
public class ContractQueryResp {
    public String hasSign;
}
