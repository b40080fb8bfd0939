// Stand-in for the mini-program runtime's splash view contract (io.dcloud, no served package):
// only the members the applet module implements.
package io.dcloud.feature.sdk.Interface;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * The view shown while an applet starts, and its removal once it runs.
 */
public interface IDCUniMPAppSplashView {
    View getSplashView(Context context, String appId);

    void onCloseSplash(ViewGroup parent);
}
