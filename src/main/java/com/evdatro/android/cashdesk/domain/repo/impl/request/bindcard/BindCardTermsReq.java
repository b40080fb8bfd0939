/*
 * Terms request whose only field, scenes, starts as "BIND_CARD" but stays writable because it is
 * not final.
 */
package com.evdatro.android.cashdesk.domain.repo.impl.request.bindcard;

public class BindCardTermsReq {
    public String scenes = "BIND_CARD";
}
