package com.evdatro.android.guard.domain.repo.impl.req;

/**
 * Request body of the ContractSign call.
 */
public class ContractSignReq {
}
