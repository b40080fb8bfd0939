package com.lorvatix.mobile.sipcryptor;

import android.util.Base64;

import com.lorvatix.mobile.log.CodeException;
import com.lorvatix.mobile.sipkeyboard.SipResult;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Holds what is typed on the secure keyboard, one slot per input field (the input index), never
 * as plain characters: each character is kept masked with a random per-process value.
 * <p>
 * The encrypted output (getEncryptData of the field) is:
 * <ul>
 * <li>the input digest: the UTF-8 input itself (output type 0), its SHA-1 (1) or SHA-256 (2);</li>
 * <li>a 16-byte client random, made afresh for each server random the slot is encrypted under;</li>
 * <li>key = first 16 bytes of SHA-256(server random as UTF-8 || client random),
 * iv = first 16 bytes of SHA-256(client random);</li>
 * <li>encryptInput = AES/CBC/PKCS5Padding(key, iv, digest), encryptRandomNum = client random,
 * both Base64 without line breaks (cipher type 1) or lower-case hex (cipher type 0).</li>
 * </ul>
 * A receiver that knows the server random and the expected input recomputes the digest and
 * compares it with the decrypted one.
 */
public final class SipCryptor {
    public static final String TAG = "SipCryptor";

    private static final int OK = 0;
    private static final int ERR_NO_VALUE = 0x1001;
    private static final int ERR_NOT_CANDIDATE = 0x1002;
    private static final int ERR_EMPTY = 0x1003;
    private static final int ERR_NO_SERVER_RANDOM = 0x2001;
    private static final int ERR_BAD_TYPE = 0x2002;
    private static final int ERR_CRYPTO = 0x2003;

    private static final SipCryptor INSTANCE = new SipCryptor();

    private final SecureRandom random = new SecureRandom();
    private final long mask = random.nextLong();
    private final Map<Integer, List<Long>> slots = new HashMap<>();
    private final Map<Integer, byte[]> clientRandoms = new HashMap<>();
    private final Map<Integer, String> clientRandomServer = new HashMap<>();
    private final List<String> candidates = new ArrayList<>();
    private int inputIndex;

    private SipCryptor() {
    }

    public static SipCryptor getInstance() {
        return INSTANCE;
    }

    /**
     * Selects the slot the next edits go to.
     */
    public synchronized void setInputIndex(int index) {
        inputIndex = index;
    }

    public synchronized int getInputIndex() {
        return inputIndex;
    }

    private List<Long> slot(int index) {
        List<Long> slot = slots.get(index);
        if (slot == null) {
            slot = new ArrayList<>();
            slots.put(index, slot);
        }
        return slot;
    }

    /**
     * Empties the current slot.
     */
    public synchronized void clear() {
        slot(inputIndex).clear();
    }

