/*
 * Holds the list of application steps, each with a title, a subtitle and a state.
 */
package com.evdatro.android.hundun.dto.paylater;

import java.util.List;

public class PayLaterApplyProgress {
    public List<PayLaterApplyStep> steps;
}
