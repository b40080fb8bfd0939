/*
 * Immutable pair of optional verification hints assembled through a nested Builder. builder()
 * returns an empty Builder, each setter stores its Option and returns the same Builder for
 * chaining, and build() copies both values into final fields. A setter left uncalled leaves its
 * field null rather than an empty Option.
 */
package com.evdatro.android.cashdesk.domain.value.verify;

import com.evdatro.android.rskidf.common.domain.value.IdentifyHint;
import com.evdatro.android.unbreakable.Option;

import java.util.List;

public class IdentifyVerify {
    public final Option<IdentifyHint> idenitfyHint;
    public final Option<List<VerifyType>> outerIdentifyHint;

    private IdentifyVerify(Builder builder) {
        idenitfyHint = builder.idenitfyHint;
        outerIdentifyHint = builder.outerIdentifyHint;
    }

    public static Builder builder() {
        return new Builder();
    }


    public static final class Builder {
        private Option<IdentifyHint> idenitfyHint;
        private Option<List<VerifyType>> outerIdentifyHint;

        private Builder() {
        }

        public Builder idenitfyHint(Option<IdentifyHint> val) {
            idenitfyHint = val;
            return this;
        }

        public Builder outerIdentifyHint(Option<List<VerifyType>> val) {
            outerIdentifyHint = val;
            return this;
        }

        public IdentifyVerify build() {
            return new IdentifyVerify(this);
        }
    }
}
