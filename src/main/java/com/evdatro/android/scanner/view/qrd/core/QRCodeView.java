/*
 * Hosts a SurfaceView for the camera preview. While spotting is on, it pulls one preview frame at
 * a time with a one-shot callback, decodes it on a new thread through the subclass's processData,
 * and posts the outcome to the main thread. A found text stops spotting and goes to the delegate;
 * a miss requests the next frame, so at most one decode runs at a time. The preview starts once
 * the camera is open and the surface exists, whichever happens last. onDestroy releases the camera
 * and drops the delegate.
 */
package com.evdatro.android.scanner.view.qrd.core;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

/**
 * Camera scanning view: shows the back camera's preview and decodes its frames one at a time
 * while spotting is on, handing the first text found to the delegate.
 */
public abstract class QRCodeView extends RelativeLayout implements Camera.PreviewCallback, SurfaceHolder.Callback {

    protected Camera mCamera;
    protected Delegate mDelegate;
    /**
     * Whether frames are decoded. It is cleared by stopSpot and after a successful read, so one
     * round of spotting yields at most one success.
     */
    protected boolean mSpotAble = false;
    private final SurfaceView mPreview;
    /**
     * Set by the surface callbacks; startPreview needs it together with an open camera.
     */
    private boolean mSurfaceReady = false;
    /**
     * True while a decode thread runs. It is set in onPreviewFrame and cleared only in the task
     * posted to the main looper.
     */
    private boolean mDecoding = false;
    /**
     * Results are posted here, so the flags and the delegate are touched on the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPreview = new SurfaceView(context);
        // The view receives its own surface callbacks, so the preview can start once the surface
        // exists.
        mPreview.getHolder().addCallback(this);
        addView(mPreview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    /**
     * Opens the back camera and starts its preview; a camera that cannot be opened is reported to
     * the delegate.
     */
    public void startCamera() {
        // A second call while the camera is open does nothing, so the camera is never opened
        // twice.
        if (mCamera != null) {
            return;
        }
        try {
            // Camera.open() with no id gives the first back-facing camera, or null when there is
            // none. A null and an exception both lead to the error callback.
            mCamera = Camera.open();
        } catch (Exception e) {
            mCamera = null;
        }
        if (mCamera == null) {
            if (mDelegate != null) {
                mDelegate.onScanQRCodeOpenCameraError();
            }
            return;
        }
        // If the surface is not ready yet, this returns quietly, and surfaceCreated starts the
        // preview later.
        startPreview();
    }

    public void stopCamera() {
        // Spotting stops first, which clears the one-shot callback before the camera is released.
        stopSpot();
        if (mCamera != null) {
            try {
                mCamera.stopPreview();
                mCamera.release();
            } catch (Exception ignored) {
            }
            // Cleared even when stopPreview or release threw, so startCamera can open the camera
            // again.
            mCamera = null;
        }
    }

    /**
     * Starts decoding preview frames.
     */
    public void startSpotAndShowRect() {
        mSpotAble = true;
        // Asks for one frame now. If the camera is not open yet, startPreview requests the frame
        // later, because mSpotAble is already set.
        requestFrame();
    }

    public void stopSpot() {
        mSpotAble = false;
        if (mCamera != null) {
            // Removes any pending one-shot frame. A decode already running is dropped by the
            // mSpotAble check when it posts back.
            mCamera.setOneShotPreviewCallback(null);
        }
    }

    public void openFlashlight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void closeFlashlight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    public void onDestroy() {
        stopCamera();
        // After this, no callback reaches the old delegate.
        mDelegate = null;
    }

    /**
     * The text of the code in one preview frame, or null.
     */
    protected abstract String processData(byte[] data, int width, int height);

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames that arrive while spotting is off, or while a decode is running, are ignored.
        if (!mSpotAble || mDecoding || camera == null) {
            return;
        }
        Camera.Size size;
        try {
            // The preview size is read for each frame, since the buffer can only be read with its
            // dimensions. If the size cannot be read, the frame is skipped.
            size = camera.getParameters().getPreviewSize();
        } catch (Exception e) {
            return;
        }
        final int width = size.width;
        final int height = size.height;
        // Set before the thread starts, so a frame that arrives meanwhile is turned away.
        mDecoding = true;
        // One new thread per frame keeps decoding off the main thread; mDecoding keeps it to one
        // at a time.
        new Thread(() -> {
            final String text = processData(data, width, height);
            mMainHandler.post(() -> {
                // Cleared first, even when the result is dropped, so a later startSpotAndShowRect
                // can decode again.
                mDecoding = false;
                // stopSpot or onDestroy may have run during the decode; the result is then
                // discarded.
                if (!mSpotAble) {
                    return;
                }
                if (text != null) {
                    // Spotting stops before the delegate is told, so only one success is delivered
                    // until startSpotAndShowRect is called again.
                    mSpotAble = false;
                    if (mDelegate != null) {
                        mDelegate.onScanQRCodeSuccess(text);
                    }
                } else {
                    // No code was found in this frame, so the next one is requested, which keeps
                    // the loop going.
                    requestFrame();
                }
            });
        }, "qrd-decode").start();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The preview stops with the surface, but the camera stays open; surfaceCreated restarts
        // the preview when the surface returns.
        mSurfaceReady = false;
        if (mCamera != null) {
            try {
                mCamera.stopPreview();
            } catch (Exception ignored) {
            }
        }
    }

    private void startPreview() {
        if (mCamera == null || !mSurfaceReady) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(mPreview.getHolder());
            mCamera.startPreview();
            // Once the preview runs, the first frame is requested if spotting is already on.
            requestFrame();
        } catch (Exception e) {
            // A failure to attach or start the preview is reported with the same open-camera
            // error.
            if (mDelegate != null) {
                mDelegate.onScanQRCodeOpenCameraError();
            }
        }
    }

    private void requestFrame() {
        if (mCamera != null && mSpotAble) {
            // One-shot: the camera delivers a single frame and then drops the callback, so every
            // frame has to be requested again.
            mCamera.setOneShotPreviewCallback(this);
        }
    }

    private void setFlashMode(String mode) {
        if (mCamera == null) {
            return;
        }
        try {
            // The parameters are read, changed and written back. With no open camera nothing
            // happens, and a mode the device refuses is ignored.
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setFlashMode(mode);
            mCamera.setParameters(parameters);
        } catch (Exception ignored) {
        }
    }

    public interface Delegate {

        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }
}
