/*
 * setAdapter links the adapter back to this layout and builds the tags at once. changeAdapter,
 * also reached through the adapter's notifyDataChanged, drops every child. It then asks the
 * adapter for one view per item and gives each a click listener that reports that item's index.
 */
package com.evdatro.android.widget.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A FlowLayout whose tags come from a TagAdapter; a tap on a tag is reported with its position.
 */
public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter mTagAdapter;
    private OnTagClickListener mOnTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        // Linking first lets notifyDataChanged reach this layout later.
        adapter.attach(this);
        changeAdapter();
    }

    public TagAdapter getAdapter() {
        return mTagAdapter;
    }

    void changeAdapter() {
        // Removes every existing child, including any added outside the adapter.
        removeAllViews();
        for (int i = 0; i < mTagAdapter.getCount(); i++) {
            // Captured per tag so each click reports its own index.
            final int position = i;
            View tagView = mTagAdapter.getView(this, i, mTagAdapter.getItem(i));
            tagView.setOnClickListener(v -> {
                // The listener is read at click time, so setting it after the adapter still works;
                // its return value is not used here.
                if (mOnTagClickListener != null) {
                    mOnTagClickListener.onTagClick(v, position, TagFlowLayout.this);
                }
            });
            addView(tagView);
        }
    }
}
