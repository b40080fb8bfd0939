/*
 * Single-method callback whose onDismiss receives one untyped Object argument.
 */
package com.evdatro.android.widget.pickerview.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
