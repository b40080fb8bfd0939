/*
 * Parsed response of authInfoByAccessToken, carrying the partner's uid and mark.
 */
package com.evdatro.android.profile.domain.repo.impl.dto;

import java.io.Serializable;

public class AuthBindRsp implements Serializable {
    public String partnerUid;
    public String partnerMark;
}
