package com.evdatro.android.hundun.dto.delete;

/**
 * Reply to starting an account deletion; only its arrival matters.
 */
public class UserLogoutRsp {
}
