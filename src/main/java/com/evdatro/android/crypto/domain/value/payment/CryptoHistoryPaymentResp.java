/*
 * Serializable page of payment history previews, carrying element and page totals plus a sort-page
 * parameter object beside the item list.
 */
package com.evdatro.android.crypto.domain.value.payment;

import com.evdatro.android.hundun.dto.crypto.OrderHistoryPageParam;

import java.io.Serializable;
import java.util.List;

public class CryptoHistoryPaymentResp implements Serializable {
    public int totalElements;
    public int totalPages;
    public OrderHistoryPageParam sortPageParam;
    public List<CryptoHistoryPaymentInfoPreview> items;
}
