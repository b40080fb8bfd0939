/*
 * Converts between longs and base-36 text using a fixed, shuffled 36-symbol alphabet. encodeLong
 * writes numbers in that alphabet, and charToInt gives a symbol's position, which PayCodeService
 * uses for its check character.
 */
package com.evdatro.android.paycode.domain.service.paycode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThirtySix {
    private static final char[] bases = new char[]{'0', '1', '2', '7', '8', 'A', 'B', 'C', 'D', 'E', '3', '4', '5', '6', '9', 'F', 'G', 'H', 'I', 'J', 'K', 'W', 'X', 'Y', 'Z', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'L', 'M', 'N'};
    /**
     * This field is declared after bases because static fields initialise in order; placed first,
     * it would build its index from a null array.
     */
    private static Map<Character, Integer> basesReversedIndex = buildBaseReversedIndex();

    private static Map<Character, Integer> buildBaseReversedIndex() {
        Map<Character, Integer> ret = new HashMap<>();

        for (int i = 0; i < bases.length; ++i) {
            ret.put(bases[i], i);
        }

        return ret;
    }

    public static String encodeLong(Long value) {
        List<Character> hexes = new ArrayList<>();

        long q = value;
        int h = bases.length;
        int r;
        // The do-while always emits at least one symbol, so 0 encodes as "0". Digits come out
        // least significant first and are reversed afterwards: 36 yields '0' then '1', giving
        // "10", and 10 yields "3".
        do {
            r = (int) (q % (long) h);
            q = q / (long) h;
            hexes.add(bases[r]);
        } while (q != 0L);
        Collections.reverse(hexes);
        List<Character> retList = new ArrayList<>(hexes.size());
        StringBuilder sb = new StringBuilder();
        for (Character x : hexes) {
            sb.append(x);
        }
        return sb.toString();
    }

    public static int charToInt(Character c) {
        if (basesReversedIndex.containsKey(c)) {
            return basesReversedIndex.get(c);
        } else {
            throw new IllegalStateException(c + " not in 36 bases");
        }
    }
}
