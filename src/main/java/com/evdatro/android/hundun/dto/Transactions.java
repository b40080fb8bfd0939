package com.evdatro.android.hundun.dto;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the user's bills.
 */
public class Transactions implements Serializable {
    public List<TxnItem> dataList;
}
