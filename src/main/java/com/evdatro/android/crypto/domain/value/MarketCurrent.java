/*
 * Holds current market values keyed by string, stored as BigDecimal.
 */
package com.evdatro.android.crypto.domain.value;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Map;

public class MarketCurrent implements Serializable {
    public Map<String,BigDecimal> marketCurrentMap;
}
