package com.evdatro.android.hundun.dto.delete;

import java.io.Serializable;

/**
 * Outcome of the deletion: the message to show and whether the account is gone now.
 */
public class LogoutRsp implements Serializable {
    private String respMsg;
    private boolean down;

    public String getRespMsg() {
        return respMsg;
    }

    public boolean isDown() {
        return down;
    }
}
