/*
 * Serializable page of refund history previews, carrying element and page totals plus a sort-page
 * parameter object beside the item list.
 */
package com.evdatro.android.crypto.domain.value.refund;

import com.evdatro.android.hundun.dto.crypto.OrderHistoryPageParam;

import java.io.Serializable;
import java.util.List;

public class CryptoHistoryRefundResp implements Serializable {
    public int totalElements;
    public int totalPages;
    public OrderHistoryPageParam sortPageParam;
    public List<CryptoHistoryRefundInfoPreview> items;
}
