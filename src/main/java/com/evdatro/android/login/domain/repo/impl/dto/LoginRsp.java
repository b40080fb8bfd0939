/*
 * Login result that extends LoginResponse with an identify hint, tips, access data and binding
 * fields.
 */
package com.evdatro.android.login.domain.repo.impl.dto;

import com.evdatro.android.hundun.dto.identify.IdentifyHint;
import com.evdatro.android.modeling.domain.value.TipsInfo;
import com.evdatro.android.module.acc.value.LoginResponse;
import com.evdatro.android.module.oauth.domain.value.UAEPassAccessData;

import java.io.Serializable;

public class LoginRsp extends LoginResponse implements Serializable {
    public IdentifyHint identifyHint;
    public TipsInfo tipsInfo;
    public UAEPassAccessData accessData;
    //mid和手机号绑定
    public boolean needBind;
    public String bindNo;
    public String mobile;

}
