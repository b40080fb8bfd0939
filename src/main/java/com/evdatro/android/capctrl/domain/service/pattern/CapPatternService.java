/*
 * Decides whether a scanned string falls under a list of capture patterns, and widens caller lists
 * with a built-in set. isMatched validates its arguments and then tests the patterns against the
 * data. mergeSomeFixedCapPatterns folds the static built-in list into a caller's list, skipping
 * entries already present.
 */
package com.evdatro.android.capctrl.domain.service.pattern;

import com.evdatro.android.capctrl.domain.value.CapPattern;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.unbreakable.AList;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

import java.util.Objects;

public final class CapPatternService {

    /**
     * Built once per class load and shared by all instances. It mixes prefix patterns with regex
     * patterns. Several regex ones accept a host prefix before the listed host, an optional port,
     * and an optional path, query or fragment.
     */
    private static final AList<CapPattern> fixedPatterns = AList.<CapPattern>empty()
        .append(CapPattern.startWith("https://app.wallet-one.example/"))
        .append(CapPattern.startWith("https://qr.scan-two.example/"))
        .append(CapPattern.startWith("https://qr.wallet-one.example/"))
        .append(CapPattern.startWith("pbqr://"))
        .append(CapPattern.startWith("native://"))
        .append(CapPattern.startWith("miniapp://"))
        .append(CapPattern.startWith("route://native/"))
        .append(CapPattern.startWith("qr.scan-two.example"))
        .append(CapPattern.startWith("native://web/sdk"))
        .append(CapPattern.regex("https?://itc\\.gov\\.ae\\?qr=(.*)"))
        .append(CapPattern.regex("https?://([^/?#@]*)(\\.wallet-one|\\.wallet-test)\\.example(?::\\d+)?(?:[/?#](.*))?"))
        .append(CapPattern.regex("https?://([^/?#@]*)(\\.shop-three)\\.example(?::\\d+)?(?:[/?#](.*))?"))
        .append(CapPattern.regex("https?://(test\\.)?powerbank\\.rental-four\\.example(?::\\d+)?(?:[/?#](.*))?"))
        .append(CapPattern.regex("https?://(test\\.)?bike\\.rental-four\\.example(?::\\d+)?(?:[/?#](.*))?"));

    /**
     *  是否匹配
     */
    public Result<ModelError, Boolean> isMatched(AList<CapPattern> patterns, String data) {
        // A null list or null data becomes a left ModelError through fromLocalException rather
        // than a thrown exception. Otherwise the result tells whether at least one pattern matches
        // data.
        return Result.trying(() -> {
            Objects.requireNonNull(patterns, "CapPatternService#isMatched.patterns should not be null");
            Objects.requireNonNull(data, "CapPatternService#isMatched.data should not be null");
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException)
            .map(unused -> patterns.exists(cp -> cp.isMatchedWith(data)));
    }

    /**
     *  合并一些固定配置的
     */
    public Result<ModelError, AList<CapPattern>> mergeSomeFixedCapPatterns(AList<CapPattern> patterns) {
        // Starts from the caller's list as the accumulator. Each built-in pattern is appended only
        // when no accumulated entry equals it, so presence is judged by CapPattern.equals and
        // duplicates already in the caller's list are kept.
        return Result.lift(fixedPatterns.fold(() -> patterns, (fixedPattern, acc) -> {
                if (acc.exists(pattern -> pattern.equals(fixedPattern)).booleanValue()) {
                    return acc;
                } else {
                    return acc.append(fixedPattern);
                }
            })
        );
    }

}
