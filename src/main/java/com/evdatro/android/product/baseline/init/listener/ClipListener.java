/*
 * Shows the clipboard campaign dialog when an activity comes up, unless that activity is one of a
 * fixed set of screens or no user is logged in. start asks filter first and returns on any match.
 * Otherwise it calls ClipboardCampaign.showClipboardDialog either at once or, from Android 10,
 * half a second later on the activity's decor view.
 */
package com.evdatro.android.product.baseline.init.listener;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.evdatro.android.guard.view.GuardLaunchActivity;
import com.evdatro.android.guard.view.authorization.AuthorizationActivity;
import com.evdatro.android.guard.view.member.MemberVerifyActivity;
import com.evdatro.android.login.view.LoginActivity;
import com.evdatro.android.login.view.SplashActivity;
import com.evdatro.android.marketing.view.ClipboardCampaign;
import com.evdatro.android.module.cms.view.PayHomeActivity;
import com.evdatro.android.module.cms.viewx.DeepLinkActivity;
import com.evdatro.android.module.cms.viewx.MainActivity;
import com.evdatro.android.module.profile.view.password.set.SetPwdActivity;
import com.evdatro.android.module.profile.view.password.set.SetPwdConfirmActivity;
import com.evdatro.android.session.Session;

public class ClipListener {
    /**
     * Callers pass the activity that has just come up; on Android 10 and later the activity is
     * captured by the delayed task.
     */
    public static void start(Activity activity) {
        if (filter(activity)) {
            return;
        }

        //On Android 10 and above, can only get clipboard data when app is in foreground
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The 500 ms delay gives the window time to gain focus. If the activity is finishing
            // or still unfocused when the task runs, this call shows no dialog and nothing retries
            // it.
            activity.getWindow().getDecorView().postDelayed(() -> {
                //There also have some problem when on resumed and window have not get focus yet
                if (!activity.isFinishing() && activity.hasWindowFocus()) {
                    ClipboardCampaign.showClipboardDialog(null);
                }
            }, 500);
        } else {
            ClipboardCampaign.showClipboardDialog(null);
        }
    }

    /**
     * Returns true when the dialog must be skipped. Screens are matched by their exact class name,
     * so a subclass of a listed activity is not filtered.
     */
    private static boolean filter(Activity activity) {
        if (TextUtils.equals(SplashActivity.class.getName(), activity.getClass().getName())) {
            return true;
        }

        if (TextUtils.equals(MainActivity.class.getName(), activity.getClass().getName())) {
            return true;
        }

        if (TextUtils.equals(LoginActivity.class.getName(), activity.getClass().getName())) {
            return true;
        }

        if (TextUtils.equals(DeepLinkActivity.class.getName(), activity.getClass().getName())) {
            return true;
        }

        if (TextUtils.equals(PayHomeActivity.class.getName(), activity.getClass().getName())) {
            return true;
        }

        //Premise is the user has logged in
        if (Session.currentUserCredential().rightValue().isNone()) {
            return true;
        }

        if (TextUtils.equals(GuardLaunchActivity.class.getName(), activity.getClass().getName())) {
            return true;
        }

        if (TextUtils.equals(AuthorizationActivity.class.getName(), activity.getClass().getName())) {
            return true;
        }

        if (TextUtils.equals(MemberVerifyActivity.class.getName(), activity.getClass().getName())) {
            return true;
        }

        if (TextUtils.equals(SetPwdActivity.class.getName(), activity.getClass().getName())) {
            return true;
        }

        if (TextUtils.equals(SetPwdConfirmActivity.class.getName(), activity.getClass().getName())) {
            return true;
        }

        return false;
    }

}
