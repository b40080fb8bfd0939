/*
 * A plain holder of order-history query criteria and page parameters, with no parcelling support.
 */
package com.evdatro.android.crypto.domain.value.history;

public class CryptoOrderHistoryFilter {

    public OrderDirection direction;
    public String includeAssetCode;
    public String includeStatus;
    public long startTime;
    public long endTime;
    public OrderHistoryPageParam pageParam;
}
