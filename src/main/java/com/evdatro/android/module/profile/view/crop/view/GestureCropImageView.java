/*
 * Shows the image to crop and turns a pinch into a zoom factor, which both scales the view and
 * narrows the crop. setImageUri decodes the picture into the view, and the setters fix the crop's
 * aspect ratio and maximum output size. cropImage then reads the bitmap back and cuts the centred
 * region from it. The zoom is the only state that the gesture and the crop share.
 */
package com.evdatro.android.module.profile.view.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * The image to crop, shown centre-cropped. Pinching zooms in (when scaling is enabled); the crop
 * is the centred part of the image at the target aspect ratio, divided by the zoom, and scaled
 * down to the maximum result size.
 */
public class GestureCropImageView extends AppCompatImageView {
    private boolean scaleEnabled = true;
    private float zoom = 1f;
    private float targetAspectRatio = 1f;
    private int maxResultImageSizeX;
    private int maxResultImageSizeY;
    private final ScaleGestureDetector scaleDetector;

    public GestureCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Each pinch step multiplies the zoom, which is held between 1 and 5, e.g. 4 × 1.5
                // gives 5.
                zoom = Math.max(1f, Math.min(5f, zoom * detector.getScaleFactor()));
                setScaleX(zoom);
                setScaleY(zoom);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scaleEnabled) {
            scaleDetector.onTouchEvent(event);
            // While scaling is on, every touch is consumed here, so the view's own click and touch
            // handling never sees it.
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setScaleEnabled(boolean scaleEnabled) {
        this.scaleEnabled = scaleEnabled;
    }

    /**
     * The image is never rotated here, so there is nothing to turn off.
     */
    public void setRotateEnabled(boolean rotateEnabled) {
    }

    public void setImageUri(Uri uri) throws IOException {
        if (uri == null) {
            throw new IOException("No image to crop");
        }
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            // A null stream and an undecodable file both end in the IOException below.
            Bitmap bitmap = in == null ? null : BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("The image could not be read: " + uri);
            }
            setImageBitmap(bitmap);
        }
    }

    /**
     * Width over height of the crop; 0 keeps the image's own ratio.
     */
    public void setTargetAspectRatio(float targetAspectRatio) {
        this.targetAspectRatio = targetAspectRatio;
    }

    public void setMaxResultImageSizeX(int maxResultImageSizeX) {
        this.maxResultImageSizeX = maxResultImageSizeX;
    }

    public void setMaxResultImageSizeY(int maxResultImageSizeY) {
        this.maxResultImageSizeY = maxResultImageSizeY;
    }

    /**
     * The cropped image, or null when there is none to crop.
     */
    public Bitmap cropImage() {
        Drawable drawable = getDrawable();
        if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null) {
            return null;
        }
        Bitmap source = ((BitmapDrawable) drawable).getBitmap();
        float ratio = targetAspectRatio > 0 ? targetAspectRatio : (float) source.getWidth() / source.getHeight();
        int width = source.getWidth();
        // E.g. a 1200×800 bitmap at ratio 1 gives height 1200. That is taller than the image, so
        // height becomes 800 and width 800.
        int height = Math.round(width / ratio);
        if (height > source.getHeight()) {
            height = source.getHeight();
            width = Math.round(height * ratio);
        }
        // With zoom 2 the 800×800 region becomes 400×400; the floor of 1 keeps createBitmap from
        // getting a zero size.
        width = Math.max(1, Math.round(width / zoom));
        height = Math.max(1, Math.round(height / zoom));
        // The offsets centre the region: (1200 − 400) / 2 = 400 across and (800 − 400) / 2 = 200
        // down.
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
        if (maxResultImageSizeX > 0 && maxResultImageSizeY > 0 && (width > maxResultImageSizeX || height > maxResultImageSizeY)) {
            // The smaller ratio keeps both limits, e.g. limits 300×200 on 400×400 give scale 0.5
            // and 200×200. If either limit is 0, nothing is scaled.
            float scale = Math.min((float) maxResultImageSizeX / width, (float) maxResultImageSizeY / height);
            cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), true);
        }
        return cropped;
    }
}
