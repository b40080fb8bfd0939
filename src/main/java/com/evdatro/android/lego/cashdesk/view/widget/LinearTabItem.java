/*
 * A tab item made of an icon, a label and an index badge, inflated from a layout into this
 * LinearLayout. Its setters return this, so a tab can be configured in one chained call.
 */
package com.evdatro.android.lego.cashdesk.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdatro.android.lego.cashdesk.view.R;
import com.evdatro.android.widget.utils.ThemeUtils;

public class LinearTabItem extends LinearLayout {

    private ImageView iv;
    private TextView tv;
    private TextView index;
    private View root;

    public LinearTabItem(Context context) {
        this(context, null);
    }

    public LinearTabItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinearTabItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = inflate(getContext(), R.layout.layout_cash_desk_item_tab, this);
        root = view.findViewById(R.id.root);
        iv = view.findViewById(R.id.icon);
        tv = view.findViewById(R.id.tv);
        index = view.findViewById(R.id.index);
    }

    /**
     * Selection only changes the label color, taken from the theme: the primary color when
     * selected, the main text color otherwise.
     */
    public LinearTabItem setSelect(boolean isSelect) {
        if (isSelect) {
            tv.setTextColor(ThemeUtils.getColor(getContext(), R.attr.pb_primary_default));
        } else {
            tv.setTextColor(ThemeUtils.getColor(getContext(), R.attr.pb_text_main));
        }
        return this;
    }

    public LinearTabItem setText(int res) {
        tv.setText(res);
        return this;
    }

    public LinearTabItem setText(CharSequence res) {
        tv.setText(res);
        return this;
    }

    public LinearTabItem setIcon(int res) {
        iv.setImageResource(res);
        return this;
    }

    public LinearTabItem setIndex(CharSequence str) {
        index.setText(str);
        return this;
    }

    /**
     * The badge background drawable is set only for View.VISIBLE and cleared for INVISIBLE or
     * GONE, then the visibility is applied.
     */
    public LinearTabItem visibleIndex(int visible) {
        index.setBackground(visible == View.VISIBLE ? getResources().getDrawable(R.drawable.bg_shape_cashdesk_coupon_tab_index) : null);
        index.setVisibility(visible);
        return this;
    }    
}
