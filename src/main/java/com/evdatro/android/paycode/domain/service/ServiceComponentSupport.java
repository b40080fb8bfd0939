/*
 * Hands the pay code code its collaborators. These are the pay code, render, PCMF and PCSK
 * services, a log service typed to ModelError, a sort service, and repositories for each piece of
 * pay code state: salt, payment verification, trade and payment results, and pay channels.
 */
package com.evdatro.android.paycode.domain.service;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.LogService;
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
import com.evdatro.android.paycode.domain.service.paycode.PayCodeRenderService;
import com.evdatro.android.paycode.domain.service.paycode.PayCodeService;
import com.evdatro.android.paycode.domain.service.pcmf.PCMFService;
import com.evdatro.android.paycode.domain.service.pcsk.PCSKService;

public interface ServiceComponentSupport {
    PayCodeService payCodeService();

    LogService<ModelError> logService();

    /**
     * PCSK and PCCT have only local repositories here, while PCMF, PCSOpenStatus and the password
     * check each have a local and a remote one.
     */
    PCSKLocalRepo pcskLocalRepo();

    PCCTLocalRepo pcctLocalRepo();

    PCMFService pcmfService();

    PCMFLocalRepo pcmfLocalRepo();

    PayCodeRenderService payCodeRenderService();

    PCSOpenStatusLocalRepo pcsOpenStatusLocalRepo();

    PCSOpenStatusRemoteRepo pcsOpenStatusRemoteRepo();

    PCSKService pcskService();

    PCMFRemoteRepo pcmfRemoteRepo();

    /**
     * Payment methods have only a remote repository here; the saved default list is reached
     * through pcctLocalRepo.
     */
    PayMethodRemoteRepo payMethodRemotRepo();

    PwdCheckRemoteRepo pwdCheckRemoteRepo();

    PwdCheckLocalRepo pwdCheckLocalRepo();

    /**
     * This one repository serves both the trade-result and the payment-result look-ups.
     */
    PayCodeResultRemoteRepo payCodeResultRemoteRepo();

    /**
     * Supplies the PCSSaltRepo that fetches a CGSSalt.
     */
    PCSSaltRepo getSaltRepo();

    /**
     * Looks up a VerifyPaymentResult by PCSToken.
     */
    PCSVerifyPaymentRepo pcsVerifyPaymentRepo();

    PayMethodSortService getSortService();

    PayChannelRepo getPayChannelRepo();

}
