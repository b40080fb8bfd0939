/*
 * Signs and encrypts data with one RSA key pair kept in the Android Keystore under a fixed alias,
 * and returns Base64 text or an error message. Both public methods call getKeyPair. It tries load
 * to read an existing entry and calls newKeyPair only when none exists, so the first call creates
 * the key and later calls reuse it. Errors travel as the left side of HundunResult: load and
 * newKeyPair carry Throwables, getKeyPair logs them and reduces them to their message, and each
 * public method does the same for failures in its own crypto step.
 */
package com.evdatro.android.hundun.utils;

import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;
import android.util.Log;

import com.evdatro.android.hundun.HundunOption;
import com.evdatro.android.hundun.HundunResult;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.MGF1ParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

public final class HundunNativeSecUtils {
    /**
     * Shared by load and newKeyPair; generation and lookup must use the same name for the stored
     * pair to be found again.
     */
    private static final String alias = "hundun_native_sec_utils";

    /**
     * Signs with the private key and Base64-encodes the signature; Base64.DEFAULT inserts line
     * breaks, so the text ends with a newline.
     */
    public static HundunResult<String, String> sign(final Context context,
                                                    final byte[] data) {
        return getKeyPair(context)
                .flatMap(keyPair -> HundunResult.tryCatch(() -> {
                    Signature s = Signature.getInstance("SHA256");
                    s.initSign(keyPair.getPrivate());
                    s.update(data);
                    return Base64.encodeToString(s.sign(), Base64.DEFAULT);
                }).mapLeft(e -> {
                    // Exceptions from the signing step are printed and reduced to getMessage,
                    // which can be null for exceptions without a message.
                    e.printStackTrace();
                    return e.getMessage();
                }));
    }

    /**
     * Encrypts with the public key using OAEP and returns Base64 text; OAEP with SHA-256 fits at
     * most k − 66 bytes for a k-byte modulus, e.g. 190 bytes for a 2048-bit key, and larger input
     * fails into the left message.
     */
    public static HundunResult<String, String> encrypt(final Context context,
                                                       final byte[] data) {
        return getKeyPair(context)
                .flatMap(keyPair -> HundunResult.tryCatch(() -> {
                    Cipher c = Cipher.getInstance("RSA/ECB/OAEPPadding");
                    // The digests are given explicitly, SHA-256 for the main hash and SHA-1 for
                    // MGF1; SHA-256 is one of the digests newKeyPair allows for the key.
                    c.init(Cipher.ENCRYPT_MODE, keyPair.getPublic(),
                            new OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT));
                    return Base64.encodeToString(c.doFinal(data), Base64.DEFAULT);
                }).mapLeft(e -> {
                    e.printStackTrace();
                    return e.getMessage();
                }));
    }

    /**
     * Returns some(pair) when the alias holds a private-key entry, taking the public half from the
     * entry's certificate. Returns none when the alias is missing or holds another kind of entry;
     * keystore failures become the left Throwable.
     */
    private static HundunResult<Throwable, HundunOption<KeyPair>> load() {
        return HundunResult.tryCatch(() -> {
            KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
            // The Android Keystore must be loaded before any lookup; it takes no stream or
            // password.
            ks.load(null);
            KeyStore.Entry entry = ks.getEntry(alias, null);
            if (entry instanceof KeyStore.PrivateKeyEntry) {
                KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) entry;
                PrivateKey privateKey = privateKeyEntry.getPrivateKey();
                PublicKey publicKey = privateKeyEntry.getCertificate().getPublicKey();
                KeyPair kp = new KeyPair(publicKey, privateKey);
                return HundunOption.some(kp);
            } else {
                return HundunOption.none();
            }
        });
    }

    private static HundunResult<String, KeyPair> getKeyPair(final Context context) {
        return load().flatMap(kpOption -> {
            if (kpOption.isSome()) {
                return HundunResult.right(kpOption.unsafeGetValue());
            } else {
                return newKeyPair(context);
            }
        }).mapLeft(throwable -> {
            // Logged under the HundunSDK tag before the Throwable is reduced to its message for
            // the caller.
            Log.e("HundunSDK", throwable.getMessage());
            throwable.printStackTrace();
            return throwable.getMessage();
        });
    }

    /**
     * On API 23 and later the key allows encrypt, decrypt, sign and verify with SHA-256 or SHA-512
     * digests and OAEP padding. Earlier versions use the legacy spec built from the context with
     * only the builder's defaults.
     */
    private static HundunResult<Throwable, KeyPair> newKeyPair(final Context context) {
        return HundunResult.tryCatch(() -> {
            KeyPairGenerator kpg = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                kpg.initialize(new KeyGenParameterSpec.Builder(
                        alias,
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT | KeyProperties.PURPOSE_SIGN |
                                KeyProperties.PURPOSE_VERIFY)
                        .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_OAEP)
                        .build());
            } else {
                kpg.initialize(new KeyPairGeneratorSpec.Builder(context).build());
            }
            // Generating through the AndroidKeyStore provider also stores the pair under the
            // alias, which is what lets later load calls find it.
            return kpg.generateKeyPair();
        });
    }
}
