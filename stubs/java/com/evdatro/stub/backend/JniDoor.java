/*
 * Stand-in for the Java side of the native client libraries (hundun_android and the others under
 * stubs/native): the JNI door of the stand-in wallet backend. Every native method of a stand-in
 * library lands in call(), which answers it and returns what the declared Java method expects.
 *
 * A native call named "Class.method" (the simple name of its declaring class) is answered by:
 *  - a client handler, if one is served under that name (serve()): calls the real library answers
 *    from its own state (session, device, guard token);
 *  - UniversalApi.post: the CGS call it carries, Backend API args.endpoint with body args.data; the
 *    reply body comes back as {"result": body};
 *  - else the Backend API of that name, with the caller's session. The request body is the JSON
 *    object of the first argument when it is one (Request.create gives {"args": ...}); other
 *    arguments are in "arg0", "arg1", ... (strings, numbers, booleans, or the JSON of an object);
 *    callback arguments are reached through NativeCall.callback(i) while the handler runs.
 *
 * The reply becomes the declared result: for HundunResult<HundunError, R> a right R (a String R is
 * the reply JSON as is, or the content of a reply that is a JSON string; HundunVoid needs no reply;
 * any other R is read from the reply JSON) or, for a refused call, a left HundunError with the
 * refusal's code and message. A call nobody serves is refused with 404, which the app shows; a
 * void one then does nothing, and one of another type throws.
 */
package com.evdatro.stub.backend;

