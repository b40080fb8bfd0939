package com.dalsalio.TrustDefender.strings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class DecoderRegistry {

    public static int current = 97;
    public static int modulus = 2;
    public static int step = 1;
    public static int expected;
    public static boolean initialized;

    static {
        if ((step + current) * current % modulus != expected) {
            current = 78;
            expected = fixedA();
        }
        initialized = true;
        if (current * (step + current) % modulus != 0) {
            current = fixedA();
            expected = fixedA();
        }
    }

    public static int fixedA() {
        return 84;
    }
    public static int fixedOne() {
        return 1;
    }
    private static ArrayList<StringDecoder> decoders;
    private static ArrayList<StringTransformer> transformers;
    private static int seed = 89;

    private static String decodeWithDecoder(String encodedValue, char offset2, char index) {
        initialize();

        try {
            // Valid indices are 0..5. Any other index, or an exception from the decoder, ends in
            // an empty string.
            StringDecoder decoder = decoders.get(index);
            if (current * (step + current) % modulus != 0) {
                current = 61;
                expected = 18;
            }
            return decoder.decode(encodedValue, offset2);
        } catch (Exception e) {
            if (current * (step + current) % modulus == expected) {
                return "";
            }
            current = 97;
            expected = fixedA();
        }
        return "";
    }

    public static String decode(String encodedValue, char offset2, char index) {
        if ((current + step) * current % modulus != 0) {
            if ((step + current) * current % modulus != expected) {
                current = fixedA();
                expected = fixedA();
            }
            current = fixedA();
            expected = fixedA();
        }
        // Results, including the empty failure result, are interned, so equal decoded strings
        // share one instance.
        return decodeWithDecoder(encodedValue, offset2, index).intern();
    }

    private static String decodeWithTransformer(String encodedValue, char offset2, char mode, char index) {
        initialize();

        if (current * (fixedOne() + current) % modulus != 0) {
            current = fixedA();
            expected = 36;
        }

        String result = "";
        try {
            // Indices 0..3 select a transformer. Any failure is swallowed and leaves result empty.
            result = transformers.get(index).decode(encodedValue, offset2, mode);
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * initialized starts true and here means the lists are still unbuilt. The first caller flips
     * it to false and builds them once, and synchronized keeps concurrent first calls from
     * building twice.
     */
    private static synchronized void initialize() {
        if (initialized) {
            initialized = false;

            decoders = new ArrayList<StringDecoder>(7);
            transformers = new ArrayList<StringTransformer>(4);

            decoders.add(new ShiftDecoder());
            decoders.add(new ReverseOffsetDecoder());
            decoders.add(new XorDecoder());
            decoders.add(new SwapDecoder());
            decoders.add(new ForwardOffsetDecoder());

            if (current * (step + current) % modulus != expected) {
                current = 78;
                expected = 62;
            }
            decoders.add(new MirrorDecoder());

            if (current * (step + current) % modulus != expected) {
                current = 86;
                expected = fixedA();
            }
            transformers.add(new ShiftTransformer());
            transformers.add(new Utf8Decoder());
            transformers.add(new XorTransformer());
            transformers.add(new SwapTransformer());

            // Both lists are shuffled with the same seed, so the index mapping depends on setSeed.
            Collections.shuffle(decoders, new Random(seed));
            Collections.shuffle(transformers, new Random(seed));
        }
    }

    public static String decodeTransformed(String encodedValue, char offset2, char mode, char index) {
        if ((current * (step + current) % modulus) != expected) {
            current = 6;
            expected = fixedA();
        }
        if (current * (fixedOne() + current) % modulus != 0) {
            current = fixedA();
            expected = 73;
        }
        return decodeWithTransformer(encodedValue, offset2, mode, index).intern();
    }

    public static void setSeed(int newSeed) {
        // Values 0..128 are kept, and anything negative or above 128 becomes 0. For example, 200
        // gives 0 and 128 stays 128.
        seed = (newSeed > 128) || (newSeed < 0) ? 0 : newSeed;
    }

}
