/*
 * Extends SPKVStore so that each value is RSA-encrypted with the key-store key pair named by the
 * alias, Base64-encoded, and stored through the parent. Each operation first asks TeeUtils whether
 * the hardware asset store is available. If it is, short values go there, and a failed insert
 * falls back to the encrypted preferences. Reads and deletes go to TEE only for keys found there,
 * and otherwise go to the preferences. The constructor initialises TeeUtils, which every TeeUtils
 * call requires.
 */
package com.evdatro.android.store;

import android.content.Context;

import com.evdatro.android.security.Base64String;
import com.evdatro.android.security.KeyStoreHelper;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;

public class SecureSPKVStore extends SPKVStore {
    /**
     * PKCS#1 v1.5 padding limits the plaintext to the key size minus 11 bytes, for example 245
     * bytes with a 2048-bit key. Longer data makes doFinal throw, and put returns that failure.
     */
    private static final String TRANSFORMATION = "RSA/None/PKCS1Padding";
    /**
     * Resolved once when the class loads. If getting the helper failed, every encrypt and decrypt
     * returns that same failure.
     */
    private static final Result<Throwable, KeyStoreHelper> keyStoreHelper = KeyStoreHelper.getInstance();
    private final Context context;
    private final KeyStoreHelper.Alias alias;

    public SecureSPKVStore(String storeName, Context context, KeyStoreHelper.Alias alias) {
        super(storeName, context);
        this.context = context;
        this.alias = alias;
        TeeUtils.init(context);
    }

    @Override
    public Result<IOException, Nothing> put(String key, byte[] data) {
        // Only values of at most 64 bytes are offered to TEE.
        if (TeeUtils.supported() && TeeUtils.isShortData(data)) {
            // An insert that reports false falls back to encrypting into preferences, while an
            // IOException from TEE is returned as it is.
            return TeeUtils.put(key, data)
                    .flatMap(success -> success ?
                            Result.lift(Nothing.instance) :
                            encrypt(data).mapLeft(IOException::new).flatMap(x -> super.put(key, x)));
        } else {
            return encrypt(data).mapLeft(IOException::new).flatMap(x -> super.put(key, x));
        }
    }

    @Override
    public Result<IOException, Nothing> del(String key) {
        if (TeeUtils.supported()) {
            // Deletes from TEE only when the key is held there, and otherwise removes it from the
            // preferences.
            return TeeUtils.contains(key)
                    .flatMap(contains -> contains ?
                            TeeUtils.delete(key).map(__ -> Nothing.instance) :
                            super.del(key));
        } else {
            return super.del(key);
        }
    }

    @Override
    public Result<IOException, Option<byte[]>> get(String key) {
        if (TeeUtils.supported()) {
            return TeeUtils.contains(key)
                    .flatMap(contains -> contains ?
                            TeeUtils.get(key).flatMap(dataOpt ->
                                    dataOpt.isSome() ?
                                            Result.lift(dataOpt) :
                                            _get(key)) :
                            _get(key));
        } else {
            return _get(key);
        }
    }

    private Result<IOException, Option<byte[]>> _get(String key) {
        return super.get(key).flatMap(data -> {
            if (data.isNone()) {
                return Result.lift(Option.none());
            } else {
                // recoverM swaps a decryption failure for the stored bytes as read, so a value
                // that cannot be decrypted comes back undecrypted instead of as an error.
                return decrypt(data.unsafeGet()).mapLeft(IOException::new)
                        .map(Option::lift)
                        .recoverM(() -> Result.lift(data));
            }
        });
    }

    private Result<Throwable, byte[]> encrypt(byte[] source) {
        // Reads the private key entry for the alias. If none exists, it generates a key pair and
        // reads the entry again before using it.
        return keyStoreHelper.flatMap(ksh ->
                ksh.getPrivateKeyEntry(alias.value).flatMap(privateKeyEntryOption ->
                        privateKeyEntryOption.isNone() ?
                                ksh.generateKeyPair(context, alias.value).flatMap(__ ->
                                        ksh.getPrivateKeyEntry(alias.value).map(Option::unsafeGet)) :
                                Result.lift(privateKeyEntryOption.unsafeGet())
                ).flatMap(privateKeyEntry -> Result.trying(() -> {
                    Cipher cipher = Cipher.getInstance(TRANSFORMATION);
                    // Encryption uses the certificate's public key, so only the matching private
                    // key in decrypt can reverse it.
                    cipher.init(Cipher.ENCRYPT_MODE, privateKeyEntry.getCertificate());
                    byte[] bytes = cipher.doFinal(source);
                    // The ciphertext is returned as Base64 text in UTF-8 bytes, which keeps it
                    // valid for the parent's UTF-8 string storage.
                    return (byte[]) Base64String.encodeBase64(bytes).map(x -> x.value.getBytes(StandardCharsets.UTF_8)).unsafeGet();
                }))
        );
    }

    private Result<Throwable, byte[]> decrypt(byte[] source) {
        return keyStoreHelper.flatMap(ksh ->
                ksh.getPrivateKeyEntry(alias.value).flatMap(privateKeyEntryOption ->
                        privateKeyEntryOption.isNone() ?
                                ksh.generateKeyPair(context, alias.value)
                                        .flatMap(__ ->
                                                ksh.getPrivateKeyEntry(alias.value).map(Option::unsafeGet)) :
                                Result.lift(privateKeyEntryOption.unsafeGet())
                ).flatMap(privateKeyEntry -> Result.trying(() -> {
                    // Turns the stored Base64 text back into the raw RSA ciphertext before
                    // decrypting.
                    byte[] raw = (byte[]) Base64String.ensure(source).map(Base64String::decodedValue).unsafeGet();
                    Cipher cipher = Cipher.getInstance(TRANSFORMATION);
                    cipher.init(Cipher.DECRYPT_MODE, privateKeyEntry.getPrivateKey());
                    return cipher.doFinal(raw);
                }))
        );
    }

}
