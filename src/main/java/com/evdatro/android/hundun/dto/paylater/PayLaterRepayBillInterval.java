/*
 * Bill period given as begin and end date strings, which are left unparsed here.
 */
package com.evdatro.android.hundun.dto.paylater;

import java.io.Serializable;

public class PayLaterRepayBillInterval  implements Serializable {
    public String beginDate;
    public String endDate;
}
