/*
 * Describes one payment source option by id and type, with extra string parameters in paramMap.
 */
package com.evdatro.android.hundun.dto.crypto.cashier;

import java.io.Serializable;
import java.util.Map;

public class CryptoCashierPayVia implements Serializable {
    public String id;
    public String type;
    public Map<String, String> paramMap;

}
