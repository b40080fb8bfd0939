/*
 * Assigns a nickname to the bank account given by accountId; it has an empty constructor and a
 * full one.
 */
package com.evdatro.android.hundun.dto.bank;

public class SetNicknameReq {

    public SetNicknameReq() {
    }

    public SetNicknameReq(String accountId, String nickname) {
        this.accountId = accountId;
        this.nickname = nickname;
    }

    public String accountId;
    public String nickname;
}
