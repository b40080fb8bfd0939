/*
 * Serializable pair of member id and partner number, both starting as empty strings.
 */
package com.evdatro.android.module.acc.value;

import java.io.Serializable;

public class MemberBindings implements Serializable {
    /**
     * 商户上送
     */
    public String memberId = "";
    /**
     * 商户号
     */
    public String partnerId = "";
}
