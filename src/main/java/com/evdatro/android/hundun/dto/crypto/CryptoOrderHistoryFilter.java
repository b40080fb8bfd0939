/*
 * Filter for an order history query: status and asset code strings, an OrderDirection, page
 * parameters and a start and end time, each with a getter and setter.
 */
package com.evdatro.android.hundun.dto.crypto;

public class CryptoOrderHistoryFilter {

    public String includeStatus;
    public String includeAssetCode;
    /**
     * Typed as OrderDirection rather than CryptoDirection, so the filter can also ask for ALL,
     * BUYANDSELL or WITHDRAW.
     */
    public OrderDirection direction;
    public OrderHistoryPageParam pageParam;
    /**
     * startTime and endTime are primitive longs, so they read 0 until set and cannot express an
     * absent bound as null.
     */
    public long startTime;
    public long endTime;

    public String getIncludeStatus() {
        return includeStatus;
    }

    public void setIncludeStatus(String includeStatus) {
        this.includeStatus = includeStatus;
    }

    public String getIncludeAssetCode() {
        return includeAssetCode;
    }

    public void setIncludeAssetCode(String includeAssetCode) {
        this.includeAssetCode = includeAssetCode;
    }

    public OrderDirection getDirection() {
        return direction;
    }

    public void setDirection(OrderDirection direction) {
        this.direction = direction;
    }

    public OrderHistoryPageParam getPageParam() {
        return pageParam;
    }

    public void setPageParam(OrderHistoryPageParam pageParam) {
        this.pageParam = pageParam;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
