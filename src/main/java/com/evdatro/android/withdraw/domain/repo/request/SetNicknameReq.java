/*
 * Request body naming an account id and the nickname to give it; both stay null with the
 * no-argument constructor.
 */
package com.evdatro.android.withdraw.domain.repo.request;

public class SetNicknameReq {
    public String accountId;
    public String nickname;

    public SetNicknameReq() {
    }

    public SetNicknameReq(String accountId, String nickname) {
        this.accountId = accountId;
        this.nickname = nickname;
    }
}
