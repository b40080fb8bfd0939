/*
 * Gathers the logger, the three applet repos (remote, version and local) and the MD5 service
 * behind one interface, so a single implementer supplies them all; the logger is typed to
 * ModelError.
 */
package com.evdatro.android.applet.domain.service;

import com.evdatro.android.applet.domain.repo.AppletLocalRepo;
import com.evdatro.android.applet.domain.repo.AppletRemoteRepo;
import com.evdatro.android.applet.domain.repo.AppletVersionRepo;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.LogService;

/**
 * The repos and services that AppletService's default methods call.
 */
public interface SupportServiceComponent {
    LogService<ModelError> logService();

    AppletRemoteRepo getAppletRemoteRepo();

    AppletVersionRepo getAppletVersionRepo();

    AppletLocalRepo getAppletLocalRepo();

    Md5Service getMd5Service();
}
