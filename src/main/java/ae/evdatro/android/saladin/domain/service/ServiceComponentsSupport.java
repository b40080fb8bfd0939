/*
 * Declares the repo accessor that default service methods such as Login.login call.
 */
package ae.evdatro.android.saladin.domain.service;

import ae.evdatro.android.saladin.domain.repo.UserSessionRemoteRepo;

interface ServiceComponentsSupport {
  UserSessionRemoteRepo userSessionRemoteRepo();
}
