/*
 * Turns the password state into a PwdCheck. The two booleans set and lock each map to YesNo.Yes
 * when true and YesNo.No when false.
 */
package com.evdatro.android.cashdesk.domain.repo.impl.response;

import com.evdatro.android.cashdesk.domain.value.basic.YesNo;
import com.evdatro.android.cashdesk.domain.value.order.PwdCheck;

public class PwdCheckResponse {
    public boolean set;
    public boolean lock;

    public PwdCheck toModel() {
        return PwdCheck.builder()
                .pwdSeted(set ? YesNo.Yes : YesNo.No)
                .pwdLocked(lock ? YesNo.Yes : YesNo.No)
                .build();
    }
}
