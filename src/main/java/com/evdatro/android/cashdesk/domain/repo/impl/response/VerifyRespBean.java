/*
 * One entry of the outer identify hints; VerifyResponse reads only its name.
 */
package com.evdatro.android.cashdesk.domain.repo.impl.response;

public class VerifyRespBean {
    public boolean mustVerify;
    public String name;
    public String verifyMethod;
}
