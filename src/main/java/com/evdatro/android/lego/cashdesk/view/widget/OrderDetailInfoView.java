/*
 * A LinearLayout row that shows a key and a value from an ItemInfo, with an optional copy icon.
 * The icon's visibility comes from updateInfo and its click handler from setOnCopyClickListener.
 * Both the text views and the icon are looked up once during construction.
 */
package com.evdatro.android.lego.cashdesk.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdatro.android.lego.cashdesk.view.R;
import com.evdatro.android.widget.view.PaybyIconfontTextView;

public class OrderDetailInfoView extends LinearLayout{

    private View root;
    private TextView key;
    private TextView value;
    private PaybyIconfontTextView tv_copy;

    /**
     * The listener is attached straight to the copy icon, which the constructor has already looked
     * up.
     */
    public void setOnCopyClickListener(OnClickListener onCopyClickListener) {
        this.onCopyClickListener = onCopyClickListener;
        tv_copy.setOnClickListener(onCopyClickListener);
    }

    private OnClickListener onCopyClickListener;
    public OrderDetailInfoView(Context context) {
        this(context,null);
    }

    public OrderDetailInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderDetailInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater inflater = LayoutInflater.from(context);
        root = inflater.inflate(R.layout.cashdesk_item_layout_order_detail, this);
        key = root.findViewById(R.id.key);
        value = root.findViewById(R.id.value);
        tv_copy = root.findViewById(R.id.tv_copy);
    }

    /**
     * The null checks guard the views from a layout missing an id. A null itemInfo itself is not
     * checked.
     */
    public void updateInfo(ItemInfo itemInfo){
        if(key != null){
            key.setText(itemInfo.key);
        }
        if(value != null){
            value.setText(itemInfo.value);
        }
        if(tv_copy != null){
            // The copy icon is shown only when showCopy is true and removed from the layout (GONE)
            // otherwise.
            tv_copy.setVisibility(itemInfo.showCopy?VISIBLE:GONE);
        }
    }

    public TextView getKey() {
        return key;
    }

    /**
     * TextView.setTextSize(float) treats the value as scaled pixels (sp).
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
     * An immutable key, value and copy flag for one row, consumed by updateInfo.
     */
    public static class ItemInfo{
        public final String key;
        public final String value;
        public final boolean showCopy;

        public ItemInfo(String key, String value, boolean showCopy) {
            this.key = key;
            this.value = value;
            this.showCopy = showCopy;
        }

    }
}
