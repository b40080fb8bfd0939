/*
 * Builds the final pay code string. An HOTP derived from the secret key and moving factor is
 * appended to the PCCT value, the 16-character body is transposed as a 4x4 grid and prefixed with
 * "21", and one check character computed over the untransposed body closes it. Failures along the
 * chain become ModelError code 1001.
 */
package com.evdatro.android.paycode.domain.service.paycode;

import android.util.Log;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.paycode.domain.value.PCCFinal;
import com.evdatro.android.paycode.domain.value.PCCT;
import com.evdatro.android.paycode.domain.value.PCMF;
import com.evdatro.android.paycode.domain.value.PCSK;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;

import java.nio.charset.StandardCharsets;

public class PayCodeService {
    /**
     * There is one weight per position of the 18-character check input, which is "21" plus the
     * 16-character body.
     */
    private static final int[] COEFFICIENTS = new int[]{3, 5, 7, 11, 13, 17, 19, 23, 29, 31, 2, 4, 1, 17, 23, 5, 11, 3};

    public Result<ModelError, PCCFinal> createPCCFinal(PCCT pcct, PCSK pcsk, PCMF pcmf, PCCFinal.Mode mode) {
        // The HOTP is requested with 6 digits, so pcct.value must be 10 characters long to reach
        // the 16 characters that the transposing step insists on.
        return TOTPGen.instance.generateHOTP(pcsk.value.getBytes(StandardCharsets.UTF_8), pcmf.movingFactor(), 6).map(hotp -> pcct.value + hotp).map(body -> {
            Log.e("LIB_PCS","createPCCFinal,body built");
            return Tuple2.with(obfuscate(body), body);
        }).map(obfuscatedAndBody -> {
            Log.e("LIB_PCS"," start obfuscatedAndBody,body: ");
            // The result is 19 characters long: "21", the transposed body and the check character.
            // The check is computed over the plain body, not the transposed one.
            return "21" + obfuscatedAndBody._1 + checkDigit("21" + obfuscatedAndBody._2, mode.value);
        }).map(pcctFinal -> {
            Log.e("LIB_PAYCODE", "createPCCFinal: built");
            return PCCFinal.with(pcctFinal);
        }).mapLeft(exception -> {
            Log.e("PAYCODE", "createPCCFinal: "+exception.getMessage());
            return ModelError.with("1001", exception.getMessage());
        });
    }

    private static String obfuscate(String str) {
        if (str.length() != 16) {
            throw new IllegalStateException("PCC_Final should be 19 byte-length, but: " + str.length());
        } else {
            Log.e("LIB_PCS","start obfuscate");
            // Character i goes to row i%4 and column i/4, so the rows read out positions 0,4,8,12,
            // then 1,5,9,13, and so on. For example, ABCDEFGHIJKLMNOP becomes AEIMBFJNCGKODHLP.
            char[][] temp = new char[4][4];

            for(int i = 0; i < 16; ++i) {
                int x = i / 4;
                int y = i % 4;
                temp[y][x] = str.charAt(i);
            }

            StringBuilder buf = new StringBuilder();

            for(int i = 0; i < 4; ++i) {
                buf.append(temp[i]);
            }
            Log.e("LIB_PCS","finish obfuscate");
            return buf.toString();
        }
    }

    private static Character checkDigit(String x, boolean isOnline) {
        Log.e("LIB_PCS"," start checkDigit");
        char[] xs = x.toCharArray();
        int sum = 0;

        for(int i = 0; i < COEFFICIENTS.length; ++i) {
            // Each character is weighted by its index in the ThirtySix alphabet, not by its digit
            // value. A character outside that alphabet throws IllegalStateException.
            sum += ThirtySix.charToInt(xs[i]) * COEFFICIENTS[i];
        }

        int check = sum % 16;
        // The low bit carries the mode: online forces it to 1 and offline clears it. A remainder
        // of 12 therefore gives 13 ('D') online and 12 ('C') offline.
        check = isOnline ? check | 1 : check & -2;
        Log.e("LIB_PCS"," start checkDigit,check: "+check);
        if (check <= 9) {
            return (char)(check + 48);
        } else {
            check -= 10;
            return (char)(check + 65);
        }
    }

}
