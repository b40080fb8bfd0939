/*
 * Reply body whose dialogue and token parts may each be absent.
 */
package com.evdatro.android.authorize.domain.repo.scan2login.impl.dto;

public class InteractDataResp {
    public DialogueResp dialogue;
    public TokenResp token;
}
