/*
 * Picks a decoder from one of two seed-shuffled lists and returns its interned output. The
 * three-argument entry indexes six lyllll decoders by version and passes hashKey. The
 * four-argument entry indexes four yyllll decoders and passes hashKey and baseKey. Both lists are
 * built and shuffled once, on the first decode, so the seed must be set before then. A bad version
 * index or a decoder failure gives an empty string.
 */
package com.dalsalio.TrustDefender.logging;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class ylllll {
    private static ArrayList<lyllll> b0070p0070ppp;
    private static ArrayList<yyllll> bp00700070ppp;
    /**
     * The synchronized builder clears this flag, so the lists are filled and shuffled a single
     * time.
     */
    public static boolean bpp0070ppp = true;
    private static int b007000700070ppp = 29;

    private static String b00700070ppp0070(String encodedString, char hashKey, char baseKey, char version) {
        bpp0070pp0070();
        try {
            return bp00700070ppp.get(version).b00700070007000700070p(encodedString, hashKey, baseKey);
        } catch (Exception e) {
            return "";
        }
    }

    // Sets the shuffle seed; values outside 0..128 fall back to 0.
    public static void b0070p0070pp0070(int seed2) {
        // The bounds are inclusive: 0 and 128 are kept, while 129 or -1 become 0.
        if (seed2 < 0 || seed2 > 128) {
            seed2 = 0;
        }
        b007000700070ppp = seed2;
    }

    private static String b0070pppp0070(String encodedString, char hashKey, char version) {
        bpp0070pp0070();
        try {
            return b0070p0070ppp.get(version).bp0070007000700070p(encodedString, hashKey);
        } catch (Exception e) {
            return "";
        }
    }

    public static String bp0070ppp0070(String encryptedText, char hashKey, char baseKey, char version) {
        return b00700070ppp0070(encryptedText, hashKey, baseKey, version).intern();
    }

    // Builds both decoder tables once and shuffles them with the seed.
    private static synchronized void bpp0070pp0070() {
        if (bpp0070ppp) {
            bpp0070ppp = false;
            b0070p0070ppp = new ArrayList<>(7);
            bp00700070ppp = new ArrayList<>(4);
            b0070p0070ppp.add(new llylll());
            b0070p0070ppp.add(new ylylll());
            b0070p0070ppp.add(new lyylll());
            b0070p0070ppp.add(new yyylll());
            b0070p0070ppp.add(new lllyll());
            b0070p0070ppp.add(new yllyll());
            bp00700070ppp.add(new lylyll());
            bp00700070ppp.add(new yylyll());
            bp00700070ppp.add(new llyyll());
            bp00700070ppp.add(new ylyyll());
            // Using one seed for both lists gives a repeatable order per seed, so within a run a
            // version value always reaches the same decoder.
            Collections.shuffle(b0070p0070ppp, new Random(b007000700070ppp));
            Collections.shuffle(bp00700070ppp, new Random(b007000700070ppp));
        }
    }

    public static String bppppp0070(String encryptedText, char hashKey, char version) {
        return b0070pppp0070(encryptedText, hashKey, version).intern();
    }
}
