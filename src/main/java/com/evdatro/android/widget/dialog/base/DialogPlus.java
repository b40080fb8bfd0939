/*
 * Builds a dialog whose window holds a transparent, full-size frame that acts as the dim overlay.
 * The holder's view sits inside it, placed by the builder's gravity, width and margins. onStart
 * plays the in-animation. dismiss plays the out-animation and closes once its duration has passed.
 * cancel reports to the cancel listener and then goes through the same dismiss path. isDismissing
 * guards that sequence, so a repeated dismiss, or a cancel during the out-animation, neither
 * restarts it nor reports twice.
 */
package com.evdatro.android.widget.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.evdatro.android.widget.view.R;

/**
 * A full-screen dialog: a dimmed overlay with the holder's content placed by gravity. A tap on the
 * overlay or the back key cancels it when it is cancelable. Built with {@link #newDialog}.
 */
public class DialogPlus extends Dialog {

    private final Holder holder;
    private final FrameLayout overlay;
    private final View contentContainer;
    private final int inAnimation;
    private final int outAnimation;
    private final com.evdatro.android.widget.dialog.base.OnClickListener onClickListener;
    private final com.evdatro.android.widget.dialog.base.OnDismissListener onDismissListener;
    private final com.evdatro.android.widget.dialog.base.OnCancelListener onCancelListener;
    /**
     * Decides whether the next onStart animates; plain show() keeps the last value given to
     * show(boolean).
     */
    private boolean animateIn = true;
    /**
     * True from the start of the out-animation until the dialog is started again.
     */
    private boolean isDismissing;

    public static DialogPlusBuilder newDialog(Context context) {
        return new DialogPlusBuilder(context);
    }

    DialogPlus(DialogPlusBuilder builder) {
        super(builder.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        holder = builder.holder;
        inAnimation = builder.inAnimation;
        outAnimation = builder.outAnimation;
        onClickListener = builder.onClickListener;
        onDismissListener = builder.onDismissListener;
        onCancelListener = builder.onCancelListener;
        setCancelable(builder.isCancelable);
        // The overlay fills the window and handles outside taps itself, so the system option stays
        // off.
        setCanceledOnTouchOutside(false);

        Context context = getContext();
        overlay = new FrameLayout(context);
        overlay.setBackgroundResource(builder.overlayBackgroundResource != 0
                ? builder.overlayBackgroundResource : R.color.widget_dialog_overlay);
        // A tap on the dim area cancels only when the builder allowed cancelling; otherwise it
        // does nothing.
        overlay.setOnClickListener(v -> {
            if (builder.isCancelable) {
                cancel();
            }
        });

        contentContainer = holder.getView(LayoutInflater.from(context), overlay);
        holder.setTitle(builder.showTitle, builder.title);
        // Taps inside the content never reach the overlay.
        contentContainer.setClickable(true);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(builder.contentWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT, builder.gravity);
        // Margins are in left, top, right, bottom order, as setMargin stores them.
        params.setMargins(builder.margin[0], builder.margin[1], builder.margin[2], builder.margin[3]);
        overlay.addView(contentContainer, params);
        if (onClickListener != null) {
            // Wires the views of the inflated layout, not the background around it.
            assignClickListener(holder.getInflatedView());
        }
        setContentView(overlay);

        Window window = getWindow();
        if (window != null) {
            // The window itself is transparent and undimmed because the overlay supplies the dim
            // colour; MATCH_PARENT lets the overlay cover the screen.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Resizing for the soft keyboard keeps bottom-placed content above it.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    private void assignClickListener(View view) {
        if (view == null) {
            return;
        }
        // Views without an id get no listener. Adapter views are skipped because AdapterView
        // throws when setOnClickListener is called on it.
        if (view.getId() != View.NO_ID && !(view instanceof AdapterView)) {
            view.setOnClickListener(v -> onClickListener.onClick(DialogPlus.this, v));
        }
        // Descends through view groups so nested views with ids also report clicks, but never into
        // adapter views.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                assignClickListener(group.getChildAt(i));
            }
        }
    }

    /**
     * The holder's content view (the background around the inflated layout).
     */
    public View getContentView() {
        return holder.getContentView();
    }

    public Holder getHolder() {
        return holder;
    }

    /**
     * Shows the dialog; with animate the content plays the in-animation.
     */
    public void show(boolean animate) {
        animateIn = animate;
        show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clears the flag so a dialog shown again after a dismiss can be dismissed again.
        isDismissing = false;
        if (animateIn && inAnimation != 0) {
            contentContainer.startAnimation(AnimationUtils.loadAnimation(getContext(), inAnimation));
        }
    }

    @Override
    public void cancel() {
        // Reports only for a visible dialog that is not already closing, so a cancel during the
        // out-animation is not reported.
        if (onCancelListener != null && isShowing() && !isDismissing) {
            onCancelListener.onCancel(this);
        }
        // Dialog.cancel goes on to call dismiss, which runs the animated close below.
        super.cancel();
    }

    /**
     * Plays the out-animation, then closes; the dismiss listener is called once it is closed.
     */
    @Override
    public void dismiss() {
        if (isDismissing) {
            return;
        }
        // When the dialog is not showing, or has no out-animation, nothing plays and it closes at
        // once.
        if (!isShowing() || outAnimation == 0) {
            closeNow();
            return;
        }
        isDismissing = true;
        Animation animation = AnimationUtils.loadAnimation(getContext(), outAnimation);
        contentContainer.startAnimation(animation);
        // Closes on the main thread once the animation's duration has passed.
        new Handler(Looper.getMainLooper()).postDelayed(this::closeNow, animation.getDuration());
    }

    private void closeNow() {
        // Read before super.dismiss clears the showing state, so the listener fires only for a
        // dialog that was open.
        boolean wasShowing = isShowing();
        try {
            super.dismiss();
        } catch (IllegalArgumentException ignore) {
            // the activity window is already gone
        }
        if (wasShowing && onDismissListener != null) {
            onDismissListener.onDismiss(this);
        }
    }
}
