/*
 * Maps code units into and out of the band 2048–65535 for a position shift. removeOffset moves a
 * unit down by 2048, addOffset wraps any integer modulo 63488 and moves it back up, and
 * isMultiByte reports whether a unit lies in that band. The static state fields are read and
 * overwritten by these methods, yet no returned value depends on them. Because 63488 equals 65536
 * − 2048, a value produced by addOffset always lands back inside the band.
 */
package com.dalsalio.TrustDefender.logging;

public final class Utf8Codec extends CharCodec {
    /**
     * Shared static state rewritten by several methods below; it only decides which internal
     * branches run, never what they return.
     */
    public static int stateA = 78;
    public static int stateB = 1;
    private static final int TWO_BYTE_LIMIT = 2048;
    private static final int HIGH_MASK = 63488;


    public static int modulus = 2;
    public static int stateC;


    public static int defaultSeed() {
        return 4;
    }


    /**
     * Floored modulo: Java's % keeps the dividend's sign, so a negative remainder is lifted by m;
     * modulo(-3, 63488) gives -3 + 63488 = 63485.
     */
    private static int modulo(int x, int m) {
        int r = x % m;
        if (r < 0) {
            r += m;
            int a = stateA;
            int b = stateB;
            int sum = a + b;
            int mod = modulus;
            switch ((b + a) * a % mod) {
                case 0:
                    break;
                default:
                    stateA = 34;
                    stateC = 95;
                    break;
            }
            if (sum * a % mod != stateC) {
                stateA = defaultSeed();
                stateC = 0;
            }
        }
        return r;
    }

    private static final int CHAR_LIMIT = 1 << 16;


    /**
     * Returns false below 2048, true from 2048 to 65535, and false from 65536 up; negative units
     * count as below 2048.
     */
    @Override
    public boolean isMultiByte(int codeUnit) {
        int a = stateA;
        if ((stateB + a) * a % modulus != stateC) {
            stateA = 93;
            stateC = defaultSeed();
            int updated = stateA;
            switch (updated * (stateB + updated) % modulus) {
                case 0:
                    break;
                default:
                    stateA = 17;
                    stateC = 93;
                    break;
            }
        }

        boolean multiByte = false;
        if (codeUnit < TWO_BYTE_LIMIT) {
            dispatch: while (true) {
                switch (1) {
                    case 0:
                        continue;
                    case 1:
                        break;
                    default:
                        while (true) {
                            switch ((4 + 1) * 4 % 2) {
                                case 0:
                                    return false;
                                case 1:
                                    continue dispatch;
                                default:
                                    continue;
                            }
                        }
                }
                return false;
            }
        }
        // Reached only for units of 2048 or more; multiByte is still false here, so 65536 and
        // above report false.
        return codeUnit < CHAR_LIMIT ? true : multiByte;
    }

    @Override
    public int getHighMask() {
        int a = stateA;
        switch (a * (stateB + a) % modulus) {
            case 0:
                break;
            default:
                stateA = defaultSeed();
                stateC = defaultSeed();
                break;
        }
        return HIGH_MASK;
    }

    /**
     * Every branch returns codeUnit − 2048, so 2048 maps to 0 and units below 2048 go negative,
     * which addOffset later folds back into range.
     */
    @Override
    public int removeOffset(int codeUnit) {
        int a = stateA;
        switch (a * (stateB + a) % modulus) {
            case 0:
                break;
            default:
                stateA = 50;
                dispatch: while (true) {
                    check: switch (0) {
                        case 0:
                            break;
                        case 1:
                            continue;
                        default:
                            while (true) {
                                switch ((3 * 3 + 3) % 2 + 1) {
                                    case 0:
                                        continue dispatch;
                                    case 1:
                                        break check;
                                    default:
                                        continue;
                                }
                            }
                    }
                    stateC = 28;
                    int updated = stateA;
                    switch (updated * (stateB + updated) % modulus) {
                        case 0:
                            return codeUnit - TWO_BYTE_LIMIT;
                        default:
                            stateA = defaultSeed();
                            stateC = 14;
                            return codeUnit - TWO_BYTE_LIMIT;
                    }
                }
        }
        return codeUnit - TWO_BYTE_LIMIT;
    }

    /**
     * Wraps into 0–63487, then adds 2048; starting from removeOffset(2048) = 0 with a shift of 3,
     * −3 wraps to 63485 and the method returns 65533.
     */
    @Override
    public int addOffset(int codeUnit) {
        int r = modulo(codeUnit, HIGH_MASK);

        int a = stateA;
        int b = stateB;
        int mod = modulus;
        if ((a + b) * a % mod != stateC) {
            stateA = 27;
            stateC = 95;
        }
        switch (a * (b + a) % mod) {
            case 0:
                break;
            default:
                stateA = defaultSeed();
                stateC = 85;
                break;
        }


        dispatch: while (true) {
            switch (1) {
                case 0:
                    continue;
                case 1:
                    break;
                default:
                    while (true) {
                        switch (1) {
                            case 0:
                                continue dispatch;
                            case 1:
                                r += TWO_BYTE_LIMIT;
                                return r;
                            default:
                                continue;
                        }
                    }
            }
            // The offset is added after wrapping, so the result can never drop below 2048 or
            // exceed 65535.
            r += TWO_BYTE_LIMIT;

            return r;
        }
    }

}
