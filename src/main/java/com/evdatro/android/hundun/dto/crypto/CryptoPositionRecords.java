/*
 * Wraps the list of position records returned in one response.
 */
package com.evdatro.android.hundun.dto.crypto;

import java.io.Serializable;
import java.util.List;

public class CryptoPositionRecords implements Serializable {

    public List<CryptoPositionRecord> items;
}
