/*
 * Gathers the collect-code feature's dependencies behind one interface: a log service typed to
 * ModelError, the local store of the static code, and the remote repos for building codes,
 * collecting money, bills and salts. Code holding a FeatureSupport reaches each repo through its
 * accessor.
 */
package com.evdatro.android.collecode.domain.service;

import com.evdatro.android.collecode.domain.repo.CodeLocalRepo;
import com.evdatro.android.collecode.domain.repo.CodeRemoteRepo;
import com.evdatro.android.collecode.domain.repo.CollectBillRemoteRepo;
import com.evdatro.android.collecode.domain.repo.CollectMoneyRemoteRepo;
import com.evdatro.android.collecode.domain.repo.SaltRemoteRepo;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.LogService;

public interface FeatureSupport {
    LogService<ModelError> logService();

    CodeLocalRepo codeLocalRepo();

    CodeRemoteRepo codeRemoteRepo();

    CollectMoneyRemoteRepo collectMoneyRemoteRepo();

    CollectBillRemoteRepo collectBillRemoteRepo();

    SaltRemoteRepo saltRemoteRepo();

}
