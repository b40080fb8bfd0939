package com.evdatro.android.module.cms.view;

/**
 * Implemented by the home screen: plays the tab bar's Lottie animation.
 */
public interface LottieAnimationInterface {
    void startLottieAnimation();
}
