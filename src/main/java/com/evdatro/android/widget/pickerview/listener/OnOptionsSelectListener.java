/*
 * Callback receiving three option indexes plus a View through onOptionsSelect.
 */
package com.evdatro.android.widget.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int option2, int options3, View v);
}