    /**
     * Replaces the current slot's content; null empties it.
     */
    public synchronized void setText(String text) {
        List<Long> slot = slot(inputIndex);
        slot.clear();
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                slot.add(maskCharacter(text.charAt(i)));
            }
        }
    }

    /**
     * Deletes the last character of the current slot. 0 on success, an error code when it is
     * empty.
     */
    public synchronized int deleteCharacter() {
        List<Long> slot = slot(inputIndex);
        if (slot.isEmpty()) {
            return ERR_EMPTY;
        }
        slot.remove(slot.size() - 1);
        return OK;
    }

    /**
     * Appends a masked character (from the mapping below) to the current slot. 0 on success; -1
     * (no character) or a character outside the candidates gives an error code.
     */
    public synchronized int insertMappedValue(long mappedValue) {
        if (mappedValue == -1L) {
            return ERR_NO_VALUE;
        }
        if (!candidates.isEmpty() && !candidates.contains(String.valueOf(unmask(mappedValue)))) {
            return ERR_NOT_CANDIDATE;
        }
        slot(inputIndex).add(mappedValue);
        return OK;
    }

    /**
     * Masks one character for storage.
     */
    public long maskCharacter(char c) {
        return (c ^ mask) & Long.MAX_VALUE;
    }

    /**
     * The characters accepted from now on; empty accepts any.
     */
    public synchronized void setCandidates(List<String> candidates) {
        this.candidates.clear();
        if (candidates != null) {
            this.candidates.addAll(candidates);
        }
    }

    private char unmask(long mappedValue) {
        return (char) ((mappedValue ^ mask) & 0xFFFF);
    }

    private char[] plain(int index) {
        List<Long> slot = slot(index);
        char[] chars = new char[slot.size()];
        for (int i = 0; i < chars.length; i++) {
            chars[i] = unmask(slot.get(i));
        }
        return chars;
    }

    public synchronized int length(int index) {
        return slot(index).size();
    }

    /**
     * True when both slots hold the same characters.
     */
    public synchronized boolean inputEquals(int index, int otherIndex) {
        char[] a = plain(index);
        char[] b = plain(otherIndex);
        boolean equal = Arrays.equals(a, b);
        Arrays.fill(a, '\0');
        Arrays.fill(b, '\0');
        return equal;
    }

    /**
     * How simple the input of a slot is, eight numbers: [0] length, [1] digits, [2] letters,
     * [3] other characters, [4] 1 when every character is one up or one down from the one before
     * ("123456", "654321"), [5] 1 when all characters are the same, [6] distinct characters,
     * [7] the most times one character occurs.
     */
    public synchronized int[] attributes(int index) {
        char[] chars = plain(index);
        int[] attrs = new int[8];
        attrs[0] = chars.length;
        Map<Character, Integer> counts = new HashMap<>();
        boolean ascending = chars.length > 1;
        boolean descending = chars.length > 1;
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            if (Character.isDigit(c)) {
                attrs[1]++;
            } else if (Character.isLetter(c)) {
                attrs[2]++;
            } else {
                attrs[3]++;
            }
            if (i > 0) {
                ascending &= c == chars[i - 1] + 1;
                descending &= c == chars[i - 1] - 1;
            }
            Integer n = counts.get(c);
            counts.put(c, n == null ? 1 : n + 1);
        }
        attrs[4] = ascending || descending ? 1 : 0;
        attrs[5] = chars.length > 1 && counts.size() == 1 ? 1 : 0;
        attrs[6] = counts.size();
        for (int n : counts.values()) {
            attrs[7] = Math.max(attrs[7], n);
        }
        Arrays.fill(chars, '\0');
        return attrs;
    }

    /**
     * Encrypts a slot's input for the server (see the class comment).
     */
    public synchronized SipResult encrypt(int index, String serverRandom, int outputValueType, int cipherType) throws CodeException {
        if (serverRandom == null || serverRandom.isEmpty()) {
            throw new CodeException(ERR_NO_SERVER_RANDOM, "server random is not set");
        }
        char[] chars = plain(index);
        if (chars.length == 0) {
            throw new CodeException(ERR_EMPTY, "no input");
        }
        byte[] input = new String(chars).getBytes(StandardCharsets.UTF_8);
        Arrays.fill(chars, '\0');
        try {
            byte[] digest;
            switch (outputValueType) {
                case 0:
                    digest = input;
                    break;
                case 1:
                    digest = MessageDigest.getInstance("SHA-1").digest(input);
                    break;
                case 2:
                    digest = MessageDigest.getInstance("SHA-256").digest(input);
                    break;
                default:
                    throw new CodeException(ERR_BAD_TYPE, "unknown output value type " + outputValueType);
            }
            byte[] clientRandom = clientRandom(index, serverRandom);
            MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
            sha256.update(serverRandom.getBytes(StandardCharsets.UTF_8));
            sha256.update(clientRandom);
            byte[] key = Arrays.copyOf(sha256.digest(), 16);
            byte[] iv = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(clientRandom), 16);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            SipResult result = new SipResult();
            result.encryptInput = encode(cipher.doFinal(digest), cipherType);
            result.encryptRandomNum = encode(clientRandom, cipherType);
            Arrays.fill(input, (byte) 0);
            return result;
        } catch (GeneralSecurityException e) {
            throw new CodeException(ERR_CRYPTO, e.getMessage());
        }
    }

    /**
     * The client random of a slot under one server random: made once, so the callers that read
     * encryptInput and encryptRandomNum from two encrypt calls get a matching pair.
     */
    private byte[] clientRandom(int index, String serverRandom) {
        if (!serverRandom.equals(clientRandomServer.get(index))) {
            byte[] fresh = new byte[16];
            random.nextBytes(fresh);
            clientRandoms.put(index, fresh);
            clientRandomServer.put(index, serverRandom);
        }
        return clientRandoms.get(index);
    }

    private static String encode(byte[] bytes, int cipherType) throws CodeException {
        if (cipherType == 1) {
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        }
        if (cipherType == 0) {
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        }
        throw new CodeException(ERR_BAD_TYPE, "unknown cipher type " + cipherType);
    }
}
