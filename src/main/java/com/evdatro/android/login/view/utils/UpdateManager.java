/*
 * Asks the server for a newer app version on a background thread, caches the answer as JSON in
 * shared preferences and, when an upgrade is offered, shows UpdateDialog on the UI thread. From
 * there the user can go to an app store or a download link. The once-a-day entry points skip the
 * network call while the cached answer is under 24 hours old and is not level 1. Successful
 * answers are handled by dealInfo and errors by dealInfoAuth; both write one value under both
 * preference keys. The constructor needs a RequestPermissionsActivity; any other activity leaves
 * every check as a no-op.
 */
package com.evdatro.android.login.view.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.evdatro.android.base.RequestPermissionsActivity;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.update.CheckVersionRequest;
import com.evdatro.android.hundun.dto.update.UpdateInfoBean;
import com.evdatro.android.login.view.R;
import com.evdatro.android.login.view.ui.UpdateDialog;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.lego.android.base.utils.AppUtils;
import com.evdatro.lego.android.base.utils.ContextHolder;
import com.evdatro.lego.android.base.utils.ToastUtils;
import com.ralrara.android.common.util.SharePreferencesUtil;

public class UpdateManager {

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, which is one day and fits in an int.
     */
    private static final int CACHE_TIME = 24 * 60 * 60 * 1000;


    private RequestPermissionsActivity activity;
    /**
     * Counts retries after empty or failed answers, capped at three. It is reset to 0 on every
     * successful answer.
     */
    private int count=0;
    private String apkUrl = "";
    private static final int DOWNLOADING = 1;
    private static final int DOWNLOADED = 2;
    private static final int DOWNLOAD_FAILED = 3;
    private ProgressBar mProgress;
    private TextView mProgressTextView;

    private static final String UPDATE_NEXT_TIME = "UPDATE_NEXT_TIME";
    private static final String UPDATE_NEXT_TIME_GREY = "UPDATE_NEXT_TIME_GREY";
    private AlertDialog alertDialog2;
    private int progress = 0;// progress bar number
    private boolean cancelFlag = false;
    private boolean forceUpdate = true;
    private LoadingDialog loadingDialog;
    /**
     * Records whether the current check was started with a visible spinner. Only such checks show
     * the "latest version" toast.
     */
    private boolean showLoading = false;

    public UpdateManager(Activity activity) {
        // For any other Activity type the field stays null, and every check returns early.
        if (activity instanceof RequestPermissionsActivity) {
            this.activity = (RequestPermissionsActivity) activity;
        }
    }
    public void checkUpdateOneDay() {
        if (!TextUtils.isEmpty(updateStr())) {
            UpdateInfoBean oldUpdateInfoBean = new Gson().fromJson(updateStr(), UpdateInfoBean.class);
            // Level 1 answers are never treated as fresh. For others, a cacheTime of 1,000,000 and
            // a current time of 50,000,000 differ by 49,000,000 ms, which is under 86,400,000, so
            // the method returns without a network call.
            if (oldUpdateInfoBean != null && oldUpdateInfoBean.upgradeLevel != 1
                    && (System.currentTimeMillis() - oldUpdateInfoBean.cacheTime < CACHE_TIME)) {
                return;
            }
        }
        checkUpdate();
    }

    public void checkUpdate() {
        // Unlike checkUpdate(boolean), this also refuses to run for an activity that is finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        checkUpdate(false);
    }


    public void checkUpdate(boolean showLoading) {
        if (activity == null) {
            return;
        }
        // Every call overwrites the flag, so a retry made through checkUpdate() drops back to
        // false.
        this.showLoading = showLoading;
        if (showLoading) {
            startLoading();
        }
        //load new background thread
        BackendExecutor.submit(() -> {
            // appUpgrade returns its result directly, which is why the call runs on
            // BackendExecutor and not on the UI thread.
            CheckVersionRequest checkVersionRequest = new CheckVersionRequest(activity);
            checkVersionRequest.versionCode = AppUtils.getAppVersionCode();
            ApiResult<UpdateInfoBean> result = HundunSDK.profileApi.appUpgrade(checkVersionRequest);
            if (activity!=null) {
                // The spinner dismissal is posted whether the call succeeded or failed. It does
                // nothing when no spinner is showing.
                finishLoading();
                result.onSuccess(_data->{
                    count=0;
                    dealInfo(_data);
                });
                result.onError(_data->{
                    // On error there is no data, so null is passed and dealInfoAuth falls back on
                    // the cached grey answer.
                    dealInfoAuth(null);
                });
            }
        });
    }



