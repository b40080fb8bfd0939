package com.evdatro.android.hundun.dto;

import java.io.Serializable;

/**
 * Serializable pair of an OAuth client id and its return URL, nested inside AppletPartner.
 */
public class AppletOAuthInfo implements Serializable {
    public String    clientId;
    public String    returnUrl;
}
