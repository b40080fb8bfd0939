/*
 * Generates 8-character DES keys and encrypts or decrypts contact text with them. createSecureKey
 * draws each key character independently from a fixed alphabet using SecureRandom.
 * encryptContactInfo turns the DES output into uppercase hex, and decryptContactInfo parses that
 * hex back to bytes before decrypting. Every failure is returned as a Left instead of being
 * thrown.
 */
package com.evdatro.android.transfer.domain.service;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.transfer.domain.value.EncryptContactInfo;
import com.evdatro.android.transfer.domain.value.SecureKey;
import com.evdatro.android.unbreakable.Result;

import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class EncryptService {
    /**
     * Alphabet that each key character is sampled from.
     */
    private static final String SECUREKEY = "SECURE_KEY_PLACEHOLDER";

    public SecureKey createSecureKey() {
        Random random = new SecureRandom();
        StringBuilder key = new StringBuilder();
        // Runs for i = 0 through 7, giving 8 characters; DESKeySpec reads the first 8 bytes of the
        // key's UTF-8 encoding and throws if there are fewer.
        for (int i = 0; i <= 7; i++) {
            int number = random.nextInt(SECUREKEY.length());
            key.append(SECUREKEY.charAt(number));
        }
        return new SecureKey(key.toString());
    }

    public Result<ModelError, EncryptContactInfo> encryptContactInfo(SecureKey key, String digestContent) {
        try {
            // Plain "DES" leaves the mode and padding to the provider default, so the decrypt side
            // must use the same transformation string.
            Cipher c1 = Cipher.getInstance("DES");
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            DESKeySpec desKeySpec = new DESKeySpec(key.value.getBytes("utf-8"));
            SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
            c1.init(Cipher.ENCRYPT_MODE, secretKey);
            // The content is encoded with the platform default charset, and decryptContactInfo
            // decodes with the same default, so both sides must run with the same one.
            String encryptContent = bytes2Hex(c1.doFinal(digestContent.getBytes()));
            return Result.lift(new EncryptContactInfo(encryptContent));
        } catch (Exception e) {
            return Result.liftLeft(ModelError.fromLocalException(e));
        }
    }

    /**
     * Writes two uppercase hex digits per byte, for example byte -1 becomes 0xFF & -1 = 255, which
     * gives "ff" and then "FF", while byte 10 gives "a", which is padded to "0A".
     */
    private String bytes2Hex(byte[] b) {
        StringBuffer sb = new StringBuffer();
        String tmp = null;
        for (int i = 0; i < b.length; i++) {
            tmp = Integer.toHexString(0xFF & b[i]);
            if (tmp.length() < 2) {
                tmp = "0" + tmp;
            }
            sb.append(tmp.toUpperCase());
        }
        return sb.toString();
    }

    /**
     * Takes the key as a raw string rather than a SecureKey, and the content must be hex produced
     * by encryptContactInfo.
     */
    public Result<ModelError, String> decryptContactInfo(String key, String digestContent) {
        try {
            Cipher c1 = Cipher.getInstance("DES");
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            DESKeySpec desKeySpec = new DESKeySpec(key.getBytes("utf-8"));
            SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
            c1.init(Cipher.DECRYPT_MODE, secretKey);
            String decryptContent = new String(c1.doFinal(Hex2Byte(digestContent)));
            return Result.lift(decryptContent);
        } catch (Exception e) {
            // The stack trace is printed, but the error still goes back to the caller as a Left.
            e.printStackTrace();
            return Result.liftLeft(ModelError.fromLocalException(e));
        }
    }

    /**
     * Parses two hex digits per byte, so "0AFF" becomes {10, -1}; an empty string returns null,
     * which makes doFinal throw and the caller return a Left.
     */
    private byte[] Hex2Byte(String content) {
        if (content.length() < 1) {
            return null;
        }
        byte[] result = new byte[content.length() / 2];
        int j = 0;
        for (int i = 0; i < content.length(); ) {
            String str = content.substring(i, i + 2);
            result[j++] = (byte) Integer.parseInt(str, 16);
            i += 2;
        }
        return result;
    }

}
