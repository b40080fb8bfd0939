/*
 * Serializable result of closing a split bill: the bill number, its order state and a description.
 */
package com.evdatro.android.splitbill.domain.repo.impl.dto;

import com.evdatro.android.splitbill.domain.value.SplitBillOrderState;

import java.io.Serializable;

public class SplitBillCloseRsp implements Serializable {
    public String billNo;
    public SplitBillOrderState status;
    public String statusDesc;
}
