/*
 * Paged list of cash orders: total element and page counts, the items on the current page, and the
 * page size, page number and property/direction sort pairs that produced the page.
 */
package com.evdatro.android.hundun.dto.eatm;

import java.util.List;

public class CashOrderBean {


    public int totalElements;
    public int totalPages;
    public List<CashOrderItemBean> items;
    public SortPageParamBean sortPageParam;

    public static class SortPageParamBean {

        public int size;
        public int number;
        public List<SortParamListBean> sortParamList;

        public static class SortParamListBean {

            public String property;
            public String direction;

        }
    }
}
