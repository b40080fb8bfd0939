/*
 * Gives the three service interfaces their two repositories, so their default methods have
 * something to call; each instance builds its own local repository from the given Activity and its
 * own remote repository.
 */
package com.evdatro.android.fido.domain.service;

import android.app.Activity;

import com.evdatro.android.fido.domain.repo.FidoLocalRepo;
import com.evdatro.android.fido.domain.repo.FidoRemoteRepo;
import com.evdatro.android.fido.domain.repo.impl.FidoLocalRepoImpl;
import com.evdatro.android.fido.domain.repo.impl.FidoRemoteRepoImpl;

public class ApplicationService implements FidoService, FidoRemoteService, InputPwdService {
    private final FidoLocalRepo fidoLocalRepo;
    private final FidoRemoteRepo fidoRemoteRepo;

    /**
     * Both repositories are built once here, and the accessors return these same objects, so every
     * default method on this instance shares them.
     */
    public ApplicationService(Activity activity) {
        fidoLocalRepo = new FidoLocalRepoImpl(activity);
        fidoRemoteRepo = new FidoRemoteRepoImpl();
    }

    @Override
    public FidoLocalRepo fidoLocalRepo() {
        return fidoLocalRepo;
    }

    @Override
    public FidoRemoteRepo fidoRemoteRepo() {
        return fidoRemoteRepo;
    }
}
