/*
 * Gives the service interfaces a shared logger and UI service through default methods backed by
 * Holder's static fields, while implementers must supply the four repositories. The default
 * methods in LoadCmsService and StringResourceService reach all of these only through the
 * accessors.
 */
package com.evdatro.android.pagedyn.domain.service;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.LogService;
import com.evdatro.android.modeling.domain.service.impl.DefaultLogService;
import com.evdatro.android.pagedyn.domain.repo.CmsLocalRepo;
import com.evdatro.android.pagedyn.domain.repo.CmsRemoteRepo;
import com.evdatro.android.pagedyn.domain.repo.StringResourceLocalRepo;
import com.evdatro.android.pagedyn.domain.repo.StringResourceRemoteRepo;
import com.evdatro.android.pagedyn.domain.service.ui.UIService;

// provide common used services
public interface ServiceComponentsSupport {

    default UIService uiService() {
        return Holder.uiService;
    }

    default LogService<ModelError> logService() {
        return Holder.logService;
    }

    CmsLocalRepo cmsLocalRepo();

    CmsRemoteRepo cmsRemoteRepo();

    StringResourceLocalRepo stringResourceLocalRepo();

    StringResourceRemoteRepo stringResourceRemoteRepo();

    class Holder {

        /**
         * One logger for the whole library, tagged LIB_PAGEDYN; the field is public and non-final,
         * so other code may reassign it.
         */
        public static LogService<ModelError> logService = new DefaultLogService<>("LIB_PAGEDYN");

        static UIService uiService = new UIService();

    }

}
