/*
 * Response holding a list of Contract entries, each with an int order plus version, name, link and
 * type strings; nothing here sorts or checks the list.
 */
package com.evdatro.android.cashdesk.domain.repo.impl.response;

import java.util.List;

public class BindCardContracts {
    public static class Contract {
        public int order;
        public String contractVersion;
        public String contractName;
        public String link;
        public String contractType;
    }

    public List<Contract> contracts;

}
