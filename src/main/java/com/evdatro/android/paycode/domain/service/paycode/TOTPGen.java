/*
 * generateHOTP turns a secret and a moving factor into a zero-padded decimal code. Any exception
 * thrown inside, such as from the Mac or from a digits value outside 0..8 indexing past POWERS,
 * comes back as the error side of the Result.
 */
package com.evdatro.android.paycode.domain.service.paycode;

import com.evdatro.android.unbreakable.Result;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * One-time passwords of the pay code (RFC 4226 HOTP): HMAC-SHA1 of the moving factor under the
 * pay code secret key, dynamically truncated to the given number of decimal digits.
 */
final class TOTPGen {
    static final TOTPGen instance = new TOTPGen();

    private static final int[] POWERS = {1, 10, 100, 1000, 10000, 100000, 1000000, 10000000, 100000000};

    private TOTPGen() {
    }

    Result<Exception, String> generateHOTP(byte[] secret, long movingFactor, int digits) {
        try {
            byte[] counter = new byte[8];
            // Writes the factor as 8 big-endian bytes; a factor of 1 gives seven zero bytes and
            // then 0x01.
            for (int i = 7; i >= 0; i--) {
                counter[i] = (byte) (movingFactor & 0xFF);
                movingFactor >>>= 8;
            }
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret, "HmacSHA1"));
            byte[] hash = mac.doFinal(counter);
            // The low nibble of the last hash byte picks an offset of 0..15; a SHA-1 hash has 20
            // bytes, so offset + 3 is at most 18 and stays in range.
            int offset = hash[hash.length - 1] & 0x0F;
            // Masking the first byte with 0x7F clears the sign bit, so binary is never negative
            // and the remainder below lies in 0 up to 10^digits - 1.
            int binary = ((hash[offset] & 0x7F) << 24) | ((hash[offset + 1] & 0xFF) << 16)
                    | ((hash[offset + 2] & 0xFF) << 8) | (hash[offset + 3] & 0xFF);
            // Example with 6 digits: binary 1284755224 gives 755224, and a remainder of 42 is
            // padded to 000042 by the loop below.
            StringBuilder otp = new StringBuilder(Integer.toString(binary % POWERS[digits]));
            while (otp.length() < digits) {
                otp.insert(0, '0');
            }
            return Result.lift(otp.toString());
        } catch (Exception e) {
            return Result.liftLeft(e);
        }
    }
}
