/*
 * Stand-in for the face liveness detection SDK (com.cytalin.face), which no served package
 * provides. Only what the liveness screen calls. There is no camera engine here: once started, the
 * detector reports one passed detection whose package describes the (absent) captured frames.
 */
package com.cytalin.face.livenessdetectorsdk.livenessdetector.datatype;

public class LivenessDetectionFrames {
    /** The package the verification server checks. */
    public final byte[] verificationData;

    public LivenessDetectionFrames(byte[] verificationData) {
        this.verificationData = verificationData;
    }
}
