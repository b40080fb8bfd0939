package com.ralrara.android.common.base;

import android.os.Bundle;

/**
 * The older screen base, with a presenter hook: on create, initPresenter() runs before the base
 * life cycle's initView and initData. The presenter it returns is held for the screen's life;
 * screens that keep their own return null.
 */
@Deprecated
public abstract class BaseActivity extends com.evdatro.android.base.BaseActivity {

    private BasePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        presenter = initPresenter();
        super.onCreate(savedInstanceState);
    }

    protected abstract BasePresenter initPresenter();
}
