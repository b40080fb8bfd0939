/*
 * Plain data holder for a paged query: a time window, a page number and size, and a nested page
 * parameter.
 */
package com.evdatro.android.base.value;

public class PageData {
    public long startTime;
    public long endTime;
    public int pageNum;
    public int pageSize;
    public PageParam pageParam;

    public static class PageParam {
        public int number;
        public int size;
    }
}
