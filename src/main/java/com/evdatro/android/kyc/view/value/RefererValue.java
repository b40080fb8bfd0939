/*
 * Wraps a referral code string in its own type; instances come from with(), since the class is
 * final.
 */
package com.evdatro.android.kyc.view.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

/**
 *  推荐人用户 的 推荐码
 */
public final class RefererValue extends BaseValue<String> {

    protected RefererValue(String value) {
        super(value);
    }

    public static RefererValue with(String value) {
        return new RefererValue(value);
    }
}
