/*
 * Hosts a PayCodeDelegate and forwards fragment lifecycle events to it: layout id, creation,
 * pause, resume, destroy and activity results. Resume is posted through a Handler and only happens
 * while the fragment is not hidden, while hiding pauses the delegate. On the first resume and on
 * each unhide, the host activity is asked to start its animation when it implements
 * LottieAnimationInterface.
 */
package com.evdatro.android.module.cms.view.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdatro.android.base.BaseFragment;
import com.evdatro.android.module.cms.view.LottieAnimationInterface;
import com.evdatro.android.paycode.view.OnReturnFormResultListener;
import com.evdatro.android.paycode.view.PayCodeDelegate;

public class PayByPayFragment extends BaseFragment implements OnReturnFormResultListener {
    private PayCodeDelegate delegate;
    /**
     * Holds the last value passed to onHiddenChanged, so onResume pauses rather than resumes the
     * delegate of a hidden fragment.
     */
    private boolean hidden;
    private boolean isFirstIn = true;
    private Handler handler=new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getActivity() != null) {
            // The delegate is built before super.onCreateView and receives this fragment as its
            // result listener.
            delegate = new PayCodeDelegate(getActivity(), this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Relies on delegate, which exists only after onCreateView has run with an attached activity.
     */
    public void notifyPasswordSet(int requestCode, int resultCode, Intent data) {
        delegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int getLayoutResId() {
        return delegate.getLayoutId();
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        delegate.onCreate();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onPause() {
        super.onPause();
        delegate.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("LIB_CMS", "onHiddenChanged: " + hidden);
        if (hidden) {
            this.hidden = true;
            delegate.onPause();
        } else {
            this.hidden = false;
            startLottieAnimation();
            // Resume is posted so it runs after this callback returns. needRefresh is set right
            // after it, and the window is put back into layout-fullscreen with stable layout.
            handler.post(() -> {
                delegate.onResume();
                delegate.needRefresh = true;
                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("LIB_CMS", "onResume: " + hidden);
        // The animation starts on the first resume only, and later showings start it from
        // onHiddenChanged.
        if (isFirstIn) {
            isFirstIn = false;
            startLottieAnimation();
        }
        if (!hidden) {
            handler.post(() -> {
                delegate.onResume();
            });
        } else {
            // A resume while hidden keeps the delegate paused, matching the state set by
            // onHiddenChanged.
            delegate.onPause();
        }
    }

    private void startLottieAnimation() {
        if (getActivity() instanceof LottieAnimationInterface) {
            ((LottieAnimationInterface) getActivity()).startLottieAnimation();
        }
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onDestroyView() {
        // The delegate is destroyed before the base class tears down the view.
        delegate.onDestroy();
        super.onDestroyView();
    }
}
