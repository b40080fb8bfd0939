/*
 * Carries the identify ticket and the recorded liveness file: the repo uploads the file, and the
 * service reuses the ticket for verification.
 */
package com.evdatro.android.rskidf.live.domain.value;

import com.evdatro.android.rskidf.common.domain.value.IdentifyTicket;

import java.io.File;

@Deprecated
public class UploadLivenessReq {

    public final IdentifyTicket identifyTicket;

    public final File liveSavedFile;

    public UploadLivenessReq(IdentifyTicket identifyTicket, File liveSavedFile) {
        this.identifyTicket = identifyTicket;
        this.liveSavedFile = liveSavedFile;
    }

}
