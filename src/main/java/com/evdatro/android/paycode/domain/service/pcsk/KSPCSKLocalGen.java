/*
 * Generates RSA key pairs inside the Android key store and derives a PCSK value from the stored
 * certificate. One shared instance loads the key store when the class initialises. createKey
 * generates a pair under an alias and then reads it back through getPrivateKey, turning a missing
 * entry into an error. The PCSK is the first 32 hex characters of the SHA-256 of the certificate's
 * Base64 text, so an alias keeps yielding the same value until its key is regenerated.
 */
package com.evdatro.android.paycode.domain.service.pcsk;

import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.paycode.domain.value.PCSK;
import com.evdatro.android.security.PayBySecurity;
import com.evdatro.android.security.SourceString;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.OptionToResultMTL;
import com.evdatro.android.unbreakable.Result;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Calendar;

import javax.security.auth.x500.X500Principal;

public class KSPCSKLocalGen {

    private static final String KEYSTORE_PROVIDER_ANDROID_KEYSTORE = "AndroidKeyStore";
    private static final String TYPE_RSA = "RSA";

    /**
     * This stays null when loading fails, because init only prints the exception; calls that use
     * it then throw inside their Result.trying blocks.
     */
    private KeyStore keyStore;

    public static KSPCSKLocalGen instance = new KSPCSKLocalGen();

    private KSPCSKLocalGen() {
        init();
    }

    private void init() {
        try {
            keyStore = KeyStore.getInstance(KEYSTORE_PROVIDER_ANDROID_KEYSTORE);
            // A KeyStore must be loaded before use; the Android key store takes no stream or
            // password, hence null.
            keyStore.load(null);
        } catch (KeyStoreException | CertificateException | IOException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    public KeyStore getKeyStore() {
        return keyStore;
    }

    /**
     * This method is synchronized so that, on the shared instance, one caller's generation and
     * read-back of an alias cannot interleave with another's.
     */
    synchronized public Result<ModelError, PCSK> createKey(Context context, String alias) {
        return Result.trying(() -> {
            generateKeyPair(context, alias);
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException).flatMap(__ -> getPrivateKey(alias))
                .flatMap(__ -> OptionToResultMTL.toResult(__, () -> ModelError.fromLocalException(new RuntimeException("can't get private key from key store by " + alias))));
    }

    public Result<ModelError, Option<PCSK>> getPrivateKey(String alias) {
        // Exceptions thrown in this block are mapped to ModelError code 1003, and a present string
        // is wrapped as a PCSK.
        return Result.<Exception, Option<String>>trying(() -> {

            // getEntry returns null for an unknown alias, which becomes none. An entry that is not
            // a private key entry fails the cast and ends up as error 1003.
            KeyStore.PrivateKeyEntry keyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(alias, null);
            if (keyEntry == null) {
                return Option.none();
            }
            final Certificate certificate = keyEntry.getCertificate();

            byte[] encoded = certificate.getEncoded();
            // Base64.DEFAULT inserts line breaks and a trailing newline, and those bytes feed the
            // hash, so changing the flags changes every derived PCSK.
            String resultBase64Str = Base64.encodeToString(encoded, 0, encoded.length, Base64.DEFAULT);

            // Keeping 32 hex characters retains the first 128 bits of the SHA-256 digest.
            String orElse = PayBySecurity.sha256(SourceString.with(resultBase64Str))
                    .map(hexString -> hexString.value.substring(0, 32))
                    .getOrElse(() -> "unknow");
            return Option.lift(orElse);
        }).mapLeft(error -> ModelError.with("1003", error.getMessage())).map(x-> x.map(PCSK::with));
    }

    private void generateKeyPair(Context context, String alias) throws NoSuchAlgorithmException, NoSuchProviderException, InvalidAlgorithmParameterException {
        final KeyPairGenerator kpGenerator = KeyPairGenerator.getInstance(
                TYPE_RSA,
                KEYSTORE_PROVIDER_ANDROID_KEYSTORE);

        // Both branches use the alias as alias and certificate subject CN. Only the M-and-later
        // spec restricts the key to signing with SHA-256 and PKCS#1 padding.
        AlgorithmParameterSpec spec;
        // Below Android M, use the KeyPairGeneratorSpec.Builder.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Calendar start = Calendar.getInstance();
            Calendar end = Calendar.getInstance();
            // Pre-M specs need an explicit validity window, which here runs ten years from
            // generation time.
            end.add(Calendar.YEAR, 10);
            spec = new KeyPairGeneratorSpec.Builder(context)
                    .setAlias(alias)
                    .setStartDate(start.getTime())
                    .setEndDate(end.getTime())
                    .setSubject(new X500Principal("CN=" + alias))
                    .setSerialNumber(BigInteger.valueOf(1337))
                    .build();
        } else {
            // On Android M or above, use the KeyGenparameterSpec.Builder and specify permitted
            // properties  and restrictions of the key.
            spec = new KeyGenParameterSpec.Builder(
                    alias,
                    KeyProperties.PURPOSE_SIGN)
                    .setCertificateSubject(new X500Principal("CN=" + alias))
                    .setDigests(KeyProperties.DIGEST_SHA256)
                    .setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PKCS1)
                    .setCertificateSerialNumber(BigInteger.valueOf(1337))
                    .build();
        }
        kpGenerator.initialize(spec);
        // Generation stores the pair under the alias. The returned KeyPair is not kept because
        // getPrivateKey reads the entry back by alias.
        kpGenerator.generateKeyPair();
    }
}
