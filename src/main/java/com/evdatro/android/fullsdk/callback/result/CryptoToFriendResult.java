/*
 * Carries the outcome of a crypto-to-friend call as a Result whose left side is an error message
 * and right side the friend's Crypto; the factories pick the side, and the accessors read one side
 * back, giving null for the side not held.
 */
package com.evdatro.android.fullsdk.callback.result;

import com.evdatro.android.fullsdk.domain.value.Crypto;
import com.evdatro.android.modeling.domain.value.BaseValue;
import com.evdatro.android.unbreakable.Result;

public class CryptoToFriendResult extends BaseValue<Result<String, Crypto>> {
    protected CryptoToFriendResult(Result<String, Crypto> value) {
        super(value);
    }

    public static CryptoToFriendResult failed(String errorMessage) {
        return new CryptoToFriendResult(Result.liftLeft(errorMessage));
    }

    public static CryptoToFriendResult success(Crypto friendCrypto) {
        return new CryptoToFriendResult(Result.liftRight(friendCrypto));
    }

    public boolean isSuccess() {
        return value.isRight();
    }

    public String errorMessage() {
        return value.leftValue().getOrElse(() -> null);
    }

    public Crypto friendCrypto() {
        return value.rightValue().getOrElse(() -> null);
    }
}