import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunOption;
import com.evdatro.android.hundun.HundunResult;
import com.evdatro.android.hundun.HundunVoid;
import com.evdatro.android.hundun.utils.GsonUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class JniDoor {

    /** Answers a native call from the client's own state; returns the reply value. */
    public interface NativeHandler {
        Object handle(NativeCall call);
    }

    /** Sends one JSON message to a callback a native call was handed. */
    public interface Push {
        void push(String json);
    }

    /** One native call as the door received it. */
    public static final class NativeCall {
        public final String name;
        public final Object[] args;

        NativeCall(String name, Object[] args) {
            this.name = name;
            this.args = args;
        }

        public String str(int i) {
            return args[i] == null ? null : String.valueOf(args[i]);
        }

        /** The request body, as described at the top of this file. */
        public JsonObject body() {
            JsonObject body = new JsonObject();
            for (int i = 0; i < args.length; i++) {
                if (isCallback(args[i])) {
                    continue;
                }
                JsonElement e = json(args[i]);
                if (i == 0 && e.isJsonObject()) {
                    e.getAsJsonObject().entrySet().forEach(x -> body.add(x.getKey(), x.getValue()));
                } else {
                    body.add("arg" + i, e);
                }
            }
            return body;
        }

        /** The callback handed in as argument i, as a Push of its single method. */
        public Push callback(int i) {
            Object target = args[i];
            Method m = singleMethod(target);
            return json -> {
                try {
                    if (m.getParameterCount() == 0) {
                        m.invoke(target);
                    } else {
                        m.invoke(target, json);
                    }
                } catch (InvocationTargetException e) {
                    throw new IllegalStateException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            };
        }
    }

    private static final Map<String, NativeHandler> CLIENT = new ConcurrentHashMap<>();
    private static final ThreadLocal<NativeCall> CURRENT = new ThreadLocal<>();

    private JniDoor() {
    }

    public static void serve(String name, NativeHandler handler) {
        CLIENT.put(name, handler);
    }

    /** The native call being answered on this thread (for a Backend handler that needs its callbacks). */
    public static NativeCall current() {
        return CURRENT.get();
    }

    /** The reply body {"result": value}, as most natives of the hundun API classes are read. */
    public static Map<String, Object> result(Object value) {
        Map<String, Object> m = new java.util.LinkedHashMap<>();
        m.put("result", value);
        return m;
    }

    /** Entry of every stand-in native method (see stubs/native/jni_door.h). */
    public static Object call(Object self, String method, Object[] args) {
        Backend.state();
        Class<?> owner = self instanceof Class ? (Class<?>) self : self.getClass();
        Method declared = nativeMethod(owner, method);
        String name = declared.getDeclaringClass().getSimpleName() + "." + method;
        NativeCall call = new NativeCall(name, args == null ? new Object[0] : args);
        Type type = declared.getGenericReturnType();
        boolean hundun = type instanceof ParameterizedType
                && ((ParameterizedType) type).getRawType() == HundunResult.class;
        NativeCall outer = CURRENT.get();
        CURRENT.set(call);
        try {
            Object reply = answer(call);
            if (hundun) {
                return HundunResult.right(value(reply, ((ParameterizedType) type).getActualTypeArguments()[1]));
            }
            return type == void.class ? null : value(reply, type);
        } catch (Backend.Failure f) {
            if (hundun) {
                return HundunResult.left(error(f.code, f.getMessage()));
            }
            if (type == void.class && Backend.CODE_NOT_FOUND.equals(f.code)) {
                return null;
            }
            throw new UnsupportedOperationException(f.code + " " + f.getMessage(), f);
        } finally {
            CURRENT.set(outer);
        }
    }

    private static Object answer(NativeCall call) {
        NativeHandler client = CLIENT.get(call.name);
        if (client != null) {
            return client.handle(call);
        }
        String token = NativeClient.accessToken();
        if ("UniversalApi.post".equals(call.name)) {
            JsonElement args = call.body().get("args");
            JsonObject request = args != null && args.isJsonObject() ? args.getAsJsonObject() : new JsonObject();
            JsonElement endpoint = request.get("endpoint");
            if (endpoint == null || !endpoint.isJsonPrimitive()) {
                throw new Backend.Failure(Backend.CODE_BAD_REQUEST, "The request names no endpoint.");
            }
            JsonElement data = request.get("data");
            String body = server(endpoint.getAsString(), data == null ? null : data.toString(), token);
            return "{\"result\":" + body + "}";
        }
        return server(call.name, call.body().toString(), token);
    }

    /** A call to the backend; a refusal is also reported to the host's HundunCallback. */
    static String server(String api, String json, String token) {
        try {
            return Backend.call(api, json, token);
        } catch (Backend.Failure f) {
            NativeClient.reportFailure(f.code, f.getMessage());
            throw f;
        }
    }

    private static Object value(Object reply, Type type) {
        if (type == HundunVoid.class) {
            return new HundunVoid();
        }
        if (type instanceof Class && ((Class<?>) type).isInstance(reply) && type != String.class) {
            return reply;
        }
        String json = reply instanceof String ? (String) reply : GsonUtils.toJson(reply);
        if (type == String.class) {
            JsonElement e = parse(json);
            return e != null && e.isJsonPrimitive() && ((JsonPrimitive) e).isString() ? e.getAsString() : json;
        }
        Object value = GsonUtils.fromJson(json, type);
        if (value == null) {
            throw new Backend.Failure(Backend.CODE_SERVER_ERROR, "The service sent no reply.");
        }
        return value;
    }

    static HundunError error(String code, String message) {
        return HundunError.create(HundunOption.some(Long.toHexString(System.nanoTime())),
                HundunOption.lift(code), HundunOption.lift(message), HundunOption.none());
    }

    private static JsonElement parse(String json) {
        try {
            return JsonParser.parseString(json);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static JsonElement json(Object arg) {
        if (arg == null) {
            return JsonNull.INSTANCE;
        }
        if (arg instanceof String) {
            JsonElement e = parse((String) arg);
            return e != null && (e.isJsonObject() || e.isJsonArray()) ? e : new JsonPrimitive((String) arg);
        }
        if (arg instanceof Boolean) {
            return new JsonPrimitive((Boolean) arg);
        }
        if (arg instanceof Number) {
            return new JsonPrimitive((Number) arg);
        }
        return JsonParser.parseString(GsonUtils.toJson(arg));
    }

    /** A listener handed to native code: it implements an interface, yet is no data value. */
    private static boolean isCallback(Object arg) {
        return arg != null && arg.getClass().getInterfaces().length > 0
                && !(arg instanceof java.io.Serializable) && !(arg instanceof android.os.Parcelable);
    }

    private static Method singleMethod(Object target) {
        Method m = singleMethodOrNull(target);
        if (m == null) {
            throw new IllegalArgumentException(target + " is no callback");
        }
        return m;
    }

    /** The one abstract method of the single interface the object implements, made callable. */
    private static Method singleMethodOrNull(Object target) {
        Class<?>[] interfaces = target.getClass().getInterfaces();
        if (interfaces.length != 1) {
            return null;
        }
        Method found = null;
        for (Method m : interfaces[0].getMethods()) {
            if (Modifier.isAbstract(m.getModifiers())) {
                if (found != null) {
                    return null;
                }
                found = m;
            }
        }
        if (found != null) {
            found.setAccessible(true);
        }
        return found;
    }

    private static Method nativeMethod(Class<?> owner, String name) {
        for (Class<?> c = owner; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && Modifier.isNative(m.getModifiers())) {
                    return m;
                }
            }
        }
        throw new IllegalStateException("no native method " + name + " in " + owner.getName());
    }
}
