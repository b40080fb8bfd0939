/*
 * Implements the CmsApi entry points by starting screens. It opens the home screen chosen by the
 * current host app, the discover screen, the profile "me" screen through ProfileApi, the
 * country-code picker and a tips screen. itemTips parses a JSON ItemTips and shows
 * ItemTipsActivity, unless SPUtils already holds an "itemTips=<id>" key. In that case it runs the
 * tip's target through CapCtrl right away. ItemTipsActivity writes that key when the user ticks
 * its checkbox.
 */
package com.evdatro.android.module.cms.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;

import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.env.Env;
import com.evdatro.android.module.cms.view.activity.CountryCodeActivity;
import com.evdatro.android.module.cms.view.fragments.DiscoverActivity;
import com.evdatro.android.module.cms.view.widget.model.ItemTips;
import com.evdatro.android.payment.cms.api.CmsApi;
import com.evdatro.android.payment.profile.api.ProfileApi;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.GsonUtils;
import com.evdatro.lego.android.base.utils.SPUtils;

public class CmsApiImpl extends CmsApi {

    @Override
    public void home(final Activity activity) {
        // The launch runs inside foreach on the host-app lookup. A host value of "payby" opens the
        // viewx MainActivity by class name, and any other value opens PayHomeActivity.
        Env.findCurrentHostApp().rightValue().foreach(hostApp -> {
            if (hostApp.value.equals("payby")) {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClassName(activity, "com.evdatro.android.module.cms.viewx.MainActivity");
                activity.startActivity(intent);
            } else {
                Intent intent = new Intent(activity, PayHomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        });

    }

    @Override
    public void discovers(Activity activity) {
        activity.startActivity(new Intent(activity, DiscoverActivity.class));
    }

    @Override
    public void me(Activity homeActivity) {
        ApiUtils.getApi(ProfileApi.class).openMe(homeActivity);
    }

    @Override
    public void chooseCountryCode(Activity activity) {
        final Intent intent = new Intent(activity, CountryCodeActivity.class);
        // Uses the fixed request code 100, so the caller's onActivityResult must check for 100.
        // The overload below takes a caller-chosen code instead.
        activity.startActivityForResult(intent, 100);
    }

    @Override
    public void chooseCountryCode(Activity activity, int requestCode) {
        final Intent intent = new Intent(activity, CountryCodeActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void itemTips(Activity activity, String params) {
        // Null or empty params starts nothing.
        if (TextUtils.isEmpty(params)) {
            return;
        }
        ItemTips itemTips = GsonUtils.fromJson(params, ItemTips.class);
        // A non-empty value under "itemTips=<id>" means the user chose not to see this tip again,
        // since ItemTipsActivity stores "0" there. The screen is skipped and its target runs
        // directly.
        String  isHave = SPUtils.getInstance().getString("itemTips=" + itemTips.id);
        if (TextUtils.isEmpty(isHave)) {
            Intent intent = new Intent();
            String className = "com.evdatro.android.module.cms.view.ItemTipsActivity";
            ComponentName name = new ComponentName(activity, className);
            intent.setComponent(name);
            // ItemTipsActivity reads this back with getParcelableExtra under the same "itemTips"
            // key.
            intent.putExtra("itemTips", itemTips);
            activity.startActivity(intent);
        } else {
            CapCtrl.processData(itemTips.target);
        }
    }
}
