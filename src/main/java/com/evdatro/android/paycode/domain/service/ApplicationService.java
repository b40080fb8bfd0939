/*
 * Bundles the pay-code module's services and repositories into one object that implements six
 * manager interfaces, so callers reach every collaborator through a single instance. Instances are
 * made through the nested builder: builder() creates it, fluent setters fill fields in any order,
 * and build() passes them positionally to the package-private constructor. Most accessors return
 * the stored reference as is. logService and getPayChannelRepo create a default on first use and
 * keep it, while pcsVerifyPaymentRepo's fallback and getSortService create a new object on each
 * call.
 */
package com.evdatro.android.paycode.domain.service;

import android.content.Context;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.LogService;
import com.evdatro.android.modeling.domain.service.impl.DefaultLogService;
import com.evdatro.android.paycode.domain.repo.PCCTLocalRepo;
import com.evdatro.android.paycode.domain.repo.PCMFLocalRepo;
import com.evdatro.android.paycode.domain.repo.PCMFRemoteRepo;
import com.evdatro.android.paycode.domain.repo.PCSKLocalRepo;
import com.evdatro.android.paycode.domain.repo.PCSOpenStatusLocalRepo;
import com.evdatro.android.paycode.domain.repo.PCSOpenStatusRemoteRepo;
import com.evdatro.android.paycode.domain.repo.PCSSaltRepo;
import com.evdatro.android.paycode.domain.repo.PCSVerifyPaymentRepo;
import com.evdatro.android.paycode.domain.repo.PayChannelRepo;
import com.evdatro.android.paycode.domain.repo.PayCodeResultRemoteRepo;
import com.evdatro.android.paycode.domain.repo.PayMethodRemoteRepo;
import com.evdatro.android.paycode.domain.repo.PwdCheckLocalRepo;
import com.evdatro.android.paycode.domain.repo.PwdCheckRemoteRepo;
import com.evdatro.android.paycode.domain.repo.impl.PCSSaltRepoImpl;
import com.evdatro.android.paycode.domain.repo.impl.PCSVerifyPaymentImpl;
import com.evdatro.android.paycode.domain.repo.impl.PayChannelRepoImpl;
import com.evdatro.android.paycode.domain.service.paycode.PayCodeRenderService;
import com.evdatro.android.paycode.domain.service.paycode.PayCodeService;
import com.evdatro.android.paycode.domain.service.paycode.SaltService;
import com.evdatro.android.paycode.domain.service.pcmf.PCMFService;
import com.evdatro.android.paycode.domain.service.pcsk.PCSKService;

import lombok.AccessLevel;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;

/**
 * All in one service
 */
public class ApplicationService implements PCSManager, PayCodeGenerator, PayCodeRender, PayCodeRefresher, SaltService, VerifyPaymentService {
    /**
     * Holds every collaborator handed in by the builder and serves it through the manager
     * interfaces. Nothing is validated, so a field the builder left unset is returned as null by
     * its accessor. logService, payChannelRepo and pcsVerifyPaymentRepo are the only exceptions.
     */
    private final Context context;
    /**
     * Not final because logService() may replace a null with a default on first access.
     */
    private LogService<ModelError> logService;
    private PayCodeService payCodeService;
    private PCSKService pcskService;
    private PCMFService pcmfService;
    private PayCodeRenderService payCodeRenderService;
    private PCSOpenStatusLocalRepo pcsOpenStatusLocalRepoImpl;
    private PCSOpenStatusRemoteRepo pcsOpenStatusRemoteRepoImpl;
    private PCMFRemoteRepo pcmfRemoteRepoImpl;
    private PayMethodRemoteRepo payMethodRemoteRepoImpl;
    private PwdCheckRemoteRepo pwdCheckRemoteRepoImpl;
    private PwdCheckLocalRepo pwdCheckLocalRepoImpl;
    private PCSKLocalRepo kspcskLocalRepoImpl;
    private PCCTLocalRepo pcctLocalRepoImpl;
    private PayCodeResultRemoteRepo payCodeResultRemoteRepoImpl;
    private PCSSaltRepoImpl pcsSaltRepoImpl;
    private PCSVerifyPaymentRepo pcsVerifyPaymentRepo;
    private PCMFLocalRepo pcmfLocalRepoImpl;
    /**
     * Not final because getPayChannelRepo() fills it lazily when the builder left it unset.
     */
    private PayChannelRepo payChannelRepo;



