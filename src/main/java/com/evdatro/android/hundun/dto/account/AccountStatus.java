/*
 * Names the two states an account can be in: Open or Invite.
 */
package com.evdatro.android.hundun.dto.account;

public enum AccountStatus {

    
    Open,
    
    Invite;
}
