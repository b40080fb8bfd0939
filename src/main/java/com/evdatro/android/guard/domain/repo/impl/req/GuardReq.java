/*
 * Request value holding one public target string and no behavior.
 */
package com.evdatro.android.guard.domain.repo.impl.req;

public class GuardReq {

    public String target;

}
