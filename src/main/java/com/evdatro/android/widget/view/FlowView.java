/*
 * Shows a two-step progress flow: a first step with an icon, title and subtitle, a connecting
 * line, and a second step with an icon and title. Construction inflates the layout into this view
 * and caches the child views. updateStatus then repaints those views from a FlowData value. It
 * picks icons and theme colors by the FlowStatus in the data, then copies in the three text
 * fields.
 */
package com.evdatro.android.widget.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdatro.android.widget.utils.ThemeUtils;

public class FlowView extends LinearLayout {
    private View root;
    private ImageView widget_flow_iv_submit;
    private ImageView widget_flow_iv_result;
    private TextViewDrawable widget_flow_tv_submit_title;
    private TextViewDrawable widget_flow_tv_result_title;
    private TextView widget_flow_tv_submit_line;
    private TextView widget_flow_tv_submit_subtitle;
    private FlowStatus status = FlowStatus.SUBMIT;

    public FlowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    /**
     * The one- and two-argument constructors chain down to the three-argument one, so initView
     * runs exactly once however the view is created.
     */
    public FlowView(Context context) {
        this(context, null);
    }

    public FlowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Passing this as the parent attaches the inflated layout as children of this
        // LinearLayout, and root is then this view itself, so the lookups below search those
        // children.
        root = LayoutInflater.from(context).inflate(R.layout.widget_layout_common_flow, this);
        widget_flow_iv_submit = root.findViewById(R.id.widget_flow_iv_submit);
        widget_flow_iv_result = root.findViewById(R.id.widget_flow_iv_result);
        widget_flow_tv_submit_title = root.findViewById(R.id.widget_flow_tv_submit_title);
        widget_flow_tv_result_title = root.findViewById(R.id.widget_flow_tv_result_title);
        widget_flow_tv_submit_line = root.findViewById(R.id.widget_flow_tv_submit_line);
        widget_flow_tv_submit_subtitle = root.findViewById(R.id.widget_flow_tv_submit_subtitle);
    }

    /**
     * Each branch sets the same five things: first icon and tint, line color, second icon and
     * tint. So no styling from an earlier call is left over. A null status matches no branch and
     * falls to the last one, which draws the same waiting look as SUBMIT. The text is set after
     * the branches for every status.
     */
    public void updateStatus(FlowData flowData) {
        FlowStatus status = flowData.status;
        // SUBMIT marks the first step in the primary color, while the line and the waiting second
        // icon use the line color, so the second step reads as not yet reached.
        if (status == FlowStatus.SUBMIT) {
            widget_flow_iv_submit.setImageResource(R.drawable.widget_icon_flow_submit);
            widget_flow_iv_submit.setImageTintList(ColorStateList.valueOf(ThemeUtils.getColor(getContext(), R.attr.pb_primary_default)));
            widget_flow_tv_submit_line.setBackgroundColor(ThemeUtils.getColor(getContext(), R.attr.pb_line_default));
            widget_flow_iv_result.setImageResource(R.drawable.widget_icon_flow_wait);
            widget_flow_iv_result.setImageTintList(ColorStateList.valueOf(ThemeUtils.getColor(getContext(), R.attr.pb_line_default)));
        }
        else if (status == FlowStatus.SUCCESS) {
            widget_flow_iv_submit.setImageResource(R.drawable.widget_icon_flow_success);
            widget_flow_iv_submit.setImageTintList(ColorStateList.valueOf(ThemeUtils.getColor(getContext(), R.attr.pb_primary_default)));
            widget_flow_tv_submit_line.setBackgroundColor(ThemeUtils.getColor(getContext(), R.attr.pb_primary_default));
            widget_flow_iv_result.setImageResource(R.drawable.widget_icon_flow_success);
            widget_flow_iv_result.setImageTintList(ColorStateList.valueOf(ThemeUtils.getColor(getContext(), R.attr.pb_primary_default)));
        }
        else if (status == FlowStatus.FAIL) {
            widget_flow_iv_submit.setImageResource(R.drawable.widget_icon_flow_success);
            widget_flow_iv_submit.setImageTintList(ColorStateList.valueOf(ThemeUtils.getColor(getContext(), R.attr.pb_primary_default)));
            widget_flow_tv_submit_line.setBackgroundColor(ThemeUtils.getColor(getContext(), R.attr.pb_primary_default));
            widget_flow_iv_result.setImageResource(R.drawable.widget_icon_flow_fail);
            widget_flow_iv_result.setImageTintList(ColorStateList.valueOf(ThemeUtils.getColor(getContext(), R.attr.pb_error_default)));
        }
        else {
            widget_flow_iv_submit.setImageResource(R.drawable.widget_icon_flow_submit);
            widget_flow_iv_submit.setImageTintList(ColorStateList.valueOf(ThemeUtils.getColor(getContext(), R.attr.pb_primary_default)));
            widget_flow_tv_submit_line.setBackgroundColor(ThemeUtils.getColor(getContext(), R.attr.pb_line_default));
            widget_flow_iv_result.setImageResource(R.drawable.widget_icon_flow_wait);
            widget_flow_iv_result.setImageTintList(ColorStateList.valueOf(ThemeUtils.getColor(getContext(), R.attr.pb_line_default)));
        }
        widget_flow_tv_submit_title.setText(flowData.firstStepTitle);
        widget_flow_tv_submit_subtitle.setText(flowData.firstStepSubTitle);
        widget_flow_tv_result_title.setText(flowData.secondTitle);
    }

    /**
     * Each constant carries an int code in declaration order (0, 1, 2), but updateStatus compares
     * the constants themselves.
     */
    public enum FlowStatus {
        SUBMIT(0),
        SUCCESS(1),
        FAIL(2);

        public int status = 0;

        FlowStatus(int status) {
            this.status = status;
        }
    }

    /**
     * Immutable input for updateStatus: status picks the styling, firstStepTitle and
     * firstStepSubTitle fill the first step, and secondTitle fills the second.
     */
    public static class FlowData {
        public final FlowStatus status;
        public final String firstStepTitle;
        public final String firstStepSubTitle;
        public final String secondTitle;

        public FlowData(FlowStatus status, String firstStepTitle, String firstStepSubTitle, String secondTitle) {
            this.status = status;
            this.firstStepTitle = firstStepTitle;
            this.firstStepSubTitle = firstStepSubTitle;
            this.secondTitle = secondTitle;
        }
    }
}
