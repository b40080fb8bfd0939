/*
 * Base activity that hands itself to a PageDynDelegate, so subclasses only supply updateUIElements
 * and receive the static elements during onCreate.
 */
package com.evdatro.android.pagedyn.view;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.evdatro.android.pagedyn.domain.PageDyn;
import com.evdatro.android.pagedyn.domain.PageDynDelegate;

/**
 * desc: 封装 Activity相关逻辑.
 */

public abstract class AbstractDynActivity extends AppCompatActivity implements PageDyn {
    final PageDynDelegate mDelegate = new PageDynDelegate(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the activity is set up before updateUIElements and
        // onFinishLoadStaticUIElement are called on it.
        mDelegate.onCreate(this);
    }

    @Override
    public void onBeginLoadStaticUIElement() {
    }

    @Override
    public void onFinishLoadStaticUIElement() {
    }

    public String getStringByKey(String key) {
        return mDelegate.getStringByKey(key);
    }
}
