/*
 * Exposes three authentication entry points over four repositories supplied through a builder:
 * available-mode lookup, FIDO device authentication and payment-password verification. Each public
 * method delegates to a private InnerService, whose anonymous subclass only hands back the stored
 * repositories; all real logic comes from the FidoService and PwdService default methods it
 * inherits. Mode lookup and password verification return a Result synchronously, while the FIDO
 * path runs on a background executor and reports through the callback and the view.
 */
package com.evdatro.android.rskidf.password.domain.service;

import com.lorvatix.mobile.sipedit.grid.GridSipEditText;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.rskidf.common.domain.event.EventType;
import com.evdatro.android.rskidf.common.domain.value.IdentifyTicket;
import com.evdatro.android.rskidf.password.domain.repo.FidoLocalRepo;
import com.evdatro.android.rskidf.password.domain.repo.FidoRemoteRepo;
import com.evdatro.android.rskidf.password.domain.repo.SupportModeRepo;
import com.evdatro.android.rskidf.password.domain.repo.VerifyPaymentPWDRepo;
import com.evdatro.android.rskidf.password.domain.service.feature.FidoService;
import com.evdatro.android.rskidf.password.domain.service.feature.PwdService;
import com.evdatro.android.rskidf.password.domain.value.biz.FidoAuthenticator;
import com.evdatro.android.rskidf.password.domain.value.rsp.AvailableModeRsp;
import com.evdatro.android.rskidf.password.domain.value.rsp.CheckPaymentPasswordRsp;
import com.evdatro.android.rskidf.password.presenter.PWDPresenter;
import com.evdatro.android.unbreakable.Result;

import java.util.Objects;

/**
 * fidoAuth queryAvailableMode
 */

public class ApplicationService {
    private final SupportModeRepo supportModeRepo;
    private final VerifyPaymentPWDRepo verifyPaymentPWDRepo;
    private final FidoLocalRepo fidoLocalRepo;
    private final FidoRemoteRepo fidoRemoteRepo;
    /**
     * Binds the inherited default methods to this instance's repositories. The getters read the
     * outer fields at call time, so they see the values assigned in the constructor even though
     * this initializer runs first.
     */
    private final InnerService innerService = new InnerService() {

        @Override
        public SupportModeRepo getSupportModeRepo() {
            return supportModeRepo;
        }

        @Override
        public VerifyPaymentPWDRepo verifyPaymentPWDRepo() {
            return verifyPaymentPWDRepo;
        }

        @Override
        public FidoLocalRepo fidoLocalRepo() {
            return fidoLocalRepo;
        }

        @Override
        public FidoRemoteRepo fidoRemoteRepo() {
            return fidoRemoteRepo;
        }
    };


    /**
     * Package-private, so code outside the package obtains instances through builder(); no
     * argument is checked here.
     */
    ApplicationService(SupportModeRepo supportModeRepo, VerifyPaymentPWDRepo verifyPaymentPWDRepo, FidoLocalRepo fidoLocalRepo, FidoRemoteRepo fidoRemoteRepo) {
        this.supportModeRepo = supportModeRepo;
        this.verifyPaymentPWDRepo = verifyPaymentPWDRepo;
        this.fidoLocalRepo = fidoLocalRepo;
        this.fidoRemoteRepo = fidoRemoteRepo;
    }

    public static ApplicationServiceBuilder builder() {
        return new ApplicationServiceBuilder();
    }

    /**
     * Unlike the other entry points it does no null checks, so a null event type or ticket is
     * forwarded as is to the mode repository.
     */
    public Result<ModelError, AvailableModeRsp> queryAvailableMode(EventType eventType, IdentifyTicket identifyTicket) {
        return innerService.queryAvailableMode(eventType, identifyTicket);
    }

    /**
     * Returns at once. A successful, non-rejected verification arrives through callBack, while
     * failures switch the view to password entry instead.
     */
    public void fidoAuth(PWDPresenter.View view, IdentifyTicket identifyTicket, FidoAuthenticator fidoAuthenticator
            , AuthResultCallBack callBack) {
        Objects.requireNonNull(view, "presenter view can not be null");
        Objects.requireNonNull(identifyTicket, "identifyTicket can not be null");
        Objects.requireNonNull(fidoAuthenticator, "fidoAuthenticator  can not be null");
        Objects.requireNonNull(callBack, "callBack  can not be null");

        innerService.authFido(view, identifyTicket, fidoAuthenticator, callBack);
    }

    /**
     * Salt fetch, encryption and server verification all run on the caller's thread with no
     * executor hand-off, so the caller decides which thread blocks.
     */
    public Result<ModelError, CheckPaymentPasswordRsp> passwordAuth(GridSipEditText mPwdEdit, IdentifyTicket identifyTicket) {
        Objects.requireNonNull(mPwdEdit, "presenter view can not be null");
        Objects.requireNonNull(identifyTicket, "identifyTicket can not be null");

        return innerService.authPassword(mPwdEdit, identifyTicket);
    }

    /**
     * Can stay abstract with no bodies because FidoService already extends PwdService and every
     * behaviour comes from their default methods; only the four repository getters are left for
     * the anonymous subclass.
     */
    private static abstract class InnerService implements FidoService, PwdService {
    }

    public static class ApplicationServiceBuilder {
        private SupportModeRepo supportModeRepo;
        private VerifyPaymentPWDRepo verifyPaymentPWDRepo;
        private FidoLocalRepo fidoLocalRepo;
        private FidoRemoteRepo fidoRemoteRepo;

        ApplicationServiceBuilder() {
        }

        /**
         * Nothing is validated, so any repository not set before build reaches the service as null
         * and fails only when a flow first uses it.
         */
        public ApplicationService build() {
            return new ApplicationService(supportModeRepo, verifyPaymentPWDRepo, fidoLocalRepo, fidoRemoteRepo);
        }

        public ApplicationServiceBuilder fidoLocalRepo(FidoLocalRepo fidoLocalRepo) {
            this.fidoLocalRepo = fidoLocalRepo;
            return this;
        }

        public ApplicationServiceBuilder fidoRemoteRepo(FidoRemoteRepo fidoRemoteRepo) {
            this.fidoRemoteRepo = fidoRemoteRepo;
            return this;
        }

        public ApplicationServiceBuilder supportModeRepo(SupportModeRepo supportModeRepo) {
            this.supportModeRepo = supportModeRepo;
            return this;
        }

        public String toString() {
            return "ApplicationService.ApplicationServiceBuilder(supportModeRepo=" + this.supportModeRepo + ", verifyPaymentPWDRepo=" + this.verifyPaymentPWDRepo + ", fidoLocalRepo=" + this.fidoLocalRepo + ", fidoRemoteRepo=" + this.fidoRemoteRepo + ")";
        }

        public ApplicationServiceBuilder verifyPaymentPWDRepo(VerifyPaymentPWDRepo verifyPaymentPWDRepo) {
            this.verifyPaymentPWDRepo = verifyPaymentPWDRepo;
            return this;
        }
    }
}
