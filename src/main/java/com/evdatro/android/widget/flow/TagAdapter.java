/*
 * Holds the tag data and, once attach has linked it to a TagFlowLayout, has that layout rebuild
 * all its tag views on notifyDataChanged.
 */
package com.evdatro.android.widget.flow;

import android.view.View;

import java.util.List;

/**
 * Makes the tag views of a TagFlowLayout from a list; notifyDataChanged rebuilds them.
 */
public abstract class TagAdapter<T> {
    private final List<T> mTagDatas;
    private TagFlowLayout mLayout;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    public int getCount() {
        // A null list counts as empty.
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    void attach(TagFlowLayout layout) {
        mLayout = layout;
    }

    public void notifyDataChanged() {
        // Before attach there is no layout to rebuild, so this does nothing.
        if (mLayout != null) {
            mLayout.changeAdapter();
        }
    }
}
