/*
 * Supplies the splash view that the SDK shows while an applet starts; AppletManager passes this
 * class to each startApp call. getSplashView builds a full-screen backdrop from a translucent
 * colour resource and centres a 48 dp white circle holding a 24 dp LoadingView. It keeps that view
 * in a field so that onCloseSplash can later remove it from the parent the SDK passes in.
 */
package com.evdatro.android.applet.view;

import android.content.Context;
import android.graphics.Outline;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.evdatro.android.widget.loading.LoadingView;
import com.evdatro.android.widget.utils.MeasureUtil;
import com.evdatro.android.widget.utils.StatusBarUtil;

import io.dcloud.feature.sdk.Interface.IDCUniMPAppSplashView;

public class AppletSplashView implements IDCUniMPAppSplashView {

    /**
     * Holds only the most recently built view; each getSplashView call replaces it.
     */
    LinearLayout splashView;

    /**
     * Takes no arguments, since startApp is given the class object rather than an instance.
     */
    public AppletSplashView() {

    }

    @Override
    public View getSplashView(Context context, String appId) {
        splashView = new LinearLayout(context);
        splashView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        splashView.setBackgroundColor(ContextCompat.getColor(context, R.color.widget_transparent_40));
        splashView.setGravity(Gravity.CENTER);
        LoadingView loadingView = new LoadingView(context);

        LinearLayout circleLoading = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(MeasureUtil.dip2px(48), MeasureUtil.dip2px(48));
        // The top margin equals the status bar height, which moves the spinner down by that amount
        // from the exact centre.
        layoutParams.setMargins(0, StatusBarUtil.getStatusBarHeight(context), 0, 0);
        circleLoading.setLayoutParams(layoutParams);
        circleLoading.setGravity(Gravity.CENTER);
        // Clipping to the oval outline below turns the square white background into a circle: 48
        // dp wide and tall gives a 48 dp disc.
        circleLoading.setClipToOutline(true);

        circleLoading.setBackgroundColor(ContextCompat.getColor(context,  R.color.widget_white));
        circleLoading.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setOval(0,0, view.getWidth(), view.getHeight());
            }
        });
        LinearLayout.LayoutParams loadingParams = new LinearLayout.LayoutParams(MeasureUtil.dip2px(24), MeasureUtil.dip2px(24));
        circleLoading.addView(loadingView, loadingParams);
        splashView.addView(circleLoading);

        return splashView;
    }

    @Override
    public void onCloseSplash(ViewGroup parent) {
        // A null parent is skipped; otherwise the stored view is removed.
        if (parent != null) {
            parent.removeView(splashView);
        }
    }
}
