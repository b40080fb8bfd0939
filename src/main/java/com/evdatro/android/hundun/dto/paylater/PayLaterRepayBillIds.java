/*
 * Holds a list of bill id strings.
 */
package com.evdatro.android.hundun.dto.paylater;

import java.util.List;

public class PayLaterRepayBillIds {
    public List<String> billIds;
}
