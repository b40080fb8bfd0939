package com.evdatro.android.login.domain.service;

/**
 * App upgrade checks; the repo is reached through SupportServiceComponent.updateRepo().
 */
public interface UpdateService extends SupportServiceComponent {
}
