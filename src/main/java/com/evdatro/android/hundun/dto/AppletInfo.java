package com.evdatro.android.hundun.dto;

import java.io.Serializable;

/**
 * Serializable entry that pairs a mini app id and path with its package version and the full
 * AppletDetail record.
 */
public class AppletInfo implements Serializable {
    public AppletDetail         miniApp;   //小程序详情
    public String          miniAppId;   //小程序id
    public int            packageVersion;
    public String          path;
}
