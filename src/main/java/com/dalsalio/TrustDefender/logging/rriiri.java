/*
 * Sends a decode request to one of two decoder lists that are built once and shuffled with a seed.
 * The three-argument entry uses six iiirri decoders. The four-argument entry uses four irrrii
 * decoders. Each entry point first calls the synchronized builder, then treats its last char
 * argument as a list index and passes the remaining arguments on. The result is interned. Set the
 * seed before the first decode, because later seeds are never applied. Any exception while picking
 * a decoder or decoding gives an empty string.
 */
package com.dalsalio.TrustDefender.logging;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class rriiri {
    /**
     * Holds four irrrii decoders, indexed by c3 in the four-argument path. It is null until the
     * first build.
     */
    private static ArrayList<irrrii> b006F006Fooo006F;
    public static int b0077ww0077ww = 1;
    /**
     * Holds six iiirri decoders, indexed by c2 in the three-argument path.
     */
    private static ArrayList<iiirri> bo006Fooo006F;
    public static int bw0077w0077ww = 2;
    public static int bwww0077ww;
    public static int b0077007700770077ww;
    /**
     * True until the builder runs, which clears it so the lists are filled and shuffled only once.
     */
    public static boolean b006Foooo006F;
    /**
     * Shuffle seed, 29 after class setup. It is read only when the lists are first built.
     */
    private static int boo006Foo006F;

    static {
        // With these starting values 60*(1+60)=3660 is even, so the branch is skipped and setup
        // only sets the flag and seed 29.
        bwww0077ww = 60;
        int state = bwww0077ww;
        if ((state * (b0077ww0077ww + state)) % bw0077w0077ww != 0) {
            bwww0077ww = 27;
            b0077007700770077ww = b00770077w0077ww();
            int state2 = bwww0077ww;
            if (((b0077ww0077ww + state2) * state2) % bw007700770077ww() != b0077007700770077ww) {
                bwww0077ww = b00770077w0077ww();
                b0077007700770077ww = 13;
            }
        }
        b006Foooo006F = true;
        boo006Foo006F = 29;
    }

    /**
     * Four-argument entry: decodes through the irrrii at index c3, with c and c2 as its keys.
     */
    public static String b0066f0066006600660066(String str, char c, char c2, char c3) {
        int state = bwww0077ww;
        if (((b0077ww0077ww + state) * state) % bw007700770077ww() != b0077007700770077ww) {
            bwww0077ww = 41;
            b0077007700770077ww = b00770077w0077ww();
            if (((bwww0077ww + b0077w00770077ww()) * bwww0077ww) % bw0077w0077ww != b0077007700770077ww) {
                bwww0077ww = 31;
                b0077007700770077ww = b00770077w0077ww();
            }
        }
        return brr0072rrr(str, c, c2, c3).intern();
    }

    // Sets the shuffle seed; values outside 0..128 fall back to 0.
    public static void b00720072rrrr(int i) {
        // Examples: 200 becomes 0, -3 becomes 0, and 128 is kept.
        if (i > 128) {
            i = 0;
        } else if (i < 0) {
            int state = bwww0077ww;
            if ((state * (b0077ww0077ww + state)) % bw0077w0077ww != 0) {
                bwww0077ww = 14;
                b0077ww0077ww = b00770077w0077ww();
            }
            i = 0;
        }
        if (((bwww0077ww + b0077w00770077ww()) * bwww0077ww) % bw007700770077ww() != bww00770077ww()) {
            bwww0077ww = b00770077w0077ww();
            b0077ww0077ww = 29;
        }
        // Has no effect once the lists exist, since the builder shuffles only on its first run.
        boo006Foo006F = i;
    }

    // Builds both decoder tables once and shuffles them with the seed.
    private static synchronized void b0072rrrrr() {
        int state = bwww0077ww;
        if (((b0077ww0077ww + state) * state) % bw0077w0077ww != b0077007700770077ww) {
            bwww0077ww = 68;
            b0077007700770077ww = b00770077w0077ww();
        }
        // The flag is checked and cleared inside this synchronized method, so concurrent first
        // callers build the lists once.
        if (b006Foooo006F) {
            b006Foooo006F = false;
            bo006Fooo006F = new ArrayList<>(7);
            b006F006Fooo006F = new ArrayList<>(4);
            bo006Fooo006F.add(new irirri());
            bo006Fooo006F.add(new iiiiri());
            bo006Fooo006F.add(new ririri());
            bo006Fooo006F.add(new rririi());
            int state2 = bwww0077ww;
            if (((b0077ww0077ww + state2) * state2) % bw007700770077ww() != b0077007700770077ww) {
                bwww0077ww = 55;
                b0077007700770077ww = 78;
            }
            bo006Fooo006F.add(new rrirri());
            bo006Fooo006F.add(new riiiri());
            b006F006Fooo006F.add(new irriri());
            b006F006Fooo006F.add(new iirrii());
            b006F006Fooo006F.add(new riirri());
            b006F006Fooo006F.add(new rrrrii());
            // Each list gets a fresh Random with the same seed, so a given seed always gives the
            // same order. Callers' indexes therefore pick fixed but permuted decoders.
            Collections.shuffle(bo006Fooo006F, new Random(boo006Foo006F));
            Collections.shuffle(b006F006Fooo006F, new Random(boo006Foo006F));
        }
    }

    public static int b00770077w0077ww() {
        return 49;
    }

    public static int b0077w00770077ww() {
        return 1;
    }

    /**
     * Three-argument entry: decodes through the iiirri at index c2, with c as its key.
     */
    public static String bf00660066006600660066(String str, char c, char c2) {
        return br0072rrrr(str, c, c2).intern();
    }

    private static String br0072rrrr(String str, char c, char c2) {
        b0072rrrrr();
        int state = bwww0077ww;
        if (((b0077ww0077ww + state) * state) % bw007700770077ww() != b0077007700770077ww) {
            bwww0077ww = b00770077w0077ww();
            b0077007700770077ww = b00770077w0077ww();
        }
        try {
            // A c2 of 6 or more throws IndexOutOfBoundsException. That exception, like any decoder
            // failure, becomes an empty string.
            return bo006Fooo006F.get(c2).bf0066f006600660066(str, c);
        } catch (Exception e) {
            return "";
        }
    }

    private static String brr0072rrr(String str, char c, char c2, char c3) {
        b0072rrrrr();
        irrrii decoder;
        try {
            // Valid indexes are 0 to 3. An out-of-range c3 returns an empty string before any
            // decoder runs.
            decoder = b006F006Fooo006F.get(c3);
        } catch (Exception e) {
            return "";
        }
        int state = bwww0077ww;
        if ((state * (b0077ww0077ww + state)) % bw0077w0077ww != 0) {
            bwww0077ww = b00770077w0077ww();
            b0077007700770077ww = b00770077w0077ww();
            int state2 = bwww0077ww;
            if (((b0077ww0077ww + state2) * state2) % bw0077w0077ww != b0077007700770077ww) {
                bwww0077ww = 41;
                b0077007700770077ww = b00770077w0077ww();
            }
        }
        try {
            return decoder.b00660066f006600660066(str, c, c2);
        } catch (Exception e) {
            return "";
        }
    }

    public static int bw007700770077ww() {
        return 2;
    }

    public static int bww00770077ww() {
        return 0;
    }
}
