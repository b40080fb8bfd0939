/*
 * Implements all three collect-code feature interfaces in one object and supplies the log service
 * and repositories that their default methods call. Lombok's @Builder sets the private fields. The
 * money, bill and salt repositories are created on first request when the builder left them out,
 * and then cached. The two code repositories are returned exactly as built, so they stay null when
 * the builder omits them. The log service falls back to a default one tagged with the library
 * name, and the context field is stored but never read here.
 */
package com.evdatro.android.collecode.domain.service;

import android.content.Context;

import com.evdatro.android.collecode.domain.repo.CodeLocalRepo;
import com.evdatro.android.collecode.domain.repo.CodeRemoteRepo;
import com.evdatro.android.collecode.domain.repo.CollectBillRemoteRepo;
import com.evdatro.android.collecode.domain.repo.CollectMoneyRemoteRepo;
import com.evdatro.android.collecode.domain.repo.SaltRemoteRepo;
import com.evdatro.android.collecode.domain.repo.impl.CodeLocalRepoImpl;
import com.evdatro.android.collecode.domain.repo.impl.CodeRemoteRepoImpl;
import com.evdatro.android.collecode.domain.repo.impl.CollectBillRemoteRepoImpl;
import com.evdatro.android.collecode.domain.repo.impl.CollectMoneyRemoteRepoImpl;
import com.evdatro.android.collecode.domain.repo.impl.SaltRemoteRepoImpl;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.LogService;
import com.evdatro.android.modeling.domain.service.impl.DefaultLogService;

import lombok.Builder;

@Builder
public final class ApplicationService implements StaticCodeService, CollectMoneyService, CollectBillService {

    private Context context;
    private LogService<ModelError> logService;
    /**
     * Typed as the concrete class, so the builder accepts only a CodeLocalRepoImpl, while
     * codeLocalRepo() exposes it through the CodeLocalRepo interface.
     */
    private CodeLocalRepoImpl codeLocalRepoImpl;
    private CodeRemoteRepoImpl codeRemoteRepoImpl;
    private CollectMoneyRemoteRepo collectMoneyRemoteRepo;
    private CollectBillRemoteRepo collectBillRemoteRepo;
    private SaltRemoteRepo saltRemoteRepo;

    @Override
    public LogService<ModelError> logService() {
        // If no log service was injected, the first call creates the default one and every later
        // call reuses that same instance.
        if (logService == null) {
            logService = new DefaultLogService<>("LIB_COLLECODE");
        }
        return this.logService;
    }

    @Override
    public CodeLocalRepo codeLocalRepo() {
        return this.codeLocalRepoImpl;
    }

    @Override
    public CodeRemoteRepo codeRemoteRepo() {
        return this.codeRemoteRepoImpl;
    }

    @Override
    public CollectMoneyRemoteRepo collectMoneyRemoteRepo() {
        if(this.collectMoneyRemoteRepo == null){
            this.collectMoneyRemoteRepo = new CollectMoneyRemoteRepoImpl();
        }
        return this.collectMoneyRemoteRepo;
    }

    @Override
    public CollectBillRemoteRepo collectBillRemoteRepo() {
        if(this.collectBillRemoteRepo == null){
            this.collectBillRemoteRepo = new CollectBillRemoteRepoImpl();
        }
        return this.collectBillRemoteRepo;
    }

    @Override
    public SaltRemoteRepo saltRemoteRepo() {
        if(this.saltRemoteRepo == null){
            this.saltRemoteRepo = new SaltRemoteRepoImpl();
        }
        return this.saltRemoteRepo;
    }
}
