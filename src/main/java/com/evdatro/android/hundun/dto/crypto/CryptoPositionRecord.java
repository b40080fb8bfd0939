/*
 * One position movement: a long time, an amount, a memo and a direction string.
 */
package com.evdatro.android.hundun.dto.crypto;

import com.evdatro.android.hundun.dto.HundunAmount;

import java.io.Serializable;

public class CryptoPositionRecord implements Serializable {

    public long time;
    public HundunAmount amount;
    public String memo;
    public String direction;
}
