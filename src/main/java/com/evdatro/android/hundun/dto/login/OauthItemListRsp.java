/*
 * Serializable response pairing a mid string with a list of OauthItem entries.
 */
package com.evdatro.android.hundun.dto.login;

import java.io.Serializable;
import java.util.List;

public class OauthItemListRsp implements Serializable {
    public String mid;
    public List<OauthItem> authClientInfos;
}
