package com.evdatro.android.module.acc.repo;

import com.evdatro.android.module.acc.value.User;

/**
 * Read side of StoreProfileRepo. ReadProfileImpl returns null when no user is stored.
 */
public interface ReadProfileRepo {
    /**
     * read user info from local store
     */
    User readUserFromStore();
}
