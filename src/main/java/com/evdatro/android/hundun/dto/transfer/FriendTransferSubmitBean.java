/*
 * Serializable wrapper holding one token string.
 */
package com.evdatro.android.hundun.dto.transfer;

import java.io.Serializable;

public class FriendTransferSubmitBean implements Serializable {
    public String token;

}
