/*
 * Shows one key and value pair with an optional copy button. Construction inflates the layout and
 * caches the three children. updateInfo fills them from an ItemInfo, and the copy view gets a
 * listener only through setOnCopyClickListener.
 */
package com.evdatro.android.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class KeyValueItemView extends LinearLayout {

    private View root;
    private TextView key;
    private TextView value;
    private PaybyIconfontTextView tv_copy;

    /**
     * Keeps the listener in a field and attaches it to the copy view, which exists from
     * construction onward.
     */
    public void setOnCopyClickListener(OnClickListener onCopyClickListener) {
        this.onCopyClickListener = onCopyClickListener;
        tv_copy.setOnClickListener(onCopyClickListener);
    }

    private OnClickListener onCopyClickListener;

    public KeyValueItemView(Context context) {
        this(context, null);
    }

    public KeyValueItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyValueItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        root = LayoutInflater.from(context).inflate(R.layout.item_layout_key_value, this);
        key = root.findViewById(R.id.key);
        value = root.findViewById(R.id.value);
        tv_copy = root.findViewById(R.id.tv_copy);
    }

    /**
     * Each child is written only if it was found in the layout. showCopy set to false removes the
     * copy button with GONE.
     */
    public void updateInfo(ItemInfo itemInfo){
        if(key!=null) key.setText(itemInfo.key);
        if(value!=null) value.setText(itemInfo.value);
        if(tv_copy !=null) tv_copy.setVisibility(itemInfo.showCopy?VISIBLE:GONE);
    }

    public TextView getKey() {
        return key;
    }

    /**
     * The int goes to TextView.setTextSize, which reads it as sp; setValueSize below works the
     * same way.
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
     * Immutable input for updateInfo: the two texts and whether the copy button is shown.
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
}
