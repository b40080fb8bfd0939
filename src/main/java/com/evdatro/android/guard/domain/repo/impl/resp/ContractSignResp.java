package com.evdatro.android.guard.domain.repo.impl.resp;

/**
 * Reply of the user contract sign call.
 */
public class ContractSignResp {
}
