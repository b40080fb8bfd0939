/*
 * Recycler holder that renders a list of Items as title/description pairs inside a FlexboxLayout,
 * one pair per line. initView fixes the background, padding, wrapping and divider;
 * onBindViewHolder clears the layout, applies the padding from Data and adds two TextViews per
 * pair, each forwarding the url of its item to the click listener. createData builds a Data from
 * plain texts, and Data and Item are small builders whose fields the binder reads directly.
 */
package com.evdatro.android.widget.xrecycler;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evdatro.android.widget.flexbox.FlexboxLayout;
import com.evdatro.android.widget.listener.OnItemClickListener;
import com.evdatro.android.widget.utils.MeasureUtil;
import com.evdatro.android.widget.view.R;

import java.util.ArrayList;
import java.util.List;

public class PaybyCommonFlexViewHolder extends PaybyRecyclerViewHolder<PaybyCommonFlexViewHolder.Data> {

    public PaybyCommonFlexViewHolder(ViewGroup viewGroup, View itemView) {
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
        flexboxLayout.setDividerDrawable(ContextCompat.getDrawable(flexboxLayout.getContext(), R.drawable.recycler_view_flex_divider));
    }

    @Override
    public void onBindViewHolder(Data data, int position) {
        FlexboxLayout flexboxLayout = (FlexboxLayout) itemView;
        // Holders are reused, so children from the previous bind are removed before anything is
        // checked; null data therefore leaves an empty layout.
        flexboxLayout.removeAllViews();
        if (data == null || data.items == null) {
            return;
        }
        // Data padding already holds the dip2px result and is applied directly; when both values
        // are 0, the padding from initView is applied.
        if (data.paddingTop != 0 || data.paddingBottom != 0) {
            flexboxLayout.setPadding(MeasureUtil.dip2px(15), data.paddingTop, MeasureUtil.dip2px(15), data.paddingBottom);
        } else {
            flexboxLayout.setPadding(MeasureUtil.dip2px(15), MeasureUtil.dip2px(28), MeasureUtil.dip2px(15), MeasureUtil.dip2px(28));
        }
        // Read once per bind and captured by both click handlers; if it is null, taps do nothing.
        OnItemClickListener listener = recyclerItem.getClickListener();
        // items are laid out as title/description pairs
        if (data.items.size() % 2 == 0) {
            // Reached only for an even count; an odd count, such as 3 items, leaves the layout
            // empty since no pair is drawn.
            int i = 0;
            while (i < data.items.size()) {
                TextView titleView = createTextView(0xFF333333, 15);
                titleView.setText(data.items.get(i).text);
                int iconId = data.items.get(i).iconId;
                // The drawable padding of 6 is in raw pixels, not dp; an iconId of 0 shows no icon
                // on the right side.
                titleView.setCompoundDrawablePadding(6);
                titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconId, 0);
                // finalI is the item index, not the adapter position; the title reports finalI and
                // the description finalI + 1, each with the url of that item, which is null unless
                // Item.url was set.
                final int finalI = i;
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.OnItemClick(0, finalI, data.items.get(finalI).url);
                        }
                    }
                });
                FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // wrapBefore starts a new flex line at each title, so 4 items give two lines:
                // items 0 and 1, then 2 and 3.
                lp.wrapBefore = true;
                lp.alignSelf = 2;
                flexboxLayout.addView(titleView, lp);

                TextView descView = createTextView(0xFF777777, 15);
                descView.setText(data.items.get(i + 1).text);
                iconId = data.items.get(i + 1).iconId;
                descView.setCompoundDrawablePadding(6);
                descView.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconId, 0);
                descView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.OnItemClick(0, finalI + 1, data.items.get(finalI + 1).url);
                        }
                    }
                });
                // The description gets the same alignment but no wrapBefore, so it is placed after
                // its title rather than forced onto a new line.
                FlexboxLayout.LayoutParams lpContent = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lpContent.alignSelf = 2;
                flexboxLayout.addView(descView, lpContent);
                i += 2;
            }
        }
    }

    private TextView createTextView(int textColor, int textSize) {
        TextView textView = new TextView(itemView.getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        textView.setTextColor(textColor);
        return textView;
    }

    /**
     * Builds text-only items with no icon or url; null or empty input returns null, which the
     * binder treats as no content.
     */
    public static Data createData(List<CharSequence> content) {
        if (content != null && content.size() > 0) {
            List<Item> items = new ArrayList<>(content.size());
            for (CharSequence text : content
            ) {
                items.add(new Item().text(text));
            }
            return new Data().setItems(items);
        }
        return null;
    }

    /**
     * Padding values are stored in pixels; when both are 0 the binder falls back to the 28 dp
     * default.
     */
    public static class Data {
        public Data setItems(List<Item> items) {
            this.items = items;
            return this;
        }

        List<Item> items;
        int paddingTop;
        int paddingBottom;

        public Data setPadding(int paddingTop, int paddingBottom) {
            // Converts here, so setPadding(20, 0) stores dip2px(20) and 0; since the top is
            // nonzero the binder uses them and the bottom padding becomes 0.
            this.paddingTop = MeasureUtil.dip2px(paddingTop);
            this.paddingBottom = MeasureUtil.dip2px(paddingBottom);
            return this;
        }
    }

    /**
     * Chainable item builder; text is shown, iconId is a right-side drawable resource and url is
     * what a tap reports.
     */
    public static class Item {
        CharSequence text;
        int iconId;
        String url;

        public Item text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Item icon(int iconId) {
            this.iconId = iconId;
            return this;
        }

        public Item url(String url) {
            this.url = url;
            return this;
        }
    }
}
