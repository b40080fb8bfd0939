/*
 * Request for paged coin history. Its init factory fills in the first page of ten entries and a
 * time window from three months ago up to now.
 */
package com.evdatro.android.crypto.domain.repo.dto;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

public class CoinHistoryRequest implements Serializable {

    public String coinType;
    public long startTime;
    public long endTime;
    public PageParam pageParam;

    public static CoinHistoryRequest init() {
        CoinHistoryRequest request = new CoinHistoryRequest();
        request.pageParam = new PageParam();
        // Page numbering starts at 0.
        request.pageParam.number = 0;
        request.pageParam.size = 10;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date()); // calendar对象的时间设置为当前时间
        calendar.add(Calendar.MONTH, -3); // 月份减三
        // Both bounds are epoch milliseconds. Calendar clamps the day when subtracting months, so
        // 31 May minus three months gives the last day of February.
        request.startTime = calendar.getTimeInMillis();
        request.endTime = System.currentTimeMillis();
        return request;
    }

    public static class PageParam {
        public int number;
        public int size;
    }
}
