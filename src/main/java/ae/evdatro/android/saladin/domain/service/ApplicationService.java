/*
 * Supplies the login service by implementing Login over a repo given at construction and returning
 * that same repo from userSessionRemoteRepo.
 */
package ae.evdatro.android.saladin.domain.service;

import ae.evdatro.android.saladin.domain.repo.UserSessionRemoteRepo;

public class ApplicationService implements Login {
  private final UserSessionRemoteRepo userSessionRemoteRepo;

  public ApplicationService(UserSessionRemoteRepo userSessionRemoteRepo) {
    this.userSessionRemoteRepo = userSessionRemoteRepo;
  }

  @Override
  public UserSessionRemoteRepo userSessionRemoteRepo() {
    return userSessionRemoteRepo;
  }
}
