/*
 * Serializable result of a bill's receiving-info query: the split-bill data plus receive methods,
 * each with a code, share text and link.
 */
package com.evdatro.android.splitbill.domain.repo.impl.dto;

import com.evdatro.android.splitbill.domain.value.SplitBillOrderData;

import java.io.Serializable;
import java.util.List;

public class SplitBillCollectRsp implements Serializable {
    
    public SplitBillOrderData splitBill;
    
    public List<ReceiveMethod> receiveMethods;
    
    public static class ReceiveMethod implements Serializable {
        public String code;
        
        public String shareText;
        
        public String link;
    }
}
