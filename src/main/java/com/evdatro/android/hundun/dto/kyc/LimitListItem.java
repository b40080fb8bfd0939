/*
 * One limit entry: a title string and a HundunAmount value.
 */
package com.evdatro.android.hundun.dto.kyc;

import com.evdatro.android.hundun.dto.HundunAmount;

public class LimitListItem {
    public String title;
    public HundunAmount value;
}
