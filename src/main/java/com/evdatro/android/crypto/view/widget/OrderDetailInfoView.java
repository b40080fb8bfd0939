/*
 * Row view that shows a key label, a value and an optional copy button. The constructor inflates
 * the row into this view and keeps the three views. updateInfo fills them from an ItemInfo, and
 * setOnCopyClickListener connects the copy button. The size setters and getters expose the two
 * text views to callers who need custom styling.
 */
package com.evdatro.android.crypto.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdatro.android.crypto.view.R;
import com.evdatro.android.widget.view.PaybyIconfontTextView;

public class OrderDetailInfoView extends LinearLayout {

    private TextView key;
    private TextView value;
    private PaybyIconfontTextView tv_copy;
    private View root;


    private OnClickListener onCopyClickListener;
    public void setOnCopyClickListener(OnClickListener onCopyClickListener) {
        this.onCopyClickListener = onCopyClickListener;
        // The copy button is found in the constructor, so this can be called any time after
        // construction.
        tv_copy.setOnClickListener(onCopyClickListener);
    }

    public OrderDetailInfoView(Context context) {
        this(context, null);
    }

    public OrderDetailInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderDetailInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs,defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Passing this as the parent attaches the row layout, and the returned root is this view
        // itself.
        root = LayoutInflater.from(context).inflate(R.layout.item_layout_crypto_transfer_order_detail, this);
        key = root.findViewById(R.id.key);
        value = root.findViewById(R.id.value);
        tv_copy = root.findViewById(R.id.tv_copy);
    }

    /**
     * Each view is checked for null because findViewById returns null when the layout lacks that
     * id. The copy button is removed from layout with GONE, not just hidden, when showCopy is
     * false.
     */
    public void updateInfo(ItemInfo itemInfo){
        if(key != null){
            key.setText(itemInfo.key);
        }

        if(value != null){
            value.setText(itemInfo.value);
        }

        if(tv_copy != null){
            tv_copy.setVisibility(itemInfo.showCopy ? VISIBLE : GONE);
        }
    }

    public TextView getKey() {
        return key;
    }

    /**
     * TextView.setTextSize(float) reads the number as sp.
     */
    public void setKeySize(int size){
        key.setTextSize(size);
    }
    public void setValueSize(int size){
        value.setTextSize(size);
    }

    public TextView getValue() {
        return value;
    }

    /**
     * Immutable snapshot of one row's content, passed to updateInfo.
     */
    public static class ItemInfo{

        public final String key;
        public final String value;
        public final boolean showCopy;

        public ItemInfo(String key, String value,boolean showCopy) {
            this.key = key;
            this.value = value;
            this.showCopy = showCopy;
        }
    }

}
