/*
 * Gives access to the Android Keystore for creating RSA key pairs and reading them back by alias.
 * Each getInstance call builds a fresh helper whose constructor opens and loads the keystore into
 * a Result, and getInstance returns that failure when loading failed, so a successful helper holds
 * a loaded keystore. generateKeyPair stores a new pair under the alias, and getPrivateKeyEntry
 * later reads it; PayBySecurity obtains a helper and reads the entry on each client-side encrypt
 * or decrypt.
 */
package com.evdatro.android.security;

import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unsafe.Cast;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Calendar;
import java.util.Objects;

import javax.security.auth.x500.X500Principal;

/**
 * <pre>
 *      秘钥管理
 * </pre>
 */
public final class KeyStoreHelper {
    private final String AndroidKeyStore ="AndroidKeyStore";

    /**
     * Outcome of opening the keystore, computed once per helper in the constructor; a failure is
     * kept rather than thrown.
     */
    private final Result<Throwable, KeyStore> ks ;


    private Result<Throwable, KeyStore> initKs(){
        return Result.trying(()->{
            KeyStore keyStore = KeyStore.getInstance(AndroidKeyStore);
            // The Android Keystore must be loaded with null before use because there is no stream
            // or password to read.
            keyStore.load(null);
            return keyStore;
        });
    }

    private KeyStoreHelper() {
        ks=initKs();
    }

    public static Result<Throwable,KeyStoreHelper> getInstance(){
        KeyStoreHelper helper = new KeyStoreHelper();
        /**
         * initKs may be faild. So if is not success we should return faild that think of Result object.
         */
        return helper.ks.map(__->helper);
    }


    /**
     * Non-null alias name that callers pass to PayBySecurity to pick a keystore entry.
     */
    public static class Alias {
        public final String value;

        public Alias(String value) {
            Objects.requireNonNull(value, "Alias value should not be null");
            this.value = value;
        }
    }

    /**
     * 根据alias生成秘钥，使用的时候通过alias获取到对应的秘钥对。
     */
    public Result<Throwable, KeyPair> generateKeyPair(Context context, String alias) {
        return Result.trying(() -> {
            KeyPairGenerator kpGenerator;
            // Generating through the AndroidKeyStore provider stores the pair in the keystore
            // under the alias rather than only in memory.
            kpGenerator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, AndroidKeyStore);
            AlgorithmParameterSpec spec;
            //获取BigInteger 大数
            BigInteger keySerialNumber = BigInteger.valueOf(1337);
            BigInteger certificateSerialNumber = BigInteger.valueOf(1337);


            // API levels below 23 lack KeyGenParameterSpec, so they use the older
            // KeyPairGeneratorSpec, which needs explicit certificate validity dates, here from now
            // until fifty years ahead.
            if (Build.VERSION.SDK_INT < 23) {
                Calendar start = Calendar.getInstance();
                Calendar end = Calendar.getInstance();
                end.add(Calendar.YEAR, 50);

                spec = new KeyPairGeneratorSpec.Builder(context)
                        .setAlias(alias)
                        .setStartDate(start.getTime())
                        .setEndDate(end.getTime())
                        .setSubject(new X500Principal("CN=" + alias))
                        .setSerialNumber(keySerialNumber)
                        .build();
            } else {
                // The key allows encrypt, decrypt, sign and verify at 2048 bits, and its allowed
                // encryption paddings include PKCS1, which the RSA/None/PKCS1Padding
                // transformation in PayBySecurity relies on.
                spec = new KeyGenParameterSpec.Builder(
                        alias,
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT
                                | KeyProperties.PURPOSE_SIGN | KeyProperties.PURPOSE_VERIFY)
                        .setCertificateSubject(new X500Principal("CN=" + alias))
                        .setDigests(KeyProperties.DIGEST_SHA256)
                        .setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PKCS1)
                        .setCertificateSerialNumber(certificateSerialNumber)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE, KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                        .setRandomizedEncryptionRequired(false)
                        .setKeySize(2048)
                        .build();
            }
            kpGenerator.initialize(spec);
            return kpGenerator.generateKeyPair();
        });

    }


    /**
     * 根据别名从安卓秘钥库中读取私钥条目。
     *
     * @param alias 别名
     * @return 私钥条目（含私钥与证书）
     */
    public Result<Throwable, Option<KeyStore.PrivateKeyEntry>> getPrivateKeyEntry(String alias) {
       // A failed keystore load short-circuits to that failure; an absent alias makes getEntry
       // return null, giving success holding none; an exception while reading becomes a failure.
       // The null argument means no protection parameter.
       return ks.flatMap(keyStore -> Result.trying(() ->
                      Option.lift(keyStore.getEntry(alias, null))
                     .map(Cast::cast)
              )
       );
    }


}
