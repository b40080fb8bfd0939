package com.evdatro.android.hundun.dto;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable list wrapper holding the recharge options as accountTypeList.
 */
public class DepositAccountRecharges implements Serializable {

    public List<DepositAccountRecharge> accountTypeList;
}
