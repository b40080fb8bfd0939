/*
 * Holds a list of AuthClientInfo entries and a fixed id string.
 */
package com.evdatro.android.login.view.entity;

import java.util.List;

public class AuthClientEntity {

    public static final String id = "oauth_login_list";
    public List<AuthClientInfo> authClients;

}
