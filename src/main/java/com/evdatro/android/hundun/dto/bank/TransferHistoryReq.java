/*
 * A query for one page of transfer history, filtered by end time, amount range, trade type and
 * sub-product codes.
 */
package com.evdatro.android.hundun.dto.bank;

import java.io.Serializable;
import java.util.List;

public class TransferHistoryReq implements Serializable {
    //结束时间
    public long endTime;
    //最大金额
    public String maxAmount;
    //最小金额
    public String minAmount;
    //交易类型
    public String tradeType;
    //子产品
    public List<String> specialProductCodes;

    public int pageNum;

    public int pageSize;

    /**
     * Only pageSize is preset, to 20; pageNum starts at 0, endTime at 0 and every other filter at
     * null.
     */
    public static TransferHistoryReq init() {
        TransferHistoryReq listReq = new TransferHistoryReq();
        listReq.pageSize = 20;
        return listReq;
    }
}
