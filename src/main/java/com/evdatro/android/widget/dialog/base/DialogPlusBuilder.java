package com.evdatro.android.widget.dialog.base;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

/**
 * Collects the settings of a DialogPlus; create() builds it (without showing it).
 */
public class DialogPlusBuilder {
    final Context context;
    Holder holder;
    boolean showTitle;
    String title;
    boolean isCancelable = true;
    int gravity = Gravity.BOTTOM;
    int inAnimation;
    int outAnimation;
    int overlayBackgroundResource;
    int contentWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    final int[] margin = new int[4];
    OnClickListener onClickListener;
    OnDismissListener onDismissListener;
    OnCancelListener onCancelListener;

    DialogPlusBuilder(Context context) {
        this.context = context;
    }

    public DialogPlusBuilder setContentHolder(Holder holder) {
        this.holder = holder;
        return this;
    }

    public DialogPlusBuilder setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
        return this;
    }

    public DialogPlusBuilder setTitle(boolean showTitle, String title) {
        this.showTitle = showTitle;
        this.title = title;
        return this;
    }

    public DialogPlusBuilder setCancelable(boolean isCancelable) {
        this.isCancelable = isCancelable;
        return this;
    }

    public DialogPlusBuilder setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public DialogPlusBuilder setInAnimation(int inAnimation) {
        this.inAnimation = inAnimation;
        return this;
    }

    public DialogPlusBuilder setOutAnimation(int outAnimation) {
        this.outAnimation = outAnimation;
        return this;
    }

    /**
     * @param resource colour resource of the screen behind the content; 0 keeps the default dim
     */
    public DialogPlusBuilder setOverlayBackgroundResource(int resource) {
        this.overlayBackgroundResource = resource;
        return this;
    }

    /**
     * @param width content width in pixels (or a LayoutParams constant)
     */
    public DialogPlusBuilder setContentWidth(int width) {
        this.contentWidth = width;
        return this;
    }

    /**
     * Margins of the content inside the screen, in pixels.
     */
    public DialogPlusBuilder setMargin(int left, int top, int right, int bottom) {
        margin[0] = left;
        margin[1] = top;
        margin[2] = right;
        margin[3] = bottom;
        return this;
    }

    /**
     * Called for every view with an id inside the content when it is clicked.
     */
    public DialogPlusBuilder setOnClickListener(OnClickListener listener) {
        this.onClickListener = listener;
        return this;
    }

    public DialogPlusBuilder setOnDismissListener(OnDismissListener listener) {
        this.onDismissListener = listener;
        return this;
    }

    public DialogPlusBuilder setOnCancelListener(OnCancelListener listener) {
        this.onCancelListener = listener;
        return this;
    }

    public DialogPlus create() {
        return new DialogPlus(this);
    }
}
