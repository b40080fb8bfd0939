/*
 * Collects target views, each with a LayoutStyle, in insertion order through chained setters.
 * showAll finds each target's position relative to the window's decor view and records it as a
 * ViewInfo for the overlay to cut out. It lets the style add the explanation view to the overlay,
 * then lays the overlay over the whole decor. The overlay field is the only shown state: while it
 * exists showAll does nothing, and close removes and clears it so showAll can run again. Sizes and
 * positions are read at showAll, so targets should already be laid out.
 */
package com.evdatro.android.widget.guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * First-use guide: dims the screen, lights up the views added (in the shape of type, with soft
 * edges after Blur) and puts each one's explanation beside it. A tap anywhere closes it and tells
 * the dismiss listener.
 */
public class GuideViewHelper {

    public interface OnDismissListener {
        void onDismiss();
    }

    private final Activity activity;
    /**
     * Keeps the order views were added; adding the same view again replaces its style.
     */
    private final Map<View, LayoutStyle> views = new LinkedHashMap<>();
    private LightType lightType = LightType.Rectangle;
    private boolean blur;
    private OnDismissListener onDismissListener;
    /**
     * Non-null only while the guide is on screen.
     */
    private GuideLayer layer;

    public GuideViewHelper(Activity activity) {
        this.activity = activity;
    }

    public GuideViewHelper addView(View view, LayoutStyle style) {
        views.put(view, style);
        return this;
    }

    public GuideViewHelper type(LightType type) {
        this.lightType = type;
        return this;
    }

    public GuideViewHelper Blur() {
        this.blur = true;
        return this;
    }

    public GuideViewHelper onDismiss(OnDismissListener listener) {
        this.onDismissListener = listener;
        return this;
    }

    /**
     * Shows every added view's highlight and explanation at once.
     */
    public void showAll() {
        // Nothing is shown when a guide is already up or the activity is finishing.
        if (layer != null || activity.isFinishing()) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        layer = new GuideLayer(activity);
        int[] decorLocation = new int[2];
        decor.getLocationInWindow(decorLocation);
        for (Map.Entry<View, LayoutStyle> entry : views.entrySet()) {
            View view = entry.getKey();
            int[] location = new int[2];
            view.getLocationInWindow(location);
            ViewInfo info = new ViewInfo();
            // Made relative to the decor view, which the overlay fills, so they serve as the
            // overlay's own coordinates: a view at (40, 300) in a decor at (0, 0) is cut out at
            // (40, 300).
            info.offsetX = location[0] - decorLocation[0];
            info.offsetY = location[1] - decorLocation[1];
            info.width = view.getWidth();
            info.height = view.getHeight();
            layer.lights.add(info);
            // A null style highlights the view with no explanation.
            if (entry.getValue() != null) {
                entry.getValue().showDecorationOnScreen(info, layer);
            }
        }
        // A tap on the overlay goes through dismissShowAll, so the listener hears of it.
        layer.setOnClickListener(v -> dismissShowAll());
        decor.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Closes the guide and tells the dismiss listener.
     */
    public void dismissShowAll() {
        // The listener is called only when a guide was actually removed, so repeated calls notify
        // once.
        if (close() && onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }

    /**
     * Takes the guide off the screen without telling the listener; true if it was showing.
     */
    public boolean close() {
        if (layer == null) {
            return false;
        }
        if (layer.getParent() instanceof ViewGroup) {
            ((ViewGroup) layer.getParent()).removeView(layer);
        }
        // Detaches the explanation views so that a later showAll can add them to a new layer.
        layer.removeAllViews();
        layer = null;
        return true;
    }

    private class GuideLayer extends FrameLayout {
        final List<ViewInfo> lights = new ArrayList<>();
        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        GuideLayer(Context context) {
            super(context);
            setWillNotDraw(false);
            // A software layer gives the overlay its own bitmap, so CLEAR erases the dim colour
            // there rather than the content below.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            if (blur) {
                // A 12px blur radius softens the edge of each cut-out.
                clearPaint.setMaskFilter(new BlurMaskFilter(12, BlurMaskFilter.Blur.NORMAL));
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Dims everything, then clears each target's area in the chosen shape.
            canvas.drawColor(0xB3000000);
            for (ViewInfo info : lights) {
                RectF rect = new RectF(info.offsetX, info.offsetY, info.offsetX + info.width, info.offsetY + info.height);
                switch (lightType) {
                    case Circle:
                        // The radius comes from the width alone: a 100×40 view gets a circle 100
                        // across, centred on it.
                        canvas.drawCircle(rect.centerX(), rect.centerY(), info.width / 2f, clearPaint);
                        break;
                    case Oval:
                        canvas.drawOval(rect, clearPaint);
                        break;
                    default:
                        canvas.drawRect(rect, clearPaint);
                        break;
                }
            }
            // Children are drawn after onDraw, so the explanations sit above the dim and are not
            // cut out.
            super.onDraw(canvas);
        }
    }
}
