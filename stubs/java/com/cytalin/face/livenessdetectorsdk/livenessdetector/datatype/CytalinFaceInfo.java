/*
 * Stand-in for the face liveness detection SDK (com.cytalin.face), which no served package
 * provides. Only what the liveness screen calls. There is no camera engine here: once started, the
 * detector reports one passed detection whose package describes the (absent) captured frames.
 */
package com.cytalin.face.livenessdetectorsdk.livenessdetector.datatype;

public class CytalinFaceInfo {
    /** Where the face was found in the preview, in preview pixels. */
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public CytalinFaceInfo(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
