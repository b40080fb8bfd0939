/*
 * Decides whether an account check record is still fresh by subtracting its record time from the
 * current clock and comparing the age with a fourteen-day window, giving Valid or Expired inside a
 * Result whose errors map to ModelError.
 */
package com.evdatro.android.cms.domain.service.account;

import com.evdatro.android.cms.domain.value.account.AccountCheckResp;
import com.evdatro.android.cms.domain.value.account.AccountCheckStatus;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.unbreakable.Result;

public final class AccountCheckService {

    public Result<ModelError, AccountCheckStatus> checkAccountRecord(AccountCheckResp aCheckResp) {
        return Result.trying(() -> {
            long checkRecordTime = aCheckResp.checkRecordTime;
            long currentTime = System.currentTimeMillis();
            long tp = currentTime - checkRecordTime;
            // 2 weeks
            long checkInterval = 14 * 24 * 3600 * 1000L;
            // The window is 14 × 24 × 3600 × 1000 = 1,209,600,000 ms and the test is strict, so a
            // record exactly that old is Expired; an unset time of 0 is always Expired.
            if (tp < checkInterval)
                return AccountCheckStatus.Valid;
            else
                return AccountCheckStatus.Expired;
        }).mapLeft(ModelError::fromLocalException);
    }
}
