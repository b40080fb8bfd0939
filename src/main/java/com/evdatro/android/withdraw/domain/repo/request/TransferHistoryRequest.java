package com.evdatro.android.withdraw.domain.repo.request;

/**
 * Query of the bank transfer history: the month that ends at endTime (ms), one page at a time.
 */
public class TransferHistoryRequest {
    public long endTime;
    public int pageNum;

    /**
     * First page, no month chosen yet.
     */
    public static TransferHistoryRequest init() {
        TransferHistoryRequest request = new TransferHistoryRequest();
        request.pageNum = 1;
        return request;
    }
}
