/*
 * Base for every parsed code and holds the raw scanned string. cast returns a failed Result when
 * the subtype is wrong, while unsafeCast throws ClassCastException.
 */
package com.evdatro.android.base.capacity.scan.domain.value.code;

import com.uaepay.rm.unbreakable.Result;

import static com.uaepay.rm.unbreakable.Result.trying;

public abstract class CodePattern {
    public final String raw;

    CodePattern(String raw) {
        this.raw = raw;
    }

    public <T extends CodePattern> Result<Throwable, T> cast(Class<T> cls) {
        return trying(() -> cls.cast(this));
    }

    public <T extends CodePattern> T unsafeCast(Class<T> cls){
        return cls.cast(this);
    }

}
