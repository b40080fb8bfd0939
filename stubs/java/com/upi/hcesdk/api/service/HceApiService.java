package com.upi.hcesdk.api.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.upi.hcesdk.api.CDCVMResult;
import com.upi.hcesdk.api.ChekcLUKResult;
import com.upi.hcesdk.api.Token;
import com.upi.hcesdk.api.TokenState;
import com.upi.hcesdk.callback.StatusCallback;
import com.upi.hcesdk.exception.ApduProcessingException;
import com.upi.hcesdk.exception.DBNotInitialisedException;
import com.upi.hcesdk.exception.NoActiveCardException;
import com.upi.hcesdk.exception.NoCardException;
import com.upi.hcesdk.exception.NoMoreTokenException;
import com.upi.hcesdk.mpp.comm.message.TokenKeyType;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the UnionPay HCE SDK's entry point, which has no served package. It keeps the card
 * tokens the server provisions (in the app's preferences), hands out the limited-use keys and
 * answers a contactless reader: SELECT of the payment directory and of the UnionPay application,
 * and GET PROCESSING OPTIONS, which spends one key on an application cryptogram.
 */
public class HceApiService {
    private static final String PREFS = "upi_hce_sdk";
    private static final String PPSE = "2PAY.SYS.DDF01";
    private static final byte[] UPI_AID = hex("A000000333010101");
    private static final byte[] SW_OK = {(byte) 0x90, 0x00};
    private static final byte[] SW_NOT_FOUND = {(byte) 0x6A, (byte) 0x82};
    private static final byte[] SW_INS_UNKNOWN = {(byte) 0x6D, 0x00};
    /**
     * Fewer keys than this and the app is told to fetch more.
     */
    private static final int REPLENISH_BELOW = 3;

    private static final HceApiService instance = new HceApiService();

    private final CardService cardService = new CardService();
    private SharedPreferences prefs;
    private String walletId;
    private String deviceId;
    private boolean applicationSelected;

    private HceApiService() {
    }

    public static HceApiService getInstance() {
        return instance;
    }

    public static synchronized void initialize(Context context, String walletId) {
        instance.walletId = walletId;
        instance.deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        instance.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        instance.load();
    }

    public static synchronized void resetDB(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().apply();
        instance.cardService.tokens.clear();
        instance.cardService.defaultTokenId = null;
    }

    public static synchronized void localLifecycleManagement(String tokenID, TokenState state) {
        Token token = instance.cardService.tokens.get(tokenID);
        if (token == null) {
            return;
        }
        if (state == TokenState.DELETED) {
            instance.cardService.tokens.remove(tokenID);
            if (tokenID.equals(instance.cardService.defaultTokenId)) {
                instance.cardService.defaultTokenId = null;
            }
        } else {
            token.state = state;
        }
        instance.save();
    }

    public CardService getCardService() {
        return cardService;
    }

    public synchronized List<Token> getAllTokens() {
        return new ArrayList<>(cardService.tokens.values());
    }

    public Token getDefaultToken() throws NoCardException {
        return cardService.getDefaultToken();
    }

    public void setDefaultoken(Token token) throws NoMoreTokenException, NoActiveCardException, NoCardException {
        cardService.setDefaultoken(token);
    }

    /**
     * What the server needs to provision a card for this wallet on this phone.
     */
    public void getSDKProperties(StatusCallback<String, String> callback) {
        if (prefs == null) {
            callback.failure("HCE SDK not initialised");
            return;
        }
        try {
            JSONObject properties = new JSONObject();
            properties.put("walletId", walletId);
            properties.put("deviceId", deviceId == null ? "" : deviceId);
            properties.put("sdkVersion", "1.0");
            callback.success(properties.toString());
        } catch (Exception e) {
            callback.failure(e.getMessage());
        }
    }

    /**
     * Stores the token the server issued (cardInfo: tokenId, pan, expiry, lukSecret and its first
     * keys) and reports its id.
     */
    public void cardProvision(String cardInfo, StatusCallback<String, String> callback) {
        try {
            JSONObject info = new JSONObject(cardInfo);
            Token token = new Token(info.getString("tokenId"), info.getString("pan"),
                    info.optString("expiry"), info.optString("lukSecret"));
            token.keys.addAll(parseKeys(info.optJSONArray("keys")));
            synchronized (this) {
                cardService.tokens.put(token.tokenID, token);
                save();
            }
            callback.success(token.tokenID);
        } catch (Exception e) {
            callback.failure("card info not readable: " + e.getMessage());
        }
    }

    public synchronized ChekcLUKResult tokenValidForProcessing(Token token) throws NoCardException {
        if (token == null || !cardService.tokens.containsKey(token.tokenID)) {
            throw new NoCardException("unknown card");
        }
        return new ChekcLUKResult(token.keys.size() < REPLENISH_BELOW, token.lukSecret);
    }

    public void replenishTokenLUK(String tokenID, List<TokenKeyType> tokenKeyList, StatusCallback<Integer, String> callback) {
        synchronized (this) {
            Token token = cardService.tokens.get(tokenID);
            if (token == null) {
                callback.failure("unknown card " + tokenID);
                return;
            }
            for (TokenKeyType key : tokenKeyList) {
                if (key != null && key.keyId != null && key.keyValue != null) {
                    token.keys.add(key);
                }
            }
            save();
            callback.success(token.keys.size());
        }
    }

    /**
     * The reader has gone; the next transaction starts with a new SELECT.
     */
    public void deactivate(int reason) {
        applicationSelected = false;
    }

    public synchronized byte[] processApdu(byte[] apdu, CDCVMResult cdcvmResult) throws DBNotInitialisedException, SQLException,
            ApduProcessingException, NoMoreTokenException, NoActiveCardException {
        if (prefs == null) {
            throw new DBNotInitialisedException("HCE SDK not initialised");
        }
        if (apdu == null || apdu.length < 4) {
            throw new ApduProcessingException("command too short");
        }
        int cla = apdu[0] & 0xFF;
        int ins = apdu[1] & 0xFF;
        byte[] data = apdu.length > 5 ? Arrays.copyOfRange(apdu, 5, Math.min(apdu.length, 5 + (apdu[4] & 0xFF))) : new byte[0];
        if (cla == 0x00 && ins == 0xA4) {
            return select(data);
        }
        if (cla == 0x80 && ins == 0xA8) {
            if (!applicationSelected) {
                throw new ApduProcessingException("no application selected");
            }
            return processingOptions(data, cdcvmResult);
        }
        // Only SELECT and GET PROCESSING OPTIONS are answered in this stub; any other command,
        // READ RECORD and GENERATE AC included, gets status 6D00, whereas an EMV card application
        // processes those commands.
        return SW_INS_UNKNOWN;
    }

    private byte[] select(byte[] name) {
        if (Arrays.equals(name, PPSE.getBytes(StandardCharsets.US_ASCII))) {
            byte[] entry = tlv(0x61, concat(tlv(0x4F, UPI_AID), tlv(0x87, new byte[]{1})));
            byte[] fci = tlv(0x6F, concat(tlv(0x84, name), tlv(0xA5, tlv(0xBF0C, entry))));
            return concat(fci, SW_OK);
        }
        if (Arrays.equals(name, UPI_AID)) {
            applicationSelected = true;
            // This FCI carries only the application label and no PDOL (9F38), so a reader that
            // follows EMV asks for no terminal data and sends the empty command template 83 00 as
            // the GPO data; a contactless UnionPay application lists the terminal data it needs
            // there.
            byte[] fci = tlv(0x6F, concat(tlv(0x84, name), tlv(0xA5, tlv(0x50, "UnionPay".getBytes(StandardCharsets.US_ASCII)))));
            return concat(fci, SW_OK);
        }
        return SW_NOT_FOUND;
    }

    /**
     * Spends the default card's oldest key on a cryptogram over PAN, counter and the reader's
     * data.
     */
    private byte[] processingOptions(byte[] readerData, CDCVMResult cdcvmResult) throws NoActiveCardException, NoMoreTokenException, ApduProcessingException {
        Token token;
        try {
            token = cardService.getDefaultToken();
        } catch (NoCardException e) {
            throw new NoActiveCardException("no default card");
        }
        if (token.state != TokenState.ACTIVE || cdcvmResult == null || !cdcvmResult.verified) {
            throw new NoActiveCardException("card is not active");
        }
        if (token.keys.isEmpty()) {
            throw new NoMoreTokenException("no limited-use keys left");
        }
        TokenKeyType key = token.keys.remove(0);
        token.atc++;
        byte[] atc = {(byte) (token.atc >> 8), (byte) token.atc};
        byte[] cryptogram;
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(hex(key.keyValue), "HmacSHA256"));
            mac.update(token.pan.getBytes(StandardCharsets.US_ASCII));
            mac.update(atc);
            mac.update(readerData);
            // The cryptogram here is the first 8 bytes of an HMAC-SHA256 over PAN, counter and
            // reader data, unlike an EMV application cryptogram, which is a block-cipher MAC over
            // the data the card's object lists name.
            cryptogram = Arrays.copyOf(mac.doFinal(), 8);
        } catch (Exception e) {
            throw new ApduProcessingException("key not usable: " + e.getMessage());
        }
        save();
        String track2 = token.pan + "D" + token.expiry.replace("/", "") + "201";
        if (track2.length() % 2 != 0) {
            track2 += "F";
        }
        // The response template holds track 2, counter, cryptogram and key id, but no AIP (82) or
        // AFL (94), both of which EMV requires in a format-2 GET PROCESSING OPTIONS response.
        byte[] body = concat(tlv(0x57, hex(track2)), tlv(0x9F36, atc), tlv(0x9F26, cryptogram),
                tlv(0x9F10, key.keyId.getBytes(StandardCharsets.US_ASCII)));
        return concat(tlv(0x77, body), SW_OK);
    }

    synchronized void save() {
        if (prefs == null) {
            return;
        }
        try {
            JSONArray all = new JSONArray();
            for (Token token : cardService.tokens.values()) {
                JSONObject o = new JSONObject();
                o.put("tokenId", token.tokenID);
                o.put("pan", token.pan);
                o.put("expiry", token.expiry);
                o.put("lukSecret", token.lukSecret);
                o.put("state", token.state.name());
                o.put("atc", token.atc);
                JSONArray keys = new JSONArray();
                for (TokenKeyType key : token.keys) {
                    keys.put(new JSONObject().put("keyId", key.keyId).put("keyValue", key.keyValue));
                }
                o.put("keys", keys);
                all.put(o);
            }
            prefs.edit().putString("tokens", all.toString()).putString("default", cardService.defaultTokenId).apply();
        } catch (Exception ignored) {
        }
    }

    private void load() {
        cardService.tokens.clear();
        cardService.defaultTokenId = prefs.getString("default", null);
        try {
            JSONArray all = new JSONArray(prefs.getString("tokens", "[]"));
            for (int i = 0; i < all.length(); i++) {
                JSONObject o = all.getJSONObject(i);
                Token token = new Token(o.getString("tokenId"), o.getString("pan"), o.optString("expiry"), o.optString("lukSecret"));
                token.state = TokenState.valueOf(o.optString("state", TokenState.ACTIVE.name()));
                token.atc = o.optInt("atc");
                token.keys.addAll(parseKeys(o.optJSONArray("keys")));
                cardService.tokens.put(token.tokenID, token);
            }
        } catch (Exception ignored) {
        }
    }

    private static List<TokenKeyType> parseKeys(JSONArray keys) throws Exception {
        List<TokenKeyType> list = new ArrayList<>();
        if (keys != null) {
            for (int i = 0; i < keys.length(); i++) {
                JSONObject k = keys.getJSONObject(i);
                TokenKeyType key = new TokenKeyType();
                key.keyId = k.getString("keyId");
                key.keyValue = k.getString("keyValue");
                list.add(key);
            }
        }
        return list;
    }

    private static byte[] tlv(int tag, byte[] value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (tag > 0xFF) {
            out.write(tag >> 8);
        }
        out.write(tag & 0xFF);
        if (value.length > 0x7F) {
            out.write(0x81);
        }
        out.write(value.length);
        out.write(value, 0, value.length);
        return out.toByteArray();
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.write(p, 0, p.length);
        }
        return out.toByteArray();
    }

    private static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }
}
