/*
 * Supplies a default that loads the stored User through the implementer's read repository.
 */
package com.evdatro.android.module.acc.service;

import com.evdatro.android.module.acc.value.User;

public interface ReadProfileService extends ServiceComponentSupport {
    default User readUserFromStore() {
        return readProfileRepo().readUserFromStore();
    }
}
