/*
 * Compound row view that inflates a fixed layout with a left icon, a title and a right arrow, and
 * takes the icon and a fallback title from XML attributes. Both title setters fall back to that
 * XML title, and the click listener is attached to the whole row.
 */
package com.evdatro.android.nfcpay.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdatro.android.pagedyn.StringResource;

public class PbHorizontalItemView extends LinearLayout {

    private Drawable leftDrawable;
    private String defaultTitle;
    private View root;
    private ImageView iv_icon_left, iv_arrow_right;
    private TextView tv_des_left;

    public PbHorizontalItemView(Context context) {
        this(context, null);
    }

    public PbHorizontalItemView(Context context,
                                AttributeSet attrs) {
        // Passes -1 as the default style to the three-argument constructor.
        this(context, attrs, -1);
    }

    public PbHorizontalItemView(Context context,
                                AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle);
    }

    private void initView(Context context,
                          AttributeSet attrs,
                          int defStyle) {
        TypedArray mTypeArray = context.obtainStyledAttributes(attrs, R.styleable.PbHorizontalItemView);
        leftDrawable = mTypeArray.getDrawable(R.styleable.PbHorizontalItemView_item_left_icon);
        defaultTitle = mTypeArray.getString(R.styleable.PbHorizontalItemView_item_title);
        // The TypedArray is recycled once both values are read; defaultTitle stays null when the
        // attribute is absent from the XML.
        mTypeArray.recycle();

        // Passing this as the parent attaches the inflated children to this LinearLayout and
        // returns this view, so root and this are the same object.
        root = LayoutInflater.from(getContext()).inflate(R.layout.layout_item_view_horizontal, this);

        iv_icon_left = root.findViewById(R.id.iv_icon_left);
        iv_icon_left.setImageDrawable(leftDrawable);

        tv_des_left = root.findViewById(R.id.tv_des_left);

        iv_arrow_right = root.findViewById(R.id.iv_arrow_right);
    }

    public TextView getTitle() {

        return tv_des_left;
    }

    public void setTitleByKey(String key) {

        tv_des_left.setText(StringResource.getStringByKey(key, defaultTitle));
    }

    public void setTitle(String title) {
        // Null or empty input shows defaultTitle, e.g. setTitle("") restores the title given in
        // XML.
        tv_des_left.setText(TextUtils.isEmpty(title) ? defaultTitle : title);
    }

    public void setClickListener(OnClickListener listener) {
        root.setOnClickListener(listener);
    }
}
