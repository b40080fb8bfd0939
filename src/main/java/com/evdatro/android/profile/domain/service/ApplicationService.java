/*
 * Concrete service that mixes in the address and logout default methods and supplies the
 * repositories they call, creating the address repository on first use.
 */
package com.evdatro.android.profile.domain.service;

import com.evdatro.android.profile.domain.repo.AddressRepo;
import com.evdatro.android.profile.domain.repo.UserLogoutRepo;
import com.evdatro.android.profile.domain.repo.impl.AddressRepoImpl;
import com.evdatro.android.profile.domain.repo.impl.UserLogoutRepoImpl;

public class ApplicationService implements AddressService, UserLogoutService, SupportServiceComponent {
	private AddressRepo addressRepo;
	private UserLogoutRepo userLogoutRepo;

	@Override
	public AddressRepo addressRepo() {
		// Built once on the first call and then reused, so every AddressService method on this
		// instance shares one AddressRepoImpl.
		if (addressRepo == null) {
			addressRepo = new AddressRepoImpl();
		}
		return addressRepo;
	}

	@Override
	public UserLogoutRepo userLogoutRepo() {
		return userLogoutRepo == null ? new UserLogoutRepoImpl() : userLogoutRepo;
	}

}
