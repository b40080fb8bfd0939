/*
 * Process-wide holder for a report listener and a user id. getInstance returns the single instance
 * built inside the holder class. The listener starts as a no-op object, so report calls made
 * before setReportListener do nothing.
 */
package com.ralrara.android.sdk;

import android.os.Bundle;

import com.ralrara.android.sdk.model.report.ReportModel;

/**
 * <p>埋点管理类</p>
 *
 */
@Deprecated
public class ReportManager {

    /**
     * The no-argument ReportModel constructor copies this value into each new model, so it must be
     * set before models are created.
     */
    public String userId;//登录用户id

    private ReportListener noNreportListener = new ReportListener() {
        @Override
        public void report(ReportModel reportModel) {
            //空实现
        }

        @Override
        public void report(String key, Bundle bundle) {
            //空实现
        }

        @Override
        public void setUserId(String userId) {
            //空实现
        }
    };

    private ReportListener reportListener = noNreportListener;

    public void setReportListener(ReportListener reportListener) {
        this.reportListener = reportListener;
    }

    public ReportListener getReportListener() {
        return reportListener;
    }


    /**
     * Initialized when ReportManager loads, so the single instance is created then rather than on
     * the first getInstance call.
     */
    private static ReportManagerHolder reportHolder = new ReportManagerHolder();

    private ReportManager() {
    }

    public static ReportManager getInstance() {
        return reportHolder.reportManager;
    }

    private static class ReportManagerHolder {
        ReportManager reportManager = new ReportManager();
    }
}
