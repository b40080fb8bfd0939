/*
 * Runs one liveness check for a view. The liveness text is saved to disk on the calling thread, a
 * backend task then asks the model to verify it, and the outcome is routed back through
 * UIExecutor. Every path ends in exactly one finishVerify, and the saved file is deleted before
 * any verdict reaches the view. cancel only publishes a CANCEL verification on the event bus and
 * does not touch the view.
 */
package com.evdatro.android.rskidf.live.presenter;

import com.evdatro.android.evbus.EVBus;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.rskidf.common.domain.event.RiskIdentifyEvent;
import com.evdatro.android.rskidf.common.domain.value.IdentifyTicket;
import com.evdatro.android.rskidf.common.domain.value.Verification;
import com.evdatro.android.rskidf.common.domain.value.VerifyMessage;
import com.evdatro.android.rskidf.common.domain.value.VerifyMethod;
import com.evdatro.android.rskidf.common.domain.value.VerifyResult;
import com.evdatro.android.rskidf.live.domain.service.ApplicationService;
import com.evdatro.android.rskidf.live.domain.value.LivenessData;
import com.evdatro.android.rskidf.live.domain.value.UploadLivenessReq;
import com.evdatro.android.unbreakable.Result;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

/**
 * Drives one liveness check: the recorded package is written to a file, uploaded and verified off
 * the UI thread; the outcome goes to the view and to the event bus.
 */
@Deprecated
public class LivePresenter {
    private final View view;
    private final ApplicationService model;
    private final IdentifyTicket identifyTicket;

    public LivePresenter(ApplicationService model, View view, IdentifyTicket identifyTicket) {
        // All three collaborators are checked here, so a null fails at construction rather than
        // inside a background task.
        Objects.requireNonNull(model, "LivePresenter#model should not be null");
        Objects.requireNonNull(view, "LivePresenter#view should not be null");
        Objects.requireNonNull(identifyTicket, "LivePresenter#identifyTicket should not be null");
        this.model = model;
        this.view = view;
        this.identifyTicket = identifyTicket;
    }

    /**
     * The file is path + fileName, as the callers read it back. It is deleted once the check is
     * over, whatever its outcome.
     */
    public void verify(String path, String fileName, LivenessData livenessData) {
        UIExecutor.submit(view::startVerify);
        // Writing happens on the calling thread before any backend work. On failure, the
        // IOException is wrapped as a local ModelError, and finishVerify still runs so the screen
        // can leave its loading state.
        if (!writeTxtToFile(livenessData.value, path, fileName)) {
            UIExecutor.submit(() -> {
                view.showVerifyError(ModelError.fromLocalException(new IOException("liveness data not saved")));
                view.finishVerify();
            });
            return;
        }
        // This is built from the same path + fileName string the writer used. A path without a
        // trailing separator joins straight onto the name: "/data/x" + "live.txt" gives
        // "/data/xlive.txt".
        File liveSavedFile = new File(path + fileName);
        BackendExecutor.submit(() -> {
            // Runs off the UI thread. The model gets the ticket and the file, and returns either a
            // Verification or a ModelError.
            Result<ModelError, Verification> result = model.verifyLiving(new UploadLivenessReq(identifyTicket, liveSavedFile));
            UIExecutor.submit(() -> {
                // The file is removed before the result is handled, so it is gone after a pass, a
                // reject or an error alike.
                deleteFileAndClearPackage(liveSavedFile);
                result.rightValue().foreach(verification -> {
                    // Only PASS counts as success; any other result, CANCEL included, goes to
                    // verifyReject.
                    if (verification.result() == VerifyResult.PASS) {
                        view.verifyPass(verification.message());
                    } else {
                        view.verifyReject(verification.message());
                    }
                    // Only a verification is published on the bus; a ModelError goes to the view
                    // alone.
                    EVBus.getInstance().publish(RiskIdentifyEvent.with(verification));
                });
                result.leftValue().foreach(view::showVerifyError);
                view.finishVerify();
            });
        });
    }

    public void cancel(String msg) {
        // Publishes a LIVE_DETECT verification with result CANCEL and the given message; no file
        // or view is touched.
        EVBus.getInstance().publish(RiskIdentifyEvent.with(Verification.with(VerifyMethod.LIVE_DETECT, VerifyResult.CANCEL, VerifyMessage.with(msg))));
    }

    /**
     * Writes content to the file path + fileName, making the folder path first. False when the
     * file can't be written.
     */
    public static boolean writeTxtToFile(String content, String path, String fileName) {
        File dir = new File(path);
        // mkdirs is tried only when the folder is missing. If the folder exists but cannot be
        // written, the stream throws, and that also gives false.
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        // try-with-resources closes the stream on success and on failure. An existing file is
        // overwritten, not appended to.
        try (FileOutputStream out = new FileOutputStream(path + fileName)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Removes the uploaded liveness file, so no recording stays on the device.
     */
    public static void deleteFileAndClearPackage(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    /**
     * The five callbacks this presenter drives; every call to them is submitted through
     * UIExecutor.
     */
    public interface View {
        void startVerify();

        void finishVerify();

        void verifyPass(VerifyMessage verifyMessage);

        void verifyReject(VerifyMessage verifyMessage);

        void showVerifyError(ModelError bizError);
    }
}
