/*
 * Wraps a single package-visible IdentifyHint field with no behaviour.
 */
package com.evdatro.android.paycode.view;

import com.evdatro.android.rskidf.common.domain.value.IdentifyHint;

public class PcsIdentifyHint {
    IdentifyHint identifyHint;
}
