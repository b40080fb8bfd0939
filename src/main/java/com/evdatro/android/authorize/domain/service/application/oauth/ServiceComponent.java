/*
 * Shared dependencies for the feature interfaces. Interface constants give each implementer the
 * same log service, remote repositories and OAuth service, while each implementer must supply the
 * local repository through oauthLocalRepo().
 */
package com.evdatro.android.authorize.domain.service.application.oauth;

import com.evdatro.android.authorize.domain.repo.oauth.OAuthLocalRepo;
import com.evdatro.android.authorize.domain.repo.oauth.OAuthRemoteRepo;
import com.evdatro.android.authorize.domain.repo.oauth.impl.OAuthRemoteRepoImpl;
import com.evdatro.android.authorize.domain.repo.scan2login.AuthorizeRemoteRepo;
import com.evdatro.android.authorize.domain.repo.scan2login.impl.AuthorizeRemoteRepoImpl;
import com.evdatro.android.authorize.domain.service.oauth.OAuthService;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.LogService;
import com.evdatro.android.modeling.domain.service.impl.DefaultLogService;

public interface ServiceComponent {
    /**
     * Interface fields are implicitly public static final, so these are created once when the
     * interface initializes and shared by every implementer.
     */
    LogService<ModelError> logService = Factory.logService;
    AuthorizeRemoteRepo authorizeRemoteRepo = Factory.authorizeRemoteRepo;
    OAuthRemoteRepo oAuthRemoteRepo = Factory.oAuthRemoteRepo;
    OAuthService oAuthService = Factory.oAuthService;

    /**
     * The only abstract member; ApplicationService returns the repository passed to its
     * constructor.
     */
    OAuthLocalRepo oauthLocalRepo();

    /**
     * A class nested in an interface is implicitly public static, and its private fields stay
     * readable from the constants above because both sit in the same top-level type.
     */
    class Factory {
        private static LogService<ModelError> logService = new DefaultLogService<>("LIB_AUTH_OAUTH");
        private static AuthorizeRemoteRepo authorizeRemoteRepo = new AuthorizeRemoteRepoImpl();
        private static OAuthRemoteRepo oAuthRemoteRepo = new OAuthRemoteRepoImpl();
        private static OAuthService oAuthService = new OAuthService();
    }
}
