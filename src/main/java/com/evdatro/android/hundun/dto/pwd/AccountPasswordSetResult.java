/*
 * Single boolean reporting whether setting the password succeeded.
 */
package com.evdatro.android.hundun.dto.pwd;

import java.io.Serializable;

public class AccountPasswordSetResult implements Serializable {
    public boolean result;
}
