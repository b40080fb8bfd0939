/*
 * Title bar that inflates its layout, keeps its children, and sends both icon clicks through
 * onClick to one OnToggleStateListener. The question icon reports onToggleState(true) and the back
 * icon reports onBackClick. With no listener set, clicks are ignored. The back icon starts hidden
 * until showBack changes it, and the other setters change the title text and the bar's background
 * color.
 */
package com.evdatro.android.paycode.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdatro.android.paycode.view.R;
import com.evdatro.android.paycode.view.util.Util;
import com.evdatro.android.widget.view.PaybyIconfontTextView;

public class PCSTitleView extends LinearLayout implements View.OnClickListener {

    /**
     * Starts as SHOW and nothing in this class assigns it again, so getMode returns SHOW.
     */
    private TitleMode mode = TitleMode.SHOW;
    private TextView title;
    private RelativeLayout layout_top_title;
    private ImageView tv_top_switch_question;
    private PaybyIconfontTextView tv_back;
    private OnToggleStateListener listener;


    public PCSTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PCSTitleView(Context context) {
        this(context, null);
    }

    public void setListener(OnToggleStateListener listener) {
        this.listener = listener;
    }

    private void initView(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.v2_layout_title, this);
        title = root.findViewById(R.id.tv_top_title);
        layout_top_title = root.findViewById(R.id.layout_top_title);
        tv_top_switch_question = root.findViewById(R.id.tv_top_switch_question);
        tv_back = root.findViewById(R.id.tv_back);
        // Hidden by default. Callers reveal it with showBack.
        tv_back.setVisibility(GONE);
        tv_back.setOnClickListener(this);
        tv_top_switch_question.setOnClickListener(this);
        Util.getInstance().showARView(tv_back);
        Util.getInstance().showARView(tv_top_switch_question);
    }

    /**
     * visibility is one of the View constants VISIBLE, INVISIBLE or GONE.
     */
    public void showBack(int visibility) {
        if (tv_back != null) {
            tv_back.setVisibility(visibility);
        }
    }

    /**
     * color is a packed ARGB value, not a resource id.
     */
    public void setThemeColor(int color) {
        layout_top_title.setBackgroundColor(color);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // showTipView is only ever called with true here, so onToggleState(false) never comes from
        // this view.
        if (id == R.id.tv_top_switch_question) {
            showTipView(true);
        } else if (id == R.id.tv_back) {
            if (listener != null) {
                listener.onBackClick();
            }
        }
    }

    /**
     * The parameter hides the field of the same name, hence this.title.
     */
    public void setTitle(String title) {
        this.title.setText(title);
    }

    private void showTipView(boolean show) {
        if (listener != null) {
            listener.onToggleState(show);
        }
    }

    /**
     * Repeats the showARView call from initView, but for the back icon only.
     */
    public void init() {
        Util.getInstance().showARView(tv_back);
    }

    public interface OnToggleStateListener {
        void onToggleState(boolean show);

        void onBackClick();
    }

    public TitleMode getMode() {
        return mode;
    }

    public PaybyIconfontTextView getTv_back() {
        return tv_back;
    }

    public TextView getTitle() {
        return title;
    }

    /**
     * Falls back to VISIBLE when the icon is absent, so callers treat a missing icon as shown.
     * Nothing in this class changes the icon's visibility.
     */
    public int getSwitchVisible() {
        if (tv_top_switch_question != null) {
            return tv_top_switch_question.getVisibility();
        }
        return View.VISIBLE;
    }
}
