/*
 * Fetches transaction lists in two ways: through a dedicated native call, or by posting a
 * hand-built bill-list query through UniversalApi.post. Both results map to Transactions.
 */
package com.evdatro.android.hundun.api;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunResult;
import com.evdatro.android.hundun.Request;
import com.evdatro.android.hundun.dto.Transactions;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class TxnApi {
    static {
        System.loadLibrary("hundun_android");
    }

    public static TxnApi inst = new TxnApi();

    private static native HundunResult<HundunError, String> naiveTxnGetTransactions();

    public ApiResult<Transactions> txnGetTransactions() {
        return naiveTxnGetTransactions().result(Transactions.class);
    }

    public ApiResult<Transactions> txnGetRemittance() {

        // Asks for page 1 with pageSize 5, trade type REMITTANCE and all payment methods; the
        // product code list is passed as given.
        Map<String,Object> request = new HashMap<>();
        request.put("tradeType","REMITTANCE");
        request.put("specialProductCodes",Collections.singletonList("230204"));
        request.put("pageSize",5);
        request.put("pageNum",1);
        // The 30L forces long arithmetic: 30*24*60*60*1000 = 2,592,000,000 ms, which is above
        // Integer.MAX_VALUE (2,147,483,647) and would overflow as int.
        long monthOf = 30L *24*60*60*1000;
        request.put("gmtStart",System.currentTimeMillis()-monthOf);
        // The clock is read a second time here, so gmtEnd can trail gmtStart by slightly more than
        // monthOf.
        request.put("gmtEnd",System.currentTimeMillis());
        request.put("paymentMethods", Collections.singletonList("ALL"));
        return UniversalApi.post(Request.create(request,"/personal/bill/list")).result(Transactions.class);
    }


    private TxnApi() {

    }
}
