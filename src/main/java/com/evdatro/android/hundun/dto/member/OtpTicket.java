/*
 * Serializable wrapper that carries a single ticket string.
 */
package com.evdatro.android.hundun.dto.member;

import java.io.Serializable;

public class OtpTicket implements Serializable {

    public String ticket;
}
