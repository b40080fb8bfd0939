/*
 * Opens MobileTopUpActivity from the given activity with the new-task flag, so this API class
 * serves as the launcher for the top-up screen.
 */
package com.evdatro.android.mobtopup.view;

import android.app.Activity;
import android.content.Intent;

import com.evdatro.android.payment.mobtopup.api.MobTopUpApi;

public class MobTopUpApiImpl extends MobTopUpApi {


    @Override
    public void mobileTopUp(Activity activity) {
        Intent intent = new Intent(activity, MobileTopUpActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
