/*
 * Sends analytics events to Firebase Analytics, turning a ReportModel into an event name plus a
 * Bundle of its non-empty fields. Every report overload ends in report(String, Bundle), which adds
 * the shared device and app fields from KeysUtils before logging. The FirebaseAnalytics handle is
 * a static field set in the private constructor, so getInstance must have run before any method
 * uses it. setUserId also copies the id to ReportManager.
 */
package com.evdatro.android.module.fbr;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.evdatro.lego.android.base.utils.ContextHolder;
import com.ralrara.android.sdk.ReportManager;
import com.ralrara.android.sdk.model.report.ReportModel;

public class FirebaseReportUtils {

    /**
     * Static but assigned only in the constructor, so it stays null until the first getInstance
     * call.
     */
    private static FirebaseAnalytics mFirebaseAnalytics;

    private static volatile FirebaseReportUtils instance;

    /**
     * The first call creates the instance and, through the constructor, the FirebaseAnalytics
     * handle.
     */
    public static FirebaseReportUtils getInstance() {
        if (instance == null) {
            instance = new FirebaseReportUtils();
        }
        return instance;
    }

    public void setUserId(String userId){
        // A null or empty id is sent to Firebase as "", but ReportManager receives the raw value,
        // which may be null.
        if (TextUtils.isEmpty(userId)) {
            mFirebaseAnalytics.setUserId("");
        }else {
            mFirebaseAnalytics.setUserId(userId);
        }
        ReportManager.getInstance().userId =userId ;
    }

    private FirebaseReportUtils() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(ContextHolder.getContext());
    }

    /**
     * The event name is event_name when set; otherwise it is category, label and action joined
     * with no separator, e.g. "home", "banner" and "click" give "homebannerclick", and a null part
     * appears as the text null.
     */
    public void report(ReportModel reportModel) {
        String key = reportModel.getEvent_name();
        if(TextUtils.isEmpty(key)){
            key =reportModel.getEventCategory()+reportModel.getEventLabel()+reportModel.getEventAction();
        }
        Bundle bundle = new Bundle();
        // Each field is added only when non-empty, so the Bundle never carries empty strings; keys
        // keep the mixed snake_case and camelCase spelling shown.
        if (!TextUtils.isEmpty(reportModel.getEvent_name())) {
            bundle.putString("event_name", reportModel.getEvent_name());
        }
        if (!TextUtils.isEmpty(reportModel.getPage_position())) {
            bundle.putString("page_position", reportModel.getPage_position());
        }
        if (!TextUtils.isEmpty(reportModel.getIcon_position())) {
            bundle.putString("icon_position", reportModel.getIcon_position());
        }
        if (!TextUtils.isEmpty(reportModel.getPartner_channel())) {
            bundle.putString("partner_channel", reportModel.getPartner_channel());
        }
        if (!TextUtils.isEmpty(reportModel.getEventValue())) {
            bundle.putString("eventValue", reportModel.getEventValue());
        }
        if (!TextUtils.isEmpty(reportModel.getEventAction())) {
            bundle.putString("eventAction", reportModel.getEventAction());
        }
        if (!TextUtils.isEmpty(reportModel.getEventCategory())) {
            bundle.putString("eventCategory", reportModel.getEventCategory());
        }
        if (!TextUtils.isEmpty(reportModel.getEventLabel())) {
            bundle.putString("eventLabel", reportModel.getEventLabel());
        }
        if (!TextUtils.isEmpty(reportModel.getUserId())) {
            bundle.putString("userId", reportModel.getUserId());
        }

        report(key, bundle);
    }

    /**
     * Always builds the name from category, label and action, ignoring event_name, and writes four
     * fields into the caller's Bundle in place, replacing any keys of the same name.
     */
    public void report(ReportModel reportModel, Bundle bundle) {
        String key = reportModel.getEventCategory() + reportModel.getEventLabel() + reportModel.getEventAction();
        if (bundle == null) {
            bundle = new Bundle();
        }
        if (!TextUtils.isEmpty(reportModel.getEventValue())) {
            bundle.putString("eventValue", reportModel.getEventValue());
        }
        if (!TextUtils.isEmpty(reportModel.getEventAction())) {
            bundle.putString("eventAction", reportModel.getEventAction());
        }
        if (!TextUtils.isEmpty(reportModel.getEventCategory())) {
            bundle.putString("eventCategory", reportModel.getEventCategory());
        }
        if (!TextUtils.isEmpty(reportModel.getEventLabel())) {
            bundle.putString("eventLabel", reportModel.getEventLabel());
        }
        report(key, bundle);
    }

    /**
     * Common keys are merged last, so on a clash they replace the caller's values; the caller's
     * Bundle is modified, not copied.
     */
    public void report(String eventKey, Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putAll(KeysUtils.getCommentKeys());
        mFirebaseAnalytics.logEvent(eventKey, bundle);
    }

    /**
     * Logs an event whose only parameters are the common keys.
     */
    public void report(String eventKey) {
        report(eventKey, null);
    }

}
