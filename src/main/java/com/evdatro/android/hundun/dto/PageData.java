package com.evdatro.android.hundun.dto;

import java.io.Serializable;

/**
 * Serializable paging criteria: page number and size, with start and end times stored as longs.
 */
public class PageData implements Serializable{
    public long         endTime;        //结束日期
    public int          pageNum;        //当前页码
    public int          pageSize;       //每页条数
    public long         startTime;      //开始日期
}