    private void startLoading() {
        //load ui back main thread
        UIExecutor.submit(()->{
            // The spinner is created once and reused by later checks from this manager.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(activity);
            }
            loadingDialog.showDialog();
        });
    }

    private void finishLoading() {
        //load ui back main thread
        UIExecutor.submit(()->{
            if (loadingDialog != null && loadingDialog.getDialog() != null && loadingDialog.getDialog().isShowing()) {
                loadingDialog.dismissDialog();
            }
        });
    }

    public void checkGreyUpdateOneDay() {
        // Same freshness rule as checkUpdateOneDay, but it reads the grey key. Since every save
        // writes both keys with one value, the two usually hold the same answer.
        if (!TextUtils.isEmpty(updateGrayStr())) {
            UpdateInfoBean oldUpdateInfoBean = new Gson().fromJson(updateGrayStr(), UpdateInfoBean.class);
            if (oldUpdateInfoBean != null && oldUpdateInfoBean.upgradeLevel != 1
                    && (System.currentTimeMillis() - oldUpdateInfoBean.cacheTime < CACHE_TIME)) {
                return;
            }
        }
        checkGrayUpdate();
    }

    /**
     * Sends the same request as checkUpdate, but never shows a spinner and does not check whether
     * the activity is finishing.
     */
    private void checkGrayUpdate() {
        if (activity == null) {
            return;
        }
        //load new background thread
        BackendExecutor.submit(()->{
            CheckVersionRequest checkVersionRequest = new CheckVersionRequest(activity);
            checkVersionRequest.versionCode = AppUtils.getAppVersionCode();
            ApiResult<UpdateInfoBean> result = HundunSDK.profileApi.appUpgrade(checkVersionRequest);
            if (activity!=null) {
                result.onSuccess(_data->{
                    count=0;
                    dealInfo(_data);
                });
                result.onError(_data->{
                    dealInfoAuth(null);
                });
            }
        });
    }

    private void dealInfo(UpdateInfoBean updateInfoBean) {
        UpdateInfoBean oldUpdateInfoBean;
        // Starts from the cached answer, or from a new empty bean when nothing is stored.
        if (!TextUtils.isEmpty(updateStr())) {
            oldUpdateInfoBean = new Gson().fromJson(updateStr(), UpdateInfoBean.class);
        } else {
            oldUpdateInfoBean = new UpdateInfoBean();
        }

        // A null answer re-shows a cached level 1 prompt, so that prompt keeps returning.
        // Otherwise the cache is stamped with the current time and the check is retried. count
        // goes 0→1→2→3, giving at most three retries before it stops.
        if (updateInfoBean == null) {
            if (oldUpdateInfoBean.upgradeLevel == 1) {
                showNoticeDialog(oldUpdateInfoBean);
            } else {
                oldUpdateInfoBean.cacheTime = System.currentTimeMillis();
                if (this.count < 3) {
                    this.count ++;
                    this.checkUpdate();
                }
            }
        } else if(updateInfoBean.upgradeLevel!=0){
            oldUpdateInfoBean = updateInfoBean;
            updateInfoBean.cacheTime = System.currentTimeMillis();
            showNoticeDialog(updateInfoBean);
        }else {
            UIExecutor.submit(()->{
                if (showLoading) {
                    if (!TextUtils.isEmpty(updateInfoBean.updateMsg)) {
                        ToastUtils.showShort(updateInfoBean.updateMsg);
                    }else {
                        ToastUtils.showShort("It's the latest version.");
                    }
                }
            });
        }

        // Whichever bean is current at this point is stored. saveUpdateGrayStr already writes both
        // keys, so saveUpdateStr rewrites the same value.
        String value = new Gson().toJson(oldUpdateInfoBean);
        saveUpdateGrayStr(value);
        saveUpdateStr(value);
    }

    private void showNoticeDialog(UpdateInfoBean updateInfoBean) {
        //load ui back main thread
        UIExecutor.submit(()->{
            // The dialog is built on the UI thread and only while an activity is held.
            if (activity!=null) {
                UpdateDialog dialog = new UpdateDialog(activity,updateInfoBean);
                dialog.setOnClickListener((dialogPlus, view) -> {
                    int id = view.getId();
                    // "Next time" only closes the dialog. The answer was already cached, so the
                    // once-a-day check waits up to a day before asking again, unless the level is
                    // 1.
                    if (id == R.id.update_next_time) {
                        dialogPlus.dismiss();
                    } else if (id == R.id.update_quit) {
                        dialogPlus.dismiss();
                        quit(activity);
                    } else if (id == R.id.update_now ||
                            id == R.id.update_yes) {
                        // Both update buttons leave the dialog open while the store or browser is
                        // launched.
                        update(updateInfoBean);
                    }
                });
                dialog.showDialog();
            }
        });
    }


    private void update(UpdateInfoBean upBean){
        apkUrl = upBean.downloadUrl;
        // FORWARD opens an app store: the CHANNEL_VALUE meta-data "huawei" picks type 0 (Huawei
        // store), and anything else picks type 1 (Play store). Every other download type opens
        // downloadUrl directly.
        if (TextUtils.equals(upBean.downloadType,"FORWARD")){
            String channel = CheckVersionRequest.getMetaData(ContextHolder.getContext(),"CHANNEL_VALUE");
            int type = 1;
            if ("huawei".equalsIgnoreCase(channel)) {
                type = 0;
            }
            rateNow(activity,type,  apkUrl);
        }else {
            openBrowserUpdate(apkUrl);
        }
    }

    private void quit(Activity activity){
        if (activity != null){
            activity.finish();
        }
    }

    private void openBrowserUpdate(String url){
        if (activity!=null){
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            activity.startActivity(intent);
        }
    }


    /**
     * Mirrors dealInfo, but reads the grey key first, shows no level 0 toast and sets forceUpdate
     * for level 1. Both calls in this class pass null, so those calls reach only the first branch.
     */
    private void dealInfoAuth(UpdateInfoBean updateInfoBean){
        UpdateInfoBean oldUpdateInfoBean;
        if (!TextUtils.isEmpty(updateGrayStr())) {
            oldUpdateInfoBean = new Gson().fromJson(updateGrayStr(), UpdateInfoBean.class);
        } else {
            oldUpdateInfoBean = new UpdateInfoBean();
        }

        if (updateInfoBean == null) {
            // As in dealInfo, a cached level 1 prompt is shown again, and otherwise up to three
            // retries run through checkUpdate().
            if (oldUpdateInfoBean.upgradeLevel == 1) {
                showNoticeDialog(oldUpdateInfoBean);
            }else {
                oldUpdateInfoBean.cacheTime = System.currentTimeMillis();
                if (this.count < 3) {
                    this.count ++;
                    this.checkUpdate();
                }
            }
        } else if(updateInfoBean.upgradeLevel!=0){
            oldUpdateInfoBean = updateInfoBean;
            updateInfoBean.cacheTime = System.currentTimeMillis();
            showNoticeDialog(updateInfoBean);
        }

        // Level 1 is the only case that sets forceUpdate.
        if(updateInfoBean!=null && updateInfoBean.upgradeLevel == 1){
            forceUpdate = true;
        }
        String value = new Gson().toJson(oldUpdateInfoBean);
        saveUpdateGrayStr(value);
        saveUpdateStr(value);
    }


    private String updateStr() {
        // An empty default means no cached answer, which the callers check for with
        // TextUtils.isEmpty.
        return SharePreferencesUtil.getString(ContextHolder.getContext(), UPDATE_NEXT_TIME, "");
    }

    private void saveUpdateStr(String str) {
        SharePreferencesUtil.put(ContextHolder.getContext(), UPDATE_NEXT_TIME, str);
    }

    private String updateGrayStr() {
        return SharePreferencesUtil.getString(ContextHolder.getContext(), UPDATE_NEXT_TIME_GREY, "");
    }

    private void saveUpdateGrayStr(String str) {
        // Writes both keys, so the plain and grey caches always end up with the same JSON.
        SharePreferencesUtil.put(ContextHolder.getContext(), UPDATE_NEXT_TIME, str);
        SharePreferencesUtil.put(ContextHolder.getContext(), UPDATE_NEXT_TIME_GREY, str);
    }

    private static void rateNow(Context context,int type, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The market URI targets this app's own package, and setPackage pins the intent to one
            // store app.
            intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
            if (type == 0) {
                intent.setPackage("com.huawei.appmarket");
            } else {
                intent.setPackage("com.android.vending");
            }
            // If the chosen store app is not installed, this throws ActivityNotFoundException and
            // the catch block opens the URL instead.
            context.startActivity(intent);
        } catch (ActivityNotFoundException exception) {
            // store app missing, fall back to the download url
            Intent intent2 = new Intent(Intent.ACTION_VIEW);
            intent2.setData(Uri.parse(url));
            context.startActivity(intent2);
        }
    }

}
