/*
 * Serializable contact with mobile number and real name.
 */
package com.evdatro.android.transfer.domain.entity.mobile;

import java.io.Serializable;

public class RecentContact implements Serializable {
    public String mobile;
    public String realName;
}
