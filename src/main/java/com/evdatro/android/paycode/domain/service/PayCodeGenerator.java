/*
 * Builds a PCCFinal from the stored PCSK, the current user's PCCT and a PCMF, and can render it as
 * a bar code or an EMVCo QR code through payCodeRenderService. All three public methods go through
 * Helper.generatePCCFinal. That helper refreshes the PCMF and decides whether to reuse the locally
 * stored one. Only on success does it save the chosen PCMF and a create-code timestamp. Those
 * saves link consecutive calls: a later call with an unchanged tsc continues from the stored
 * counter instead of starting from the refreshed PCMF.
 */
package com.evdatro.android.paycode.domain.service;

import com.google.gson.Gson;
import com.evdatro.android.env.Env;
import com.evdatro.android.env.domain.value.HostApp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.paycode.domain.value.PCCFinal;
import com.evdatro.android.paycode.domain.value.PayCode;
import com.evdatro.android.session.Session;
import com.evdatro.android.session.domain.value.CurrentUserID;
import com.evdatro.android.unbreakable.OptionToResultMTL;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;

interface PayCodeGenerator extends ServiceComponentSupport {

    default Result<ModelError, PCCFinal> generatePCCFinal(Boolean isOnline) {
        return Helper.generatePCCFinal(this, isOnline);
    }

    /**
     * Generates a fresh PCCFinal on every call, so each rendered bar code also advances the stored
     * PCMF state and timestamp.
     */
    default Result<ModelError, PayCode.BarCode> generatePaymentBarCode(Boolean isOnline) {
        return logService().logM_("start generatePaymentBarCode...")
                       .flatMap(e -> Helper.generatePCCFinal(this, isOnline))
                       .flatMap(pccFinal -> logService().logM("create bar code", pccFinal))
                       .flatMap(pccFinal -> payCodeRenderService().createBarCode(pccFinal))
                       .flatMap(barCode -> logService().logM("finished generatePaymentBarCode", barCode));
    }

    /**
     * Same flow as generatePaymentBarCode, but the code is rendered with createEMVCoQRCode.
     */
    default Result<ModelError, PayCode.EMVCoQRCode> generatePaymentEMVCoQRCode(Boolean isOnline){
        return logService().logM_("start generatePaymentBarCode...")
                .flatMap(e -> Helper.generatePCCFinal(this, isOnline))
                .flatMap(pccFinal -> logService().logM("create bar code", pccFinal))
                .flatMap(pccFinal -> payCodeRenderService().createEMVCoQRCode(pccFinal))
                .flatMap(emvCoQRCode -> logService().logM("finished generatePaymentBarCode", emvCoQRCode));
    }

    class Helper {
        static Result<ModelError, Tuple2<CurrentUserID, HostApp>> getCurrentUserIDAndHostApp() {
            return Session.currentUserId().flatMap(userID -> {
                return Env.findCurrentHostApp().map(hostApp -> Tuple2.with(userID, hostApp));
            });
        }

        /**
         * The checks run in a fixed order. A missing PCCT fails with PCS-01 before any PCMF work.
         * The PCMF is refreshed and chosen next. Only then does a missing PCSK fail with PCS-02,
         * so on that path refreshPCMF has already run.
         */
        static Result<ModelError, PCCFinal> generatePCCFinal(PayCodeGenerator self, Boolean isOnline) {
            return self.logService().logM_("start generatePCCFinal...")
                           .flatMap(nothing -> getCurrentUserIDAndHostApp())
                           .flatMap(tuple -> self.pcskLocalRepo().loadPCSK(tuple._1, tuple._2)
                                                     .flatMap(pcskOption -> {
                                                         // currentPCCT is keyed by the user ID alone, while
                                                         // the PCSK is keyed by user ID and host app.
                                                         return self.pcctLocalRepo()
                                                                        .currentPCCT(tuple._1)
                                                                        .flatMap(currentPCCTOption -> OptionToResultMTL.toResult(currentPCCTOption, () -> ModelError.with("PCS-01", "No PCCT Found. Please select payment method.")))
                                                                        .flatMap(pcct -> {
                                                                            return self.pcmfService().refreshPCMF()
                                                                                           .flatMap(newPCMF ->
                                                                                                       self.pcmfLocalRepo().loadPCMFLocal()
                                                                                                               .map(localPCMFOpt -> {
                                                                                                                   // reuse the stored PCMF with a bumped counter while its tsc is unchanged
                                                                                                                   if (localPCMFOpt.isNone() || !newPCMF.tsc.value.equals(localPCMFOpt.unsafeGet().tsc.value))
                                                                                                                       return newPCMF;
                                                                                                                   // Example: when the refreshed tsc equals the stored
                                                                                                                   // tsc, the stored PCMF with its counter incremented
                                                                                                                   // is used, and newPCMF is only logged.
                                                                                                                   return localPCMFOpt.unsafeGet().incrementCounter().unsafeGet();
                                                                                                               })
                                                                                                               .flatMap(pcmf -> {
                                                                                        // Logs both the refreshed PCMF and the one actually
                                                                                        // used; the two differ whenever the stored one was
                                                                                        // reused. The Results of these log calls are not
                                                                                        // chained.
                                                                                        self.logService().logM_("pcmf:" + new Gson().toJson(newPCMF));
                                                                                        self.logService().logM_("pcmf2:" + new Gson().toJson(pcmf));
                                                                                        if (pcskOption.isNone())
                                                                                            return Result.liftLeft(ModelError.with("PCS-02", "No PCSK Found. KeyStore sucks."));
                                                                                        // isOnline picks the mode: true gives Online and
                                                                                        // false gives Offline.
                                                                                        Result<ModelError, PCCFinal> pccFinal = self.payCodeService().createPCCFinal(pcct, pcskOption.unsafeGet(), pcmf, isOnline ? PCCFinal.Mode.Online : PCCFinal.Mode.Offline);
                                                                                        self.logService().logM_("pccFinal built: " + pccFinal.isRight());
                                                                                        // Both saves run only when createPCCFinal succeeds,
                                                                                        // and their results are not checked. The saved
                                                                                        // timestamp is what queryTradeResult later reads as
                                                                                        // currentAppTime.
                                                                                        return pccFinal.map(created -> {
                                                                                            self.pcmfLocalRepo().savePCMFLocal(pcmf);
                                                                                            self.pcmfLocalRepo().saveCreateCodeTimeStamp();
                                                                                            return created;
                                                                                        });
                                                                                    }));
                                                                        });
                                                     }))
                           .flatMap(pccFinal -> {
                               return self.logService().logM("finished generatePCCFinal", pccFinal);
                           });
        }
    }
}