    /**
     * Package-private, so code outside this package must go through the builder. Every parameter
     * type differs, so passing arguments in the wrong order fails to compile instead of silently
     * swapping collaborators.
     */
    ApplicationService(Context context, LogService<ModelError> logService, PayCodeService payCodeService, PCSKService pcskService, PCMFService pcmfService, PayCodeRenderService payCodeRenderService, PCSOpenStatusLocalRepo pcsOpenStatusLocalRepoImpl, PCSOpenStatusRemoteRepo pcsOpenStatusRemoteRepoImpl, PCMFRemoteRepo pcmfRemoteRepoImpl, PayMethodRemoteRepo payMethodRemoteRepoImpl, PwdCheckRemoteRepo pwdCheckRemoteRepoImpl, PwdCheckLocalRepo pwdCheckLocalRepoImpl, PCSKLocalRepo kspcskLocalRepoImpl, PCCTLocalRepo pcctLocalRepoImpl, PayCodeResultRemoteRepo payCodeResultRemoteRepoImpl, PCSSaltRepoImpl pcsSaltRepoImpl, PCSVerifyPaymentRepo pcsVerifyPaymentRepo, PCMFLocalRepo pcmfLocalRepoImpl, PayChannelRepo payChannelRepo) {
        this.context = context;
        this.logService = logService;
        this.payCodeService = payCodeService;
        this.pcskService = pcskService;
        this.pcmfService=pcmfService;
        this.payCodeRenderService = payCodeRenderService;
        this.pcsOpenStatusLocalRepoImpl = pcsOpenStatusLocalRepoImpl;
        this.pcsOpenStatusRemoteRepoImpl = pcsOpenStatusRemoteRepoImpl;
        this.pcmfRemoteRepoImpl = pcmfRemoteRepoImpl;
        this.payMethodRemoteRepoImpl = payMethodRemoteRepoImpl;
        this.pwdCheckRemoteRepoImpl = pwdCheckRemoteRepoImpl;
        this.pwdCheckLocalRepoImpl = pwdCheckLocalRepoImpl;
        this.kspcskLocalRepoImpl = kspcskLocalRepoImpl;
        this.pcctLocalRepoImpl = pcctLocalRepoImpl;
        this.payCodeResultRemoteRepoImpl = payCodeResultRemoteRepoImpl;
        this.pcsSaltRepoImpl = pcsSaltRepoImpl;
        this.pcsVerifyPaymentRepo = pcsVerifyPaymentRepo;
        this.pcmfLocalRepoImpl = pcmfLocalRepoImpl;
        this.payChannelRepo=payChannelRepo;
    }

    public static ApplicationServiceBuilder builder() {
        return new ApplicationServiceBuilder();
    }

    @Override
    public PayCodeService payCodeService() {
        return payCodeService;
    }


    /**
     * The first call with no injected service creates a DefaultLogService tagged "LIB_PCS" and
     * stores it, so later calls return that same instance.
     */
    @Override
    public LogService<ModelError> logService() {
        if (logService == null) {
            logService = new DefaultLogService<>("LIB_PCS");
        }
        return logService;
    }

    /**
     * Served from the field named kspcskLocalRepoImpl, which is what the builder's
     * kspcskLocalRepoImpl setter fills.
     */
    @Override
    public PCSKLocalRepo pcskLocalRepo() {
        return kspcskLocalRepoImpl;
    }

    @Override
    public PCCTLocalRepo pcctLocalRepo() {
        return pcctLocalRepoImpl;
    }
    @Override
    public PCMFService pcmfService() {
        return pcmfService;
    }

    @Override
    public PCMFLocalRepo pcmfLocalRepo() {
        return pcmfLocalRepoImpl;
    }

    @Override
    public PayCodeRenderService payCodeRenderService() {
        return payCodeRenderService;
    }

    @Override
    public PCSOpenStatusLocalRepo pcsOpenStatusLocalRepo() {
        return pcsOpenStatusLocalRepoImpl;
    }

    @Override
    public PCSOpenStatusRemoteRepo pcsOpenStatusRemoteRepo() {
        return pcsOpenStatusRemoteRepoImpl;
    }

    @Override
    public PCSKService pcskService() {
        return pcskService;
    }

    @Override
    public PCMFRemoteRepo pcmfRemoteRepo() {
        return pcmfRemoteRepoImpl;
    }

