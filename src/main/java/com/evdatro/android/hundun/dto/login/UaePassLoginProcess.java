package com.evdatro.android.hundun.dto.login;

import com.evdatro.android.hundun.dto.identify.IdentifyHint;
import com.evdatro.android.hundun.dto.tips.TipsInfo;

import java.io.Serializable;

public class UaePassLoginProcess implements Serializable {

    public LoginProcess process;
    public TipsInfo tipsInfo;

    public boolean needBind;
    public String bindNo;
    public String mobile;

    public UaePassAccessData accessData;

    public IdentifyHint identifyHint;


    /**
     * Maps the response to a step code: 0 when there is neither access data nor tips,
     * 2 when access data came back, 1 when binding is needed, -1 otherwise.
     */
    public static int loginProcess(UaePassLoginProcess loginRsp) {

        // needBind is tested as false in the first three branches, so when it is true the result
        // is 1 even with accessData present. A null loginRsp throws NullPointerException here.
        if (!loginRsp.needBind && loginRsp.accessData == null && loginRsp.tipsInfo == null) {
            return 0;
        } else if (!loginRsp.needBind && loginRsp.accessData == null) {
            // Reached when tipsInfo is present but accessData is not.
            return -1;
        } else if (!loginRsp.needBind && loginRsp.accessData != null) {

            return 2;

        } else if (loginRsp.needBind) {
            return 1;
        } else {
            return -1;
        }
    }
}
