package com.evdatro.android.widget.listener;

/**
 * Click on a list row: code tells which part of the row (0 for the row itself), position the row,
 * item its data, and extras anything more the row passes.
 */
public interface OnItemClickListener {
    void OnItemClick(int code, int position, Object item, Object... extras);
}
