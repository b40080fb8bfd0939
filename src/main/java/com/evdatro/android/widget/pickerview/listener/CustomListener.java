/*
 * Single-method callback that receives a View through customLayout for custom setup.
 */
package com.evdatro.android.widget.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
