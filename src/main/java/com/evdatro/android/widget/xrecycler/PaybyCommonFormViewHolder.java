/*
 * Recycler holder that shows a List of CharSequence as title/description pairs in a FlexboxLayout,
 * each title starting a new line. Unlike the flex holder it has no icons, clicks or per-item
 * padding, and it uses a different divider drawable.
 */
package com.evdatro.android.widget.xrecycler;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evdatro.android.widget.flexbox.FlexboxLayout;
import com.evdatro.android.widget.utils.MeasureUtil;
import com.evdatro.android.widget.view.R;

import java.util.List;

public class PaybyCommonFormViewHolder extends PaybyRecyclerViewHolder<List<CharSequence>> {

    public PaybyCommonFormViewHolder(ViewGroup viewGroup, View itemView) {
        super(viewGroup, itemView);
    }

    @Override
    protected int getItemLayoutId() {
        return 0;
    }

    @Override
    protected View getItemView(ViewGroup parent) {
        return new FlexboxLayout(parent.getContext());
    }

    /**
     * Fixed styling applied once per holder; binding only changes the children.
     */
    @Override
    protected void initView() {
        FlexboxLayout flexboxLayout = (FlexboxLayout) itemView;
        flexboxLayout.setBackgroundColor(Color.WHITE);
        flexboxLayout.setPadding(
                MeasureUtil.dip2px(15),
                MeasureUtil.dip2px(28),
                MeasureUtil.dip2px(15),
                MeasureUtil.dip2px(28));
        flexboxLayout.setFlexWrap(1);
        flexboxLayout.setJustifyContent(3);
        flexboxLayout.setShowDivider(2);
        flexboxLayout.setDividerDrawable(ContextCompat.getDrawable(flexboxLayout.getContext(), R.drawable.flex_divider));
    }

    @Override
    public void onBindViewHolder(List<CharSequence> data, int position) {
        FlexboxLayout flexboxLayout = (FlexboxLayout) itemView;
        // Clears the children of the previous bind first, so null data or an odd count leaves the
        // layout empty; for example 5 entries show nothing.
        flexboxLayout.removeAllViews();
        if (data == null) {
            return;
        }
        // entries are laid out as title/description pairs
        if (data.size() % 2 == 0) {
            int i = 0;
            while (i < data.size()) {
                TextView titleView = createTextView(0xFF333333, 15);
                titleView.setText(data.get(i));
                FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // A title always opens a new flex line, so entries 0 and 1 share the first line, 2
                // and 3 the second, and so on.
                lp.wrapBefore = true;
                lp.alignSelf = 2;
                flexboxLayout.addView(titleView, lp);

                TextView descView = createTextView(0xFF777777, 15);
                descView.setText(data.get(i + 1));
                // Added with default layout params, so it lacks the alignSelf setting the title
                // has.
                flexboxLayout.addView(descView);
                i += 2;
            }

        }
    }

    /**
     * Text size is in dp units; colors are ARGB, so the 0xFF prefix means full opacity.
     */
    private TextView createTextView(int textColor, int textSize) {
        TextView textView = new TextView(itemView.getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        textView.setTextColor(textColor);
        return textView;
    }
}
