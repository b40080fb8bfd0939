package com.ralrara.android.sdk;

import android.os.Bundle;

import com.ralrara.android.sdk.model.report.ReportModel;

/**
 * Where tracking events go; the host sets one on ReportManager.
 */
public interface ReportListener {
    void report(ReportModel reportModel);

    void report(String key, Bundle bundle);

    void setUserId(String userId);
}
