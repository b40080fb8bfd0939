/*
 * Package-private contract the service interfaces use to reach the local and remote repositories.
 */
package com.evdatro.android.fido.domain.service;

import com.evdatro.android.fido.domain.repo.FidoLocalRepo;
import com.evdatro.android.fido.domain.repo.FidoRemoteRepo;

interface FeatureSupport {
    FidoLocalRepo fidoLocalRepo();

    FidoRemoteRepo fidoRemoteRepo();
}
