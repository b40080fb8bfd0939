package com.evdatro.android.guard.domain.repo.impl.req;

/**
 * Request body of the ContractQuery call.
 */
public class ContractQueryReq {
}
