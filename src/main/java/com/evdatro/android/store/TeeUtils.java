/*
 * A static helper around HwAssetManager that inserts, finds, reads and deletes string assets
 * tagged with a caller key, scoped to this app's package name. init must run first: it records the
 * application context and package name once, and check throws until it has. Values are stored as
 * uppercase hex and decoded on read. Each lookup selects the package's assets and compares the key
 * with each entry's JSON ExtInfo field, giving the AssetHandle that reads and deletes use.
 * supported returns false, so SecureSPKVStore's checks never route calls into the other
 * operations.
 */
package com.evdatro.android.store;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.security.hwassetmanager.HwAssetManager;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

import java.io.IOException;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class TeeUtils {
    private static final String TAG = "TeeUtils";
    /**
     * Also serves as the initialised flag: it is non-null once init has run, and check tests it.
     */
    private static String package_name = null;
    private static Context context;
    private static HwAssetManager assetManager = null;

    private TeeUtils() {
    }

    static synchronized void init(Context context) {
        Objects.requireNonNull(context, "TeeUtils#init context should not be null");
        if (package_name == null) {
            // Keeps the application context, so the static field does not hold on to the caller's
            // context.
            TeeUtils.context = context.getApplicationContext();
            package_name = context.getPackageName();
            // If getInstance throws, assetManager stays null. save and delete use this field,
            // while the select calls fetch getInstance again.
            Result.trying(HwAssetManager::getInstance).rightValue().foreach(x -> assetManager = x);
        }
    }

    static boolean isShortData(byte[] bytes) {
        // Null counts as not short, and the limit of 64 bytes is inclusive.
        return bytes != null && bytes.length <= 64;
    }

    // TEE storage is disabled, so callers always fall back to the encrypted preferences
    static boolean supported() {
        check();
        return false;
    }

    static Result<IOException, Boolean> put(String key, byte[] data) {
        check();
        // For example, bytes {0x0A, 0xFF} are stored as the text "0AFF".
        return save(key, byteArrayToHexStr(data));
    }

    static Result<IOException, Option<byte[]>> get(String key) {
        check();
        // A key with no handle gives an empty Option; a found handle reads the stored hex and
        // decodes it.
        return getValue(key).map(stringOption -> stringOption.map(TeeUtils::hexStrToByteArray));
    }

    static Result<IOException, Boolean> delete(String key) {
        return Result.trying(() ->
                        getAssetHandle(key).map(handler -> {
                            Bundle bundle = new Bundle();
                            bundle.putInt("268525459", 0);
                            bundle.putString("-1878958184", handler);
                            bundle.putString("-1878958192", package_name);
                            // The deletion counts as done only when the asset manager returns
                            // result code 0.
                            return assetManager.assetDelete(context, bundle);
                        })
                                .map(x -> x.resultCode == 0))
                .mapLeft(IOException::new)
                .map(x -> x.getOrElse(() -> false));
    }

    static Result<IOException, Boolean> contains(String key) {
        // A null key throws right away, outside the returned Result.
        Objects.requireNonNull(key, "TeeUtils#contains key should not be null");
        return Result.trying(() -> getAssetHandle(key).isSome());
    }

    private static Option<String> getAssetHandle(String key) {
        Bundle bundle = new Bundle();
        bundle.putString("-1878958192", package_name);
        bundle.putInt("268525459", 0);
        bundle.putInt("268525465", 1);
        // The same bundle is passed on to the paged search, which changes only the integer under
        // "268525465".
        HwAssetManager.AssetResult assetResult = HwAssetManager.getInstance().assetSelect(context, bundle);
        return findAssetHandlerInAssetResult(assetResult, bundle, key);
    }

    private static Option<String> findAssetHandlerInAssetResult(HwAssetManager.AssetResult assetResult, Bundle bundle, String key) {
        // Any non-zero result code counts as no match.
        if (assetResult.resultCode == 0) {
            for (String item : assetResult.resultInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(item);
                    String extInfo = jsonObject.optString("ExtInfo");
                    if (!TextUtils.isEmpty(extInfo)) {
                        // The first entry whose ExtInfo equals the key wins. Entries with
                        // unparsable JSON or an empty ExtInfo are skipped.
                        if (extInfo.equals(key)) {
                            return Option.lift(jsonObject.optString("AssetHandle"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // If the result holds 10 or more entries with no match, the select is repeated with
            // the integer under "268525465" set to 2, and that result is searched the same way.
            if (assetResult.resultInfo.size() >= 10) {
                bundle.putInt("268525465", 2);
                return findAssetHandlerInAssetResult(HwAssetManager.getInstance().assetSelect(context, bundle), bundle, key);
            }
        }
        return Option.none();
    }

    private static String getAssetValue(String handle) {
        Bundle bundle = new Bundle();
        bundle.putInt("268525459", 0);
        bundle.putInt("268525465", 0);
        bundle.putString("-1878958192", package_name);
        bundle.putString("-1878958184", handle);
        HwAssetManager.AssetResult result = HwAssetManager.getInstance().assetSelect(context, bundle);
        if (result.resultCode == 0) {
            // Only the first entry of a successful select is read, and its AEADAsset field holds
            // the stored string.
            String value = result.resultInfo.iterator().next();
            JSONObject resJson = null;
            try {
                resJson = new JSONObject(value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return resJson.optString("AEADAsset");
        }
        // A non-zero result code gives an empty string, which hexStrToByteArray turns into an
        // empty array.
        return "";
    }

    private static Result<IOException, Option<String>> getValue(String key) {
        return Result.trying(() -> getAssetHandle(key).map(TeeUtils::getAssetValue))
                .mapLeft(throwable -> new IOException("tee_error", throwable));
    }

    private static Result<IOException, Boolean> save(String key, String value) {
        return Result.trying(() -> {
            // Any asset already found for the key is deleted before the insert, so a repeated put
            // replaces the earlier value instead of adding a second match.
            getAssetHandle(key).foreach(handler -> {
                Bundle bundle = new Bundle();
                bundle.putInt("268525459", 0);
                bundle.putString("-1878958184", handler);
                bundle.putString("-1878958192", package_name);
                assetManager.assetDelete(context, bundle);
            });
            Bundle bundle = new Bundle();
            bundle.putString("-1878958192", package_name);
            bundle.putInt("268525459", 0);
            bundle.putString("-1878958188", key);
            bundle.putString("-1878958190", value);
            HwAssetManager.AssetResult assetResult = assetManager.assetInsert(context, bundle);
            // Reports true only for result code 0; SecureSPKVStore falls back to preferences on
            // false.
            return assetResult.resultCode == 0;
        });
    }

    private static String byteArrayToHexStr(byte[] byteArray) {
        if (byteArray == null) {
            return "";
        }
        char[] hexArray = "0123456789ABCDEF".toCharArray();
        char[] hexChars = new char[byteArray.length * 2];
        for (int j = 0; j < byteArray.length; j++) {
            // The mask maps the signed byte into 0..255 before indexing. For example, (byte)0xFF
            // is -1, & 0xFF gives 255, and both nibbles are 15, producing "FF".
            int v = byteArray[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    private static byte[] hexStrToByteArray(String str) {
        if (str == null) {
            return "".getBytes();
        }
        if (str.length() == 0) {
            return new byte[0];
        }
        // Characters are parsed in pairs as base-16 numbers, and an odd trailing character is
        // dropped; "ABC" gives the single byte 0xAB.
        byte[] byteArray = new byte[str.length() / 2];
        for (int i = 0; i < byteArray.length; i++) {
            byteArray[i] = (byte) Integer.parseInt(str.substring(2 * i, 2 * i + 2), 16);
        }
        return byteArray;
    }

    private static void check() {
        // Throws NullPointerException with this message until init has run.
        Objects.requireNonNull(package_name, "TeeUtils not initialized.");
    }
}
