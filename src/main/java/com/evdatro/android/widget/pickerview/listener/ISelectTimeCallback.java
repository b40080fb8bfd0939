/*
 * No-argument callback contract whose single method, onTimeSelectChanged, returns nothing.
 */
package com.evdatro.android.widget.pickerview.listener;

public interface ISelectTimeCallback {
    void onTimeSelectChanged();
}
