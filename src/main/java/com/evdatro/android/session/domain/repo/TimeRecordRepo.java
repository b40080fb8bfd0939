package com.evdatro.android.session.domain.repo;

import com.evdatro.android.session.domain.value.CurrentUserID;

/**
 * Per-user record of the day something last happened.
 */
public interface TimeRecordRepo {
    /**
     * True when a time was already recorded for the user today; otherwise records now.
     */
    boolean inOneDay(CurrentUserID currentUserID);
}
