package com.evdatro.android.hundun.dto;

import java.io.Serializable;

/**
 * Serializable partner record that holds a level string and the OAuth settings for a mini app.
 */
public class AppletPartner implements Serializable {
    public String    level;
    public AppletOAuthInfo oauth;
}
