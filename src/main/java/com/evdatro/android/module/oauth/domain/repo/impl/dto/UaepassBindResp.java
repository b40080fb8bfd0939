/*
 * Serializable holder for the bind reply: tips to show and the access data, both public fields
 * that default to null.
 */
package com.evdatro.android.module.oauth.domain.repo.impl.dto;

import com.evdatro.android.modeling.domain.value.TipsInfo;
import com.evdatro.android.module.oauth.domain.value.UAEPassAccessData;

import java.io.Serializable;

public class UaepassBindResp implements Serializable {
    public TipsInfo tipsInfo;
    public UAEPassAccessData accessData;
}
