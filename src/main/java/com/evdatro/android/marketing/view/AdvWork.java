/*
 * Fetches popup ads of a given type at most once a day and shows them one after another as
 * AdvDialogs on the given Activity. queryAdv checks a cache key, calls the marketing API on an IO
 * thread and, on success, stores the key for a day before passing the list on. showAdvDialog drops
 * items without an image, and showDialog pops one item at a time, chaining the next one through
 * each dialog's dismiss listener.
 */
package com.evdatro.android.marketing.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.marketing.MarketingAdResp;
import com.evdatro.android.hundun.dto.marketing.MarketingAdvItem;
import com.evdatro.android.hundun.utils.ThreadUtils;
import com.evdatro.lego.android.base.utils.cache.ACache;

import java.util.Iterator;
import java.util.List;

public class AdvWork {


    Activity context;
    AdvDialog avdDialog;

    public AdvWork(Activity context) {
        this.context = context;
    }

    public void queryAdv(String type) {
        ACache aCache = ACache.get(context);
        String value = aCache.getAsString("market_adv_" + type);
        // A cached value means ads of this type were fetched within the last day.
        if (!TextUtils.isEmpty(value)) {
            return;
        }
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<MarketingAdResp>>() {
            @Override
            public ApiResult<MarketingAdResp> doInBackground() throws Throwable {
                return HundunSDK.marketingApi.screenAd(type);
            }

            @Override
            public void onSuccess(ApiResult<MarketingAdResp> apiResult) {
                apiResult.onSuccess(__ -> {
                    // Cached for 24*60*60 = 86400 seconds, before anyone knows whether the list
                    // holds anything to show.
                    ACache.get(context).put("market_adv_" + type, type, 24 * 60 * 60);
                    showAdvDialog(__.memberEvent);
                });
            }
        });
    }

    @Deprecated
    public void setOnClickListener(View.OnClickListener onClickListener) {
    }

    public void showAdvDialog(List<MarketingAdvItem> memberEvent) {
        if (memberEvent == null || memberEvent.isEmpty()) {
            return;
        }
        Iterator<MarketingAdvItem> iterator = memberEvent.iterator();
        while (iterator.hasNext()) {
            MarketingAdvItem gpCmsItem = iterator.next();
            // Removes items from the caller's list in place; with three items, one of them lacking
            // an image, two dialogs follow.
            if (TextUtils.isEmpty(gpCmsItem.eventImgUrl)) {
                iterator.remove();
            }
        }
        if (!memberEvent.isEmpty()) {
            showDialog(memberEvent);
        }
    }

    public void showDialog(List<MarketingAdvItem> memberEvent) {
        if (memberEvent.isEmpty() || context.isDestroyed() || context.isFinishing()) {
            return;
        }
        // Removing the head means the dismiss listener below, re-entering with the same list,
        // moves on to the next item.
        MarketingAdvItem gpCmsItem = memberEvent.remove(0);

        if (avdDialog != null && avdDialog.getDialog() != null && avdDialog.getDialog().isShowing()) {
            avdDialog.dismissDialog();
            avdDialog = null;
        }
        avdDialog = new AdvDialog(context);

        avdDialog.setAvdItem(gpCmsItem);
        avdDialog.setDismissListener(dialogPlus -> {
            showDialog(memberEvent);
        });
        avdDialog.showDialog();
    }

}
