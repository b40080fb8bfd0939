/*
 * Callback receiving three option indexes through onOptionsSelectChanged, returning nothing.
 */
package com.evdatro.android.widget.pickerview.listener;

public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
