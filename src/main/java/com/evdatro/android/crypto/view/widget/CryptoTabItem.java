/*
 * Tab item of an icon and a label whose look switches between selected and normal states. Every
 * constructor runs the three-argument one, which inflates the layout into this view, and the
 * setters return this so calls can be chained, e.g. new
 * CryptoTabItem(ctx).setIcon(i).setText(t).setSelect(true).
 */
package com.evdatro.android.crypto.view.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdatro.android.crypto.view.R;
import com.evdatro.android.widget.utils.ThemeUtils;

public class CryptoTabItem extends LinearLayout {

    private LinearLayout root;
    private ImageView iv;
    private TextView tv;


    public CryptoTabItem(Context context) {
        this(context, null);
    }


    public CryptoTabItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CryptoTabItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {

        // With this as the root, inflate attaches the layout and returns this view, so the lookups
        // search the inflated children.
        View view = inflate(getContext(), R.layout.layout_item_tab, this);
        root = view.findViewById(R.id.root);
        iv = view.findViewById(R.id.icon);
        tv = view.findViewById(R.id.tv);
    }

    /**
     * Selection changes only text colour, weight and the root background, never the icon.
     */
    public CryptoTabItem setSelect(boolean isSelect) {


        if (isSelect) {
            tv.setTextColor(ThemeUtils.getColor(getContext(), R.attr.pb_primary_default));
            tv.setTypeface(Typeface.DEFAULT_BOLD);
            root.setBackgroundResource(R.drawable.bg_shape_crypto_home_item_select);
        } else {
            tv.setTextColor(ThemeUtils.getColor(getContext(), R.attr.pb_fill_icon_secondary));
            tv.setTypeface(Typeface.DEFAULT);
            root.setBackgroundResource(R.drawable.bg_shape_crypto_home_item_normal);
        }
        return this;
    }


    public CryptoTabItem setText(int res) {
        tv.setText(res);
        return this;
    }

    public CryptoTabItem setText(CharSequence res) {

        tv.setText(res);
        return this;
    }

    public CryptoTabItem setIcon(int res) {
        iv.setImageResource(res);
        return this;
    }

}
