package com.evdatro.android.hundun.dto.crypto;

import java.io.Serializable;

/**
 * Asks for one sales order by id.
 */
public class SalesOrderRequest implements Serializable {
    public String id;
}
