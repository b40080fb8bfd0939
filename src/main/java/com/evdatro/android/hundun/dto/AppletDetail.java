package com.evdatro.android.hundun.dto;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable record that describes one mini app: its listing text and logo, the package download
 * URL with MD5 and size, the version code and name, the permitted API list and the partner with
 * its OAuth data.
 */
public class AppletDetail implements Serializable {
    public List<String> apiList;
    public String   description;
    public String   developer;
    public String   downloadUrl;
    public String   logoUrl;// mini app logo
    public String   miniAppKey;
    public String   miniAppType;// mini 分类
    public String   name;
    public String   nameLanguageKey;// mini app name
    public String   packageMd5;
    /**
     * Stored as a raw long with no unit conversion.
     */
    public long     packageSize;
    public AppletPartner partner;
    public String   provider;
    public String   versionCode;
    public String   versionName;
}
