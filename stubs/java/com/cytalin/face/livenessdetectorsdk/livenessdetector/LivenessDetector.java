/*
 * Stand-in for the face liveness detection SDK (com.cytalin.face), which no served package
 * provides. Only what the liveness screen calls. There is no camera engine here: once started, the
 * detector reports one passed detection whose package describes the (absent) captured frames.
 */
package com.cytalin.face.livenessdetectorsdk.livenessdetector;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cytalin.face.livenessdetectorsdk.livenessdetector.datatype.CytalinFaceInfo;
import com.cytalin.face.livenessdetectorsdk.livenessdetector.datatype.LivenessDetectionFrames;

import java.nio.charset.StandardCharsets;

public class LivenessDetector {

    public interface Listener {
        void onInitializeSucc();

        void onInitializeFail(Throwable error);

        void onLivenessSuccess(LivenessDetectionFrames frames, CytalinFaceInfo faceInfo);

        void onLivenessFail(int failReason, LivenessDetectionFrames frames);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Listener listener;
    private LivenessDetectionFrames frames;
    private boolean released;

    public LivenessDetector(Context context, Listener listener) {
        this.listener = listener;
    }

    public void init() {
        handler.post(() -> {
            if (!released) {
                listener.onInitializeSucc();
            }
        });
    }

    public void startVerification() {
        frames = null;
        handler.post(() -> {
            if (released) {
                return;
            }
            long now = System.currentTimeMillis();
            String data = "{\"detector\":\"stand-in\",\"actions\":[\"blink\",\"mouth\"],\"frames\":3,\"time\":" + now + "}";
            frames = new LivenessDetectionFrames(data.getBytes(StandardCharsets.UTF_8));
            listener.onLivenessSuccess(frames, new CytalinFaceInfo(80, 120, 400, 520));
        });
    }

    public void restart() {
        startVerification();
    }

    /** The package of the last passed detection, or null before one passed. */
    public LivenessDetectionFrames getLivenessDetectionPackage() {
        return frames;
    }

    public void release() {
        released = true;
        handler.removeCallbacksAndMessages(null);
    }
}
