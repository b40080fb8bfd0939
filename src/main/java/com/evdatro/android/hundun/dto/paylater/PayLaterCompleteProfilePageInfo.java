/*
 * Serializable option lists for the profile page: occupations, salary ranges and stay periods,
 * each given as a list of entries.
 */
package com.evdatro.android.hundun.dto.paylater;

import java.io.Serializable;
import java.util.List;

public class PayLaterCompleteProfilePageInfo  implements Serializable {
    public List<PayLaterOccupation> occupations;
    public List<PayLaterSalaryRange> salaryRanges;
    public List<PayLaterUAEStayPeriod> stayPeriods;
}
