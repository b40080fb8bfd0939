/*
 * Holds two string flags, isFirstSign and versionUpgrade, plus a list of contracts, each a name
 * and a link.
 */
package com.evdatro.android.hundun.dto.guard;

import java.util.List;

public class GuardContractCheckCommand {
    public static class Contract {
        public String contractName;
        public String link;
    }

    public String isFirstSign;
    public String versionUpgrade;
    public List<Contract> contracts;
}
