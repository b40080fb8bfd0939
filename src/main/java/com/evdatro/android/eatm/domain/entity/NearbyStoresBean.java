package com.evdatro.android.eatm.domain.entity;

import java.util.List;

/**
 * A page of the stores with an eATM: name, address, phone, and the most cash one can put in or
 * take out there.
 */
public class NearbyStoresBean {
    public List<ItemsBean> items;
    public int totalPages;

    public static class ItemsBean {
        public String name;
        public String address;
        public String tel;
        public CashFunctionBean cashInFunction;
        public CashFunctionBean cashOutFunction;

        public static class CashFunctionBean {
            public String status;
            public CeilAmount ceilAmount;

            public static class CeilAmount {
                public String amount;
                public String currency;
            }
        }
    }
}
