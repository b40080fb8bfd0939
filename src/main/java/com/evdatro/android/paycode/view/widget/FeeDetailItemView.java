/*
 * Single key/value row with an optional copy icon. updateInfo pushes an ItemInfo into the two text
 * children and shows or removes the icon. The size setters and getters let callers restyle the
 * texts directly, and the copy click is handed to whatever listener the caller registers.
 */
package com.evdatro.android.paycode.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdatro.android.paycode.view.R;
import com.evdatro.android.widget.view.PaybyIconfontTextView;

public class FeeDetailItemView extends LinearLayout {

    /**
     * tv_copy is looked up during construction, so this may be called at any time after the view
     * exists. If the layout lacks that id, tv_copy is null and this call fails.
     */
    public void setOnCopyClickListener(View.OnClickListener onCopyClickListener) {
        this.onCopyClickListener = onCopyClickListener;
        tv_copy.setOnClickListener(onCopyClickListener);
    }

    private OnClickListener onCopyClickListener;
    private View root;
    private TextView key;
    private TextView value;
    private PaybyIconfontTextView tv_copy;

    /**
     * Immutable bundle consumed by updateInfo. showCopy decides whether the copy icon takes part
     * in layout.
     */
    public static class ItemInfo {
        public final String key;
        public final String value;
        public final boolean showCopy;

        public ItemInfo(String key, String value, boolean showCopy) {
            this.key = key;
            this.value = value;
            this.showCopy = showCopy;
        }
    }

    public FeeDetailItemView(Context context) {
        this(context, null);
    }

    public FeeDetailItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeeDetailItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        root = LayoutInflater.from(context).inflate(R.layout.pcs_layout_fee_detail_item, this);
        key = root.findViewById(R.id.key);
        value = root.findViewById(R.id.value);
        tv_copy = root.findViewById(R.id.tv_copy);
    }

    /**
     * Each child is null-checked in case the layout lacks its id, but itemInfo itself must not be
     * null. When showCopy is false the icon is set to GONE, not INVISIBLE, so the value text can
     * use the freed space.
     */
    public void updateInfo(ItemInfo itemInfo) {
        if (key != null) {
            key.setText(itemInfo.key);
        }
        if (value != null) {
            value.setText(itemInfo.value);
        }
        if (tv_copy != null) {
            tv_copy.setVisibility(itemInfo.showCopy ? VISIBLE : GONE);
        }
    }

    /**
     * Returns the child itself, so callers can change more than setKeySize allows. It is null if
     * the layout has no key id.
     */
    public TextView getKey() {
        return key;
    }

    /**
     * size is in sp, as setTextSize takes it. Unlike updateInfo, key is not null-checked
     * here.
     */
    public void setKeySize(int size) {
        key.setTextSize(size);
    }

    /**
     * Same rule as setKeySize, but for the value text; size is in sp, and a missing value view
     * throws.
     */
    public void setValueSize(int size) {
        value.setTextSize(size);
    }

    public TextView getValue() {
        return value;
    }
}
