/*
 * Represents a country as its international telephone code plus a nationality name, and supplies
 * the list shown by the picker. getAll loads that list once from the bundled asset kyc_code.json
 * into a static cache, and later calls return it unchanged until destroy clears it. toJson and
 * fromJson carry a single country between screens as a JSON string with the same two keys.
 * getPinyin exposes the name as the key required by PyEntity.
 */
package com.evdatro.android.kyc.view.country;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Country implements PyEntity {
    /**
     * Shared by all callers; null means the list is not yet loaded or was cleared by destroy.
     */
    private static ArrayList<Country> countries = null;
    public String internationalTelephoneCode;
    public String nationalityName;

    public Country(String internationalTelephoneCode, String countryName) {
        this.internationalTelephoneCode = internationalTelephoneCode;
        this.nationalityName = countryName;
    }

    /**
     * The cache is assigned before reading, so if reading or parsing fails, the empty or partly
     * filled list stays cached and later calls return it too. Callers receive the shared list
     * itself, not a copy.
     */
    public static ArrayList<Country> getAll(Context ctx, ExceptionCallback exceptionCallback) {
        if (countries != null) return countries;
        countries = new ArrayList<>();
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(ctx.getResources().getAssets().open("kyc_code.json")));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            br.close();

            JSONArray ja = new JSONArray(sb.toString());
            for (int i = 0; i < ja.length(); i++) {
                JSONObject jo = ja.getJSONObject(i);
                // optString yields an empty string for a missing key, so entries never hold null
                // fields.
                countries.add(new Country(
                        jo.optString("internationalTelephoneCode"),
                        jo.optString("nationalityName")
                ));
            }

        } catch (IOException e) {
            if (exceptionCallback != null)
                exceptionCallback.onIOException(e);
            e.printStackTrace();
        } catch (JSONException e) {
            if (exceptionCallback != null)
                exceptionCallback.onJSONException(e);
            e.printStackTrace();
        }
        return countries;
    }

    /**
     * Returns null for null or empty input and for text that is not a JSON object.
     */
    public static Country fromJson(String content) {
        if (TextUtils.isEmpty(content)) return null;
        try {
            JSONObject jo = new JSONObject(content);
            return new Country(
                    jo.optString("internationalTelephoneCode"),
                    jo.optString("nationalityName")
            );
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String toJson() {
        String c;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("nationalityName", this.nationalityName);
            jsonObject.put("internationalTelephoneCode", this.internationalTelephoneCode);
            c = jsonObject.toString();
        } catch (JSONException e) {
            c = "{\"nationalityName\":\"" + this.nationalityName
                    + "\", \"internationalTelephoneCode\":\"" + this.internationalTelephoneCode + "\"}";
        }
        return c;
    }

    public static void destroy() {
        countries = null;
    }

    @Override
    public String getPinyin() {
        return this.nationalityName;
    }
}
