/*
 * Response of the contract query, giving two signing states as strings and a list of contract
 * entries, each with a name, type, version, link, scenes and an order number.
 */
package com.evdatro.android.login.domain.repo.impl.dto;

import java.util.List;

public class ContractQueryResp {
    public String isFirstSign;//SIGNED 已签约，UN_SIGNED 未签约
    public String versionUpgrade;//SIGNED 已签约，UN_SIGNED 未签约
    public List<ContractsBean> contracts;

    public static class ContractsBean {
        public String contractName;
        public String contractType;
        public String contractVersion;
        public String link;
        public String scenes;
        /**
         * Position value for a contract entry; this class does not sort by it.
         */
        public int order;


    }
}
