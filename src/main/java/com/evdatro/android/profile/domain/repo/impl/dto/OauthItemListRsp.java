/*
 * Parsed response of queryPartnerBind: the mid plus a list of bound OAuth partner items.
 */
package com.evdatro.android.profile.domain.repo.impl.dto;

import java.io.Serializable;
import java.util.List;

public class OauthItemListRsp implements Serializable {
    public String mid;
    public List<OauthItem> authClientInfos;
}
