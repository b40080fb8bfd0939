/*
 * One history point: a HundunAmount balance and a long time value.
 */
package com.evdatro.android.hundun.dto.crypto;

import com.evdatro.android.hundun.dto.HundunAmount;

import java.io.Serializable;

public class CryptoPositionHoldingHistoryData implements Serializable {

    public HundunAmount balance;
    public long time;
}
