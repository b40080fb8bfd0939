/*
 * Bundles one verification outcome (the method used, its result and a message) into a single value
 * backed by a Tuple3. Callers build it either from a ready tuple or from the three parts. They
 * read the parts back through method, result and message, which return tuple slots one, two and
 * three.
 */
package com.evdatro.android.rskidf.common.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;
import com.evdatro.android.unbreakable.Tuple3;

/*
 * 风险校验结果
 * */
@Deprecated
public final class Verification extends BaseValue<Tuple3<VerifyMethod,VerifyResult,VerifyMessage>> {
    protected Verification(Tuple3<VerifyMethod, VerifyResult,VerifyMessage> value) {
        super(value);
    }
    public static Verification with(Tuple3<VerifyMethod, VerifyResult,VerifyMessage> value) {
        return new Verification(value);
    }
    /**
     * Packs the three arguments into the tuple in this order, so method, result and message return
     * them unchanged.
     */
    public static Verification with(VerifyMethod verifyMethod, VerifyResult result,VerifyMessage verifyMessage) {
        return new Verification(Tuple3.with(verifyMethod,result,verifyMessage));
    }

    /**
     * 认证方式
     */
    public VerifyMethod method(){
        return this.value._1;
    }

    /**
     * 认证结果
     */
    public VerifyResult result(){
        return this.value._2;
    }
    /**
     * 失败的信息
     */
    public VerifyMessage message(){
        return this.value._3;
    }


}
