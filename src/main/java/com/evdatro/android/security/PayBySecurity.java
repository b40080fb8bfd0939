/*
 * Provides hashing and RSA helpers built on this package's wrapper types. sha256 hashes text into
 * hex, and rsaEncrypt encrypts text plus a salt with a CGSPublicKey. The client pair uses a
 * keystore entry found by alias, encrypting with its certificate and decrypting with its private
 * key, so text encrypted by one can be decrypted by the other under the same alias.
 */
package com.evdatro.android.security;

import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Objects;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class PayBySecurity {

    /**
     * PKCS#1 v1.5 padding caps plaintext at the key size in bytes minus 11, e.g. 245 bytes for a
     * 2048-bit key; longer input fails in doFinal.
     */
    private static final String TRANSFORMATION = "RSA/None/PKCS1Padding";

    public static Option<HexString> sha256(SourceString source) {
        // A null source yields none; getBytes() here uses the platform default charset, and any
        // exception also becomes none. Any input gives a 32-byte digest, hence 64 hex characters.
        return Option.lift(source).flatMap(x -> {
            byte[] bytes = null;
            try {
                bytes = MessageDigest.getInstance("SHA-256").digest(x.value.getBytes());
                return HexString.encodeBytes(bytes);
            } catch (Throwable e) {
                return Option.none();
            }
        });
    }

    public static Option<Base64String> rsaEncrypt(SourceString source, CGSPublicKey publicKey, CGSSalt salt) {
        Objects.requireNonNull(source, "rsaEncrypt source should not be null");
        Objects.requireNonNull(publicKey, "rsaEncrypt publicKey should not be null");
        Objects.requireNonNull(salt, "rsaEncrypt salt should not be null");
        // 加密算法采用RSA/None/PKCS1Padding
        return publicKey.publicKey().flatMap(pk -> {
            try {
                Cipher cipher = Cipher.getInstance(TRANSFORMATION);
                cipher.init(Cipher.ENCRYPT_MODE, pk);
                // The salt is appended to the source before UTF-8 encoding, so both are encrypted
                // together and returned as Base64 text.
                byte[] bytes = cipher.doFinal((source.value + salt.value).getBytes(StandardCharsets.UTF_8));
                return Base64String.encodeBase64(bytes);
            } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | BadPaddingException | IllegalBlockSizeException e) {
                e.printStackTrace();
            }
            return Option.none();
        });
    }

    /**
     * RSA的客户端加密。
     */
    public static Result<Throwable, Option<Base64String>> rsaEncryptByClient(SourceString source, KeyStoreHelper.Alias alias) {
        // Each stage short-circuits on failure: keystore load, entry lookup, then the cipher work
        // wrapped in trying.
        return KeyStoreHelper.getInstance().flatMap(ksh -> ksh.getPrivateKeyEntry(alias.value).map(Option::unsafeGet)
                .flatMap(
                        privateKeyEntry -> Result.<Throwable, Option<Base64String>>trying(() -> {
                            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
                            // Initializing with the certificate makes the cipher use its public
                            // key, so only the matching private key can reverse this.
                            cipher.init(Cipher.ENCRYPT_MODE, privateKeyEntry.getCertificate());
                            byte[] bytes = cipher.doFinal(source.value.getBytes(StandardCharsets.UTF_8));
                            return Base64String.encodeBase64(bytes);
                        })
                )
        );
    }

    /**
     * 根据别名，使用客户端的私钥进行解密的工具。
     * 如果使用场景下并没有预存秘钥，那应该先去生成一次，再解密。
     *
     * @param source 源字符串
     * @param alias  别名
     * @return 解密出的字符串
     */
    public static Result<Throwable, RsaDecryptString> rsaDecryptByClient(SourceString source, KeyStoreHelper.Alias alias) {
        return KeyStoreHelper.getInstance().flatMap(ksh -> ksh.getPrivateKeyEntry(alias.value).map(Option::unsafeGet)
                .flatMap(
                        privateKeyEntry ->
                                Result.<Throwable, RsaDecryptString>trying(() -> {
                                    // The source must be Base64 ciphertext, such as
                                    // rsaEncryptByClient output; it is decoded before decryption.
                                    byte[] raw = Base64String.ensure(source.value).map(Base64String::decodedValue).unsafeGet();
                                    Cipher cipher = Cipher.getInstance(TRANSFORMATION);
                                    cipher.init(Cipher.DECRYPT_MODE, privateKeyEntry.getPrivateKey());
                                    return RsaDecryptString.with(new String(cipher.doFinal(raw), StandardCharsets.UTF_8));
                                })
                )
        );
    }


}
