/*
 * Implements AppletService by supplying its components. It takes any component passed through the
 * builder and lazily creates a default, on first access, for each one left null. The defaults for
 * the local and version repos are built from the context, so the context must be set whenever
 * either of those repos is not supplied. Once created, a component is kept in its field and reused
 * on later calls, while the log service is built anew on each call.
 */
package com.evdatro.android.applet.domain.service;

import android.content.Context;

import com.evdatro.android.applet.domain.repo.AppletLocalRepo;
import com.evdatro.android.applet.domain.repo.AppletRemoteRepo;
import com.evdatro.android.applet.domain.repo.AppletVersionRepo;
import com.evdatro.android.applet.domain.repo.impl.AppletLocalRepoImpl;
import com.evdatro.android.applet.domain.repo.impl.AppletRemoteRepoImpl;
import com.evdatro.android.applet.domain.repo.impl.AppletVersionRepoImpl;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.LogService;
import com.evdatro.android.modeling.domain.service.impl.DefaultLogService;

public class ApplicationService implements AppletService {
    private final Context context;
    private AppletVersionRepo appletVersionRepo;
    private AppletLocalRepo appletLocalRepo;
    private AppletRemoteRepo appletRemoteRepo;
    private Md5Service md5Service;

    /**
     * This constructor is package-private, so outside code goes through builder(). Any component
     * may be null; a default is filled in when it is first needed.
     */
    ApplicationService(Context context, AppletVersionRepo appletVersionRepo, AppletLocalRepo appletLocalRepo, AppletRemoteRepo appletRemoteRepo, Md5Service md5Service) {
        this.context = context;
        this.appletVersionRepo = appletVersionRepo;
        this.appletLocalRepo = appletLocalRepo;
        this.appletRemoteRepo = appletRemoteRepo;
        this.md5Service = md5Service;
    }

    @Override
    public LogService<ModelError> logService() {
        // Every call returns a fresh logger tagged "LIB_APPLET", the same tag the repos use in
        // their direct Log calls.
        return new DefaultLogService<>("LIB_APPLET");
    }

    @Override
    public AppletRemoteRepo getAppletRemoteRepo() {
        // The default remote repo needs no context.
        if (appletRemoteRepo == null) {
            appletRemoteRepo = new AppletRemoteRepoImpl();
        }
        return appletRemoteRepo;
    }

    @Override
    public AppletVersionRepo getAppletVersionRepo() {
        if (appletVersionRepo == null) {
            // The default is built from the saved context.
            appletVersionRepo = new AppletVersionRepoImpl(context);
        }
        return appletVersionRepo;
    }

    @Override
    public AppletLocalRepo getAppletLocalRepo() {
        if (appletLocalRepo == null) {
            // The store-backed default is built from the saved context, so that context is needed
            // here.
            appletLocalRepo = new AppletLocalRepoImpl(context);
        }
        return appletLocalRepo;
    }

    @Override
    public Md5Service getMd5Service() {
        if (md5Service == null) {
            // Md5Service holds no state, so one lazily made instance serves every call.
            md5Service = new Md5Service();
        }
        return md5Service;
    }

    public static ApplicationServiceBuilder builder() {
        return new ApplicationServiceBuilder();
    }

    /**
     * Collects optional components. Each setter returns the builder for chaining, and the setters
     * may be called in any order, or not at all.
     */
    public static class ApplicationServiceBuilder {
        private Context context;
        private AppletVersionRepo appletVersionRepo;
        private AppletLocalRepo appletLocalRepo;
        private AppletRemoteRepo appletRemoteRepo;
        private Md5Service md5Service;

        ApplicationServiceBuilder() {
        }

        public ApplicationServiceBuilder appletLocalRepo(AppletLocalRepo appletLocalRepo) {
            this.appletLocalRepo = appletLocalRepo;
            return this;
        }

        public ApplicationServiceBuilder appletRemoteRepo(AppletRemoteRepo appletRemoteRepo) {
            this.appletRemoteRepo = appletRemoteRepo;
            return this;
        }

        public ApplicationServiceBuilder appletVersionRepo(AppletVersionRepo appletVersionRepo) {
            this.appletVersionRepo = appletVersionRepo;
            return this;
        }

        /**
         * Unset fields are passed as null, leaving the getters to create defaults.
         */
        public ApplicationService build() {
            return new ApplicationService(context, appletVersionRepo, appletLocalRepo, appletRemoteRepo, md5Service);
        }

        public ApplicationServiceBuilder context(Context context) {
            this.context = context;
            return this;
        }

        public ApplicationServiceBuilder md5Service(Md5Service md5Service) {
            this.md5Service = md5Service;
            return this;
        }

        @Override
        public String toString() {
            // Lists each collected component for logging.
            return "ApplicationService.ApplicationServiceBuilder(context=" + this.context + ", appletVersionRepo=" + this.appletVersionRepo + ", appletLocalRepo=" + this.appletLocalRepo + ", appletRemoteRepo=" + this.appletRemoteRepo + ", md5Service=" + this.md5Service + ")";
        }
    }
}
