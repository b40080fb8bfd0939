/*
 * Wraps one shared Gson for turning objects into JSON and back, with a factory that lets enums
 * implementing IEnum read either a plain constant or a one-entry object {"NAME": value}. For those
 * enums the factory wraps Gson's own enum adapter. Writing passes through to it unchanged, while
 * reading first parses a JsonElement tree and then decides how to read it.
 */
package com.evdatro.android.hundun.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * JSON of the SDK's requests and replies. Enums that implement IEnum also read the form
 * {"NAME": value}.
 */
public final class GsonUtils {

    /**
     * Built once, so every toJson and fromJson call here goes through it and consults the IEnum
     * factory for each type it reads or writes.
     */
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapterFactory(new IEnumAdapterFactory())
            .create();

    private GsonUtils() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    private static final class IEnumAdapterFactory implements TypeAdapterFactory {
        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            Class<? super T> raw = typeToken.getRawType();
            // Returning null tells Gson this factory does not handle the type, so non-enums and
            // enums without IEnum fall through to the normal adapters.
            if (!raw.isEnum() || !IEnum.class.isAssignableFrom(raw)) {
                return null;
            }
            // getDelegateAdapter skips this factory, so plain is the adapter Gson would otherwise
            // use, and calling it cannot loop back here.
            TypeAdapter<T> plain = gson.getDelegateAdapter(this, typeToken);
            return new TypeAdapter<T>() {
                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    plain.write(out, value);
                }

                @Override
                public T read(JsonReader in) throws IOException {
                    JsonElement element = gson.fromJson(in, JsonElement.class);
                    // A string, a JSON null or any other non-object goes to the default adapter,
                    // so a plain constant name still reads as usual.
                    if (element == null || !element.isJsonObject()) {
                        return plain.fromJsonTree(element);
                    }
                    JsonObject object = element.getAsJsonObject();
                    // An object with zero entries, or with two or more, yields null rather than a
                    // constant.
                    if (object.size() != 1) {
                        return null;
                    }
                    Map.Entry<String, JsonElement> entry = object.entrySet().iterator().next();
                    // Enum.valueOf throws IllegalArgumentException when the key names no constant,
                    // for example {"UNKNOWN": 1}.
                    T constant = (T) Enum.valueOf((Class) raw, entry.getKey());
                    IEnum iEnum = (IEnum) constant;
                    // The value is stored on the enum constant itself, which is shared, so each
                    // read of {"NAME": value} replaces whatever an earlier read stored on that
                    // constant.
                    iEnum.setValue(gson.fromJson(entry.getValue(), iEnum.getEnumValueClass()));
                    return constant;
                }
            };
        }
    }
}
