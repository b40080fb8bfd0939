/*
 * The single hook through which PushService obtains its repository.
 */
package com.evdatro.android.push.domain.service;

import com.evdatro.android.push.domain.repo.PushRepo;

public interface SupportServiceComponent {
    public PushRepo pushRepo();
}
