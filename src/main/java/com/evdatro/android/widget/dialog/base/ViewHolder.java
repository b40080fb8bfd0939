/*
 * Builds the dialog content afresh on each getView call: a new white vertical LinearLayout with a
 * hidden, bold, centred title row on top and the content below it. The content is inflated from
 * the resource id, or the given view is taken out of any earlier parent and reused. The title and
 * key listener can be set before or after getView. setOnKeyListener stores the listener so that
 * getView applies it later, while setTitle only acts once the title view exists. getContentView
 * and getBackgroundView both return the same wrapper.
 */
package com.evdatro.android.widget.dialog.base;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the content of a DialogPlus: a layout (by id) or a ready view, under an optional title, on
 * a white background.
 */
public class ViewHolder implements Holder {

    /**
     * View.NO_ID when the holder was given a ready view instead of a layout.
     */
    private final int viewResourceId;
    /**
     * Set by the view constructor or by the first getView; later getView calls reuse it rather
     * than inflate again.
     */
    private View inflatedView;
    private LinearLayout backgroundView;
    private TextView titleView;
    private View.OnKeyListener keyListener;

    public ViewHolder(int viewResourceId) {
        this.viewResourceId = viewResourceId;
    }

    public ViewHolder(View contentView) {
        this.viewResourceId = View.NO_ID;
        this.inflatedView = contentView;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent) {
        backgroundView = new LinearLayout(parent.getContext());
        backgroundView.setOrientation(LinearLayout.VERTICAL);
        backgroundView.setBackgroundColor(Color.WHITE);

        titleView = new TextView(parent.getContext());
        // 16dp converted to pixels, e.g. 32px at a density of 2.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                parent.getResources().getDisplayMetrics());
        titleView.setPadding(padding, padding, padding, padding);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        // Hidden until setTitle is called with a non-null title.
        titleView.setVisibility(View.GONE);
        backgroundView.addView(titleView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        if (inflatedView == null) {
            // With attachToRoot false the root still gets params made for backgroundView, but it
            // is added below, after the title.
            inflatedView = inflater.inflate(viewResourceId, backgroundView, false);
        } else if (inflatedView.getParent() instanceof ViewGroup) {
            ((ViewGroup) inflatedView.getParent()).removeView(inflatedView);
        }
        ViewGroup.LayoutParams lp = inflatedView.getLayoutParams();
        // A view built in code may carry no params, so it is made to fill the width and wrap its
        // height; inflated views keep the params from their layout.
        if (lp == null) {
            backgroundView.addView(inflatedView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            backgroundView.addView(inflatedView);
        }
        // Replays a listener set before getView, when the wrapper did not exist yet.
        if (keyListener != null) {
            backgroundView.setOnKeyListener(keyListener);
        }
        return backgroundView;
    }

    @Override
    public View getInflatedView() {
        return inflatedView;
    }

    @Override
    public View getContentView() {
        return backgroundView;
    }

    public View getBackgroundView() {
        return backgroundView;
    }

    @Override
    public View setTitle(boolean showTitle, String title) {
        // Before getView there is no title view, so the call does nothing and returns null.
        if (titleView != null) {
            titleView.setText(title);
            // A null title keeps the row hidden even when showTitle is true.
            titleView.setVisibility(showTitle && title != null ? View.VISIBLE : View.GONE);
        }
        return titleView;
    }

    @Override
    public void setOnKeyListener(View.OnKeyListener onKeyListener) {
        this.keyListener = onKeyListener;
        // Applied now as well as stored, so both the current wrapper and any wrapper a later
        // getView builds get it.
        if (backgroundView != null) {
            backgroundView.setOnKeyListener(onKeyListener);
        }
    }

    /**
     * Drops the margins the content layout's root declares, so it fills the holder.
     */
    public void clearContentMargin() {
        // Acts only once content exists and its params carry margins; e.g. 8dp margins all become
        // 0.
        if (inflatedView != null && inflatedView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) inflatedView.getLayoutParams();
            lp.setMargins(0, 0, 0, 0);
            // Setting the params again makes the view lay out with the new margins.
            inflatedView.setLayoutParams(lp);
        }
    }
}
