/*
 * Contract query response: string flags for version upgrade and first sign, plus a list of
 * contract entries with link, version and integer order.
 */
package com.evdatro.android.guard.domain.repo.impl.resp;

import java.util.List;

public class ContractQueryResp {

    public String versionUpgrade;
    public String isFirstSign;
    public List<ContractsBean> contracts;

    public static class ContractsBean {
        public String contractType;
        public String contractName;
        public String link;
        public String contractVersion;
        public String scenes;
        public int order;
    }
}
