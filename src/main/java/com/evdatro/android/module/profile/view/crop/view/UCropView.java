package com.evdatro.android.module.profile.view.crop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The crop area: the image (GestureCropImageView, R.id.image_view_crop) under its overlay
 * (OverlayView, R.id.view_overlay), both children given in the layout.
 */
public class UCropView extends FrameLayout {

    public UCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
