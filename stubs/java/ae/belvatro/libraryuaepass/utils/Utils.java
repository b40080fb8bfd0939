/*
 * Stand-in for the UAE PASS client library, which no served package provides. Only the members
 * the oauth module calls. Sign-in answers the access code of the UAE PASS account signed in on
 * this device (UAEPassController.signedInCode), or, with none, an error.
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