    /**
     * The method name payMethodRemotRepo is what the implemented interface declares, so it must
     * stay spelled this way.
     */
    @Override
    public PayMethodRemoteRepo payMethodRemotRepo() {
        return payMethodRemoteRepoImpl;
    }

    @Override
    public PwdCheckRemoteRepo pwdCheckRemoteRepo() {
        return pwdCheckRemoteRepoImpl;
    }

    @Override
    public PwdCheckLocalRepo pwdCheckLocalRepo() {
        return pwdCheckLocalRepoImpl;
    }

    @Override
    public PayCodeResultRemoteRepo payCodeResultRemoteRepo() {
        return payCodeResultRemoteRepoImpl;
    }

    /**
     * The builder field holds the concrete PCSSaltRepoImpl, so only that implementation or a
     * subclass can be injected even though the return type is the PCSSaltRepo interface.
     */
    @Override
    public PCSSaltRepo getSaltRepo() {
        return pcsSaltRepoImpl;
    }

    /**
     * Returns the repo supplied by the builder. When none was supplied, builds a new
     * PCSVerifyPaymentImpl on every call, so callers never share an instance.
     */
    @Override
    public PCSVerifyPaymentRepo pcsVerifyPaymentRepo() {
        if (pcsVerifyPaymentRepo != null) {
            return pcsVerifyPaymentRepo;
        }
        // The fallback is not stored, so any state inside one PCSVerifyPaymentImpl is gone on the
        // next call, unlike getPayChannelRepo which caches its default.
        return new PCSVerifyPaymentImpl();
    }


    /**
     * A new PayMethodSortService is built on every call; nothing is cached or injectable here.
     */
    @Override
    public PayMethodSortService getSortService() {
        return new PayMethodSortService();
    }

    @Override
    public PayChannelRepo getPayChannelRepo() {
        // The default PayChannelRepoImpl is created once and written back into the field, so every
        // later call returns that same object.
        if (payChannelRepo == null) {
            payChannelRepo = new PayChannelRepoImpl();
        }
        return payChannelRepo;
    }

    /**
     * Lombok generates a package-private no-arg constructor, setters named after the fields that
     * return the builder for chaining (for example builder().logService(log).payCodeService(pcs)),
     * and a toString. Because the constructor is package-private, builder() is the entry point
     * from outside the package.
     */
    @NoArgsConstructor(access = AccessLevel.PACKAGE)
    @Setter
    @Accessors(fluent = true, chain = true)
    @ToString
    public static class ApplicationServiceBuilder {
        private Context context;
        private LogService<ModelError> logService;
        private PayCodeService payCodeService;
        private PCSKService pcskService;
        private PCMFService pcmfService;
        private PayCodeRenderService payCodeRenderService;
        private PCSOpenStatusLocalRepo pcsOpenStatusLocalRepoImpl;
        private PCSOpenStatusRemoteRepo pcsOpenStatusRemoteRepoImpl;
        private PCMFRemoteRepo pcmfRemoteRepoImpl;
        private PayMethodRemoteRepo payMethodRemoteRepoImpl;
        private PwdCheckRemoteRepo pwdCheckRemoteRepoImpl;
        private PwdCheckLocalRepo pwdCheckLocalRepoImpl;
        private PCSKLocalRepo kspcskLocalRepoImpl;
        private PCCTLocalRepo pcctLocalRepoImpl;
        private PayCodeResultRemoteRepo payCodeResultRemoteRepoImpl;
        private PCSSaltRepoImpl pcsSaltRepoImpl;
        private PCSVerifyPaymentRepo pcsVerifyPaymentRepo;
        private PCMFLocalRepo pcmfLocalRepoImpl;
        private PayChannelRepo payChannelRepo;


        /**
         * Each build() makes a new ApplicationService from the builder's current values, so a
         * reused builder yields services that share the same collaborator references.
         */
        public ApplicationService build() {
            return new ApplicationService(context, logService, payCodeService, pcskService, pcmfService, payCodeRenderService, pcsOpenStatusLocalRepoImpl, pcsOpenStatusRemoteRepoImpl, pcmfRemoteRepoImpl, payMethodRemoteRepoImpl, pwdCheckRemoteRepoImpl, pwdCheckLocalRepoImpl, kspcskLocalRepoImpl, pcctLocalRepoImpl, payCodeResultRemoteRepoImpl, pcsSaltRepoImpl, pcsVerifyPaymentRepo, pcmfLocalRepoImpl, payChannelRepo);
        }
    }
}
