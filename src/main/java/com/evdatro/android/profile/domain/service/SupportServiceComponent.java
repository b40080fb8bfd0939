package com.evdatro.android.profile.domain.service;

import com.evdatro.android.profile.domain.repo.AddressRepo;
import com.evdatro.android.profile.domain.repo.UserLogoutRepo;

/**
 * Repository getters that the profile service default methods call; ApplicationService supplies them.
 */
public interface SupportServiceComponent {

    AddressRepo addressRepo();

    UserLogoutRepo userLogoutRepo();
}
