/*
 * Converts a verification response into an IdentifyVerify. The outer hint list becomes
 * verification types, and the identify hint is passed through as an Option.
 */
package com.evdatro.android.cashdesk.domain.repo.impl.response;

import com.evdatro.android.cashdesk.domain.value.verify.CVV;
import com.evdatro.android.cashdesk.domain.value.verify.IdentifyVerify;
import com.evdatro.android.cashdesk.domain.value.verify.VerifyType;
import com.evdatro.android.rskidf.common.domain.value.IdentifyHint;
import com.evdatro.android.unbreakable.Option;

import java.util.ArrayList;
import java.util.List;

public class VerifyResponse {
    public List<VerifyRespBean> outerIdentifyHint;
    public IdentifyHint idenitfyHint;

    /**
     * A null or empty outer list gives Option.none(), and so does a null idenitfyHint. A non-empty
     * list with no CVV entries still yields a lifted empty list, not Option.none().
     */
    public IdentifyVerify toModel() {
        return IdentifyVerify.builder()
                .outerIdentifyHint(
                        (this.outerIdentifyHint == null || this.outerIdentifyHint.size() == 0) ?
                                Option.none() :
                                Option.lift(parseFromResponse(outerIdentifyHint))
                )
                .idenitfyHint(
                        this.idenitfyHint == null ?
                                Option.none() :
                                Option.lift(this.idenitfyHint)
                )
                .build();
    }

    /**
     * Keeps only beans whose name equals "CVV", ignoring case, and turns each into a new CVV.
     * Other names are dropped, and a bean with a null name throws. Example: names CVV, otp and cvv
     * give two CVV entries.
     */
    private List<VerifyType> parseFromResponse(List<VerifyRespBean> respBeanList) {
        List<VerifyType> verifyTypeList = new ArrayList<>();
        for (VerifyRespBean bean : respBeanList) {
            if (bean.name.equalsIgnoreCase("CVV")) {
                CVV cvv = new CVV();
                verifyTypeList.add(cvv);
            }
        }

        return verifyTypeList;
    }
}
