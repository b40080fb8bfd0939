/*
 * Gives static entry points for string decoding and for enum lookup by name, backed by one shared
 * EnumNameRegistry that holds aliases per class. enumValueOf tries the exact constant name first
 * and only then the aliases registered for that class. decode routes to the two-key or three-key
 * StringCodec routine.
 */
package com.dalsalio.TrustDefender.strings;

public class StringDecoders {

    // Opaque-predicate counters; they never change any result.
    public static int state = 0x2B;
    public static int step = 1;
    public static int modulus = 2;
    public static int expected = 0 ;

    /**
     * A single registry is shared by delegateCall, which adds aliases, and enumValueOf, which
     * reads them.
     */
    private static final EnumNameRegistry delegate = new EnumNameRegistry();

    public static int zero() {
        return 0x0;
    }

    public static int nextState3() { return 0x59;  }

    private static void delegateCall(String scrambledClassName, String scrambledMethodName, String scrambledDescriptor) {
        EnumNameRegistry cached = delegate;

        if ((state * (step + state)) % modulus != expected) {
            state = 0x1E; expected = nextState3();
            if ((state * (step + state)) % modulus != 0) {
                state = nextState3(); expected = nextState3();
            }
        }

        // The three strings are passed to addAlias in the order received.
        cached.addAlias(scrambledClassName, scrambledMethodName, scrambledDescriptor);
    }

    public static <T extends Enum<T>> T enumValueOf(Class<T> targetClass, String enumName) {
        if ((state * (step + state)) % modulus != expected) {
            // Opaque control-flow loop; it always leaves on its first pass.
            while(true) {
                switch(0) {
                    case 0:
                        break;
                    case 1:
                        continue;
                    default:
                        continue;
                }
                break;
            }
            state = nextState3(); expected = 0x1D;
        }
        try {
            // Enum.valueOf throws IllegalArgumentException when no constant has this exact name,
            // which sends control to the alias lookup.
            return Enum.valueOf(targetClass, enumName);
        } catch (IllegalArgumentException ignored) {
            if ((state * (step + state)) % modulus != 0) { state = 0x5D; expected = nextState3();}
            // Falls back to the registered alias of the constant name.
            String mappedEnumName = (String) delegate.forClass(targetClass.getName()).aliases().get(enumName);
            // With no alias, the original exception is rethrown, so callers see the same failure
            // as a plain valueOf.
            if (mappedEnumName == null) throw ignored;
            // An alias that names no constant makes this call throw a new
            // IllegalArgumentException.
            return Enum.valueOf(targetClass, mappedEnumName);
        }
    }

    // A middle key of -1 selects the two-key decoder.
    public static String decode(String stringVal, int p1, int a, int b) {
        char x1 = (char)p1;
        // The -1 test runs on the int before any cast. The char casts keep only the low 16 bits,
        // so 65601 becomes 65.
        return a == -1 ? StringCodec.decodeWithTwoKeys(stringVal, x1, (char)b) : StringCodec.decodeWithThreeKeys(stringVal, x1, (char)a, (char)b);
    }
}
