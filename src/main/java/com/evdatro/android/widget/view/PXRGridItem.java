/*
 * A grid cell that inflates an icon and label layout into itself, fills both from XML attributes
 * and centers its content. The constructor chain ends in the three-argument constructor, which
 * reads the attributes before binding the child views, so the fields that initStyleable sets are
 * ready when initView applies them.
 */
package com.evdatro.android.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PXRGridItem extends RelativeLayout {
    private String mGridTextName;
    private int mGridIconDrawable;
    private int mGridTextSize;
    private int mGridTextMarginTop;
    private TextView mTvItemName;
    private ImageView mIvItemIcon;

    public PXRGridItem(Context context) {
        this(context, null);
    }

    public PXRGridItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PXRGridItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStyleable(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflation uses this view as the root and attaches the children, so the findViewById calls in
     * initView can resolve them. A missing icon attribute yields resource id 0, and a missing name
     * yields null.
     */
    private void initStyleable(Context context, AttributeSet attrs, int defStyleAttr) {
        inflate(context, R.layout.widget_grid_item, this);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PXRGridItem);
        mGridIconDrawable = typedArray.getResourceId(R.styleable.PXRGridItem_g_grid_icon_drawable, 0);
        mGridTextName = typedArray.getString(R.styleable.PXRGridItem_g_grid_text_name);
        mGridTextSize = typedArray.getDimensionPixelSize(R.styleable.PXRGridItem_g_grid_text_size, 0);
        mGridTextMarginTop = typedArray.getDimensionPixelSize(R.styleable.PXRGridItem_g_grid_text_top_margin, 0);
        // Recycled only after every value has been copied into a field, because the array must not
        // be read after recycle.
        typedArray.recycle();
    }

    /**
     * A null or empty name leaves whatever text the inflated layout already gives the label.
     */
    private void initView() {
        mIvItemIcon = findViewById(R.id.iv_item_icon);
        mIvItemIcon.setImageResource(mGridIconDrawable);

        mTvItemName = findViewById(R.id.tv_item_name);
        if (!TextUtils.isEmpty(mGridTextName)) {
            mTvItemName.setText(mGridTextName);
        }
        // Gravity is set after binding so the inflated content is centered inside this
        // RelativeLayout.
        setGravity(Gravity.CENTER);
    }
}
