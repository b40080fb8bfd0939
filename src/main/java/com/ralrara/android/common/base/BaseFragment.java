package com.ralrara.android.common.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * The older fragment base, with a presenter hook: initPresenter() runs on create, before the view
 * is built and bound. The presenter it returns is held for the fragment's life; fragments that
 * keep their own return null.
 */
@Deprecated
public abstract class BaseFragment extends com.evdatro.android.base.BaseFragment {

    private BasePresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = initPresenter();
    }

    protected abstract BasePresenter initPresenter();
}
