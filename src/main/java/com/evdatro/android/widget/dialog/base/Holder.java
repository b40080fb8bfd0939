/*
 * Contract for dialog content holders: exposes inflated and content views, inflates into a parent,
 * sets the title and takes a key listener.
 */
package com.evdatro.android.widget.dialog.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface Holder {
    View getInflatedView();

    View getContentView();

    View getView(LayoutInflater inflater, ViewGroup parent);

    View setTitle(boolean showTitle, String title);

    void setOnKeyListener(View.OnKeyListener onKeyListener);
}
