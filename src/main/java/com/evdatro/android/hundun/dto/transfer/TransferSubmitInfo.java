/*
 * Serializable submit response; its token is later used to query the transfer's status.
 */
package com.evdatro.android.hundun.dto.transfer;

import java.io.Serializable;

public class TransferSubmitInfo implements Serializable {

    //token值，请求查询转账状态时使用
    public String token;

    //订单号
    public String orderNo;

    //备注
    public String memo;
}
