/*
 * Fee query result: a list of entries, each pairing an order amount with its fee, currency,
 * partner id and party role.
 */
package com.evdatro.android.hundun.dto.eatm;

import java.util.List;

public class PayQueryFbsFeeBean {

    public List<PbsFeeInfoListBean> pbsFeeInfoList;


    public static class PbsFeeInfoListBean {

            public Double orderAmount;
            public Double feeAmount;
            public String partnerId;
            public String partyRole;
            public String currency;
    }
}
