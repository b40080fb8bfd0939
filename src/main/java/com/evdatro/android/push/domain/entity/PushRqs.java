/*
 * Request body carrying a push token and its provider tag, "FCM" or "HMS".
 */
package com.evdatro.android.push.domain.entity;

import java.io.Serializable;

public class PushRqs implements Serializable{
    public String pushToken;
    public String pushTokenType;

}
