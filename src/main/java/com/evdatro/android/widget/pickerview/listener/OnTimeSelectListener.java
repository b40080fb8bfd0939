/*
 * Callback receiving a Date and a View through onTimeSelect, returning nothing.
 */
package com.evdatro.android.widget.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {

    void onTimeSelect(Date date, View v);
}
