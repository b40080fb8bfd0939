/*
 * Stand-in for the UAE PASS client library, which no served package provides. Only the members
 * the oauth module calls. There is no UAE PASS app or service here: sign-in answers with an error.
 */
package ae.belvatro.libraryuaepass.utils;

import java.security.SecureRandom;

public final class Utils {
    public static final Utils INSTANCE = new Utils();

    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private final SecureRandom random = new SecureRandom();

    private Utils() {
    }

    public String generateRandomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
