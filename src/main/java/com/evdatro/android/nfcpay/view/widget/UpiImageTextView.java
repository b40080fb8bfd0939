/*
 * Builds a reusable row of an icon and a text by inflating one layout into this LinearLayout. The
 * constructors inflate and cache the inner views, and the setters forward to them.
 */
package com.evdatro.android.nfcpay.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdatro.android.nfcpay.view.R;

public class UpiImageTextView extends LinearLayout {
    private ImageView icon;
    private TextView description;
    private LinearLayout parent;

    public UpiImageTextView(Context context) {
        this(context, null);
    }

    public UpiImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View inflate = inflate(context, R.layout.upi_item_layout_image_text, this);
        icon = inflate.findViewById(R.id.iv);
        description = inflate.findViewById(R.id.tv);
        parent = inflate.findViewById(R.id.parent);
    }

    /**
     * res is a drawable resource id.
     */
    public void setIcon(int res) {
        icon.setImageResource(res);
    }

    /**
     * Takes a resolved color int, as setTextColor expects, not a color resource id.
     */
    public void setDescriptionColor(int res) {
        description.setTextColor(res);
    }

    public void setDescription(String text) {
        description.setText(text);
    }
}
