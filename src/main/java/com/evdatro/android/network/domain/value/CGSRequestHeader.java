/*
 * Models one outgoing request header as an immutable name and value pair whose value may never be
 * null. The base constructor is private, so the only kinds of header are the nested subclasses,
 * and callers get them through the static factories. Most headers come in two forms: a deprecated
 * unprefixed name and an X- prefixed replacement, each with its own factory and subclass.
 * Fixed-value headers reuse one shared instance, while the time-zone offset and the random request
 * IDs are computed again on every factory call.
 */
package com.evdatro.android.network.domain.value;

import java.util.Calendar;
import java.util.Objects;
import java.util.UUID;

public abstract class CGSRequestHeader {
    // to be compatible with history header, the name and value is set by implementation, the way you want.
    public final String name;
    /**
     * Never null, because the base constructor rejects a null value and every factory goes through
     * it.
     */
    public final String value;

    /**
     * Being private, this constructor stops any class outside this file from extending the type,
     * while the nested subclasses can still call it. name is not checked because every subclass
     * passes its own constant.
     */
    private CGSRequestHeader(String name, String value) {
        // The message includes the header name, for example "CGSHeader#X-Device-Id value should
        // not be null", so a failure shows which header got the null.
        Objects.requireNonNull(value, "CGSHeader#" + name + " value should not be null");
        this.name = name;
        this.value = value;
    }

    // Client never know it should use which language to response the user, when the app transform to new language,
    // the architecture should know it, and keep the http header latest.
    public static CGSRequestHeader contentLanguage(String value) {
        // Builds a new header on each call, so the next call picks up a changed language value; a
        // null value throws NullPointerException.
        return new ContentLanguage(value);
    }

    /**
     * @deprecated Use {@link #xPlatform()}
     */
    @Deprecated
    public static CGSRequestHeader platform() {
        // Returns the shared Platform instance instead of allocating a new one; sharing works
        // because name and value are final.
        return Platform.Instance;
    }

    public static CGSRequestHeader xPlatform() {
        // Uses the same shared-instance approach as platform(), with the X-Platform name and the
        // same fixed value.
        return XPlatform.Instance;
    }

    /**
     * @deprecated Use {@link #xDeviceId(String)}
     */
    @Deprecated
    public static CGSRequestHeader deviceId(String value) {
        return new DeviceID(value);
    }

    public static CGSRequestHeader xDeviceId(String value) {
        // Passes the value through unchanged; a null value fails in the base constructor.
        return new XDeviceID(value);
    }

    /**
     * UTC offset in seconds
     *
     * @deprecated Use {@link #xTZOffset()}
     */
    @Deprecated
    public static CGSRequestHeader utcOffsetSeconds() {
        // Calendar.ZONE_OFFSET is the default time zone's raw offset in milliseconds and leaves
        // out daylight saving, which Calendar keeps in DST_OFFSET. Dividing by 1000 gives seconds:
        // UTC+8 gives 28800000 / 1000 = "28800", and UTC-5 gives "-18000".
        return new UtcOffsetSeconds(String.valueOf(Calendar.getInstance().get(Calendar.ZONE_OFFSET) / 1000));
    }

    public static CGSRequestHeader xTZOffset() {
        // Uses the same computation as utcOffsetSeconds and reads it at call time, so a header
        // built before a time-zone change keeps the old offset.
        return new XTZOffset(String.valueOf(Calendar.getInstance().get(Calendar.ZONE_OFFSET) / 1000));
    }

    /**
     * @deprecated Use {@link #xHostApp(String)}
     */
    @Deprecated
    public static CGSRequestHeader hostApp(String value) {
        return new HostApp(value);
    }

    public static CGSRequestHeader xHostApp(String value) {
        return new XHostApp(value);
    }

    /**
     * @deprecated Use {@link #xHostAppVersion(String)}
     */
    @Deprecated
    public static CGSRequestHeader hostAppVersion(String value) {
        return new HostAppVersion(value);
    }

    public static CGSRequestHeader xHostAppVersion(String value) {
        return new XHostAppVersion(value);
    }

    /**
     * @deprecated Use {@link #xHostAppChannel(String)}
     */
    @Deprecated
    public static CGSRequestHeader hostAppChannel(String value) {
        return new HostAppChannel(value);
    }

    public static CGSRequestHeader xHostAppChannel(String value) {
        return new XHostAppChannel(value);
    }

    /**
     * @deprecated Use {@link #xTmxSessionId(String)}
     */
    @Deprecated
    public static CGSRequestHeader tmxSessionId(String value) {
        return new TmxSession(value);
    }

    public static CGSRequestHeader xTmxSessionId(String value) {
        return new XTmxSession(value);
    }

    public static CGSRequestHeader xTTDeviceId(String value) {
        // This header has no deprecated unprefixed counterpart; the value is passed through as
        // given.
        return new XTTDeviceId(value);
    }


    /**
     * @deprecated Use {@link #xSdkVersion(String)}
     */
    @Deprecated
    public static CGSRequestHeader sdkVersion(String value) {
        // This factory builds the plural sdkVersions header, while sdkVersionIAP builds the
        // singular sdkVersion one, so the two deprecated factories map to different names.
        return new SDKVersions(value);
    }

    public static CGSRequestHeader xSdkVersion(String value) {
        return new XSDKVersion(value);
    }

    /**
     * @deprecated Use {@link #xIAPSdkVersion(String)}
     */
    @Deprecated
    public static CGSRequestHeader sdkVersionIAP(String value) {
        // Despite its similar name, this builds the singular sdkVersion header, and its
        // replacement is X-IAP-Sdk-Version rather than X-Sdk-Version.
        return new SDKVersion(value);
    }

    public static CGSRequestHeader xIAPSdkVersion(String value) {
        return new XIAPSdkVersion(value);
    }

    /**
     * @deprecated Use {@link #xHostAppVersionCode(int)}
     */
    @Deprecated
    public static CGSRequestHeader hostAppVersionCode(int value) {
        // The int becomes its decimal text, so 120 becomes "120", and this factory can never
        // receive null.
        return new VersionCode(String.valueOf(value));
    }

    public static CGSRequestHeader xHostAppVersionCode(int value) {
        return new XVersionCode(String.valueOf(value));
    }
    /**
     * @deprecated Use {@link #xSaltKey(String)}
     */
    @Deprecated
    public static CGSRequestHeader saltKey(String value) {
        return new SaltKey(value);
    }

    public static CGSRequestHeader xSaltKey(String value) {
        // The salt value goes out as given; the replacement header is named X-Salt, not
        // X-Salt-Key.
        return new XSalt(value);
    }

    /**
     * @deprecated Use {@link #xRequestIdHeader()}
     */
    @Deprecated
    public static CGSRequestHeader requestIdHeader() {
        // UUID.toString gives 36 characters in 8-4-4-4-12 form, and removing the four hyphens
        // leaves 32 hex digits. For example, 123e4567-e89b-12d3-a456-426614174000 becomes
        // 123e4567e89b12d3a456426614174000.
        String value = UUID.randomUUID().toString().replace("-", "");
        return new RequestID(value);
    }

    public static CGSRequestHeader xRequestIdHeader() {
        // Unlike requestIdHeader, this keeps the hyphens, so the id has the full 36-character
        // form; each call draws a new random UUID.
        String value = UUID.randomUUID().toString();
        return new XRequestID(value);
    }

    /**
     * Uses the caller's id as it is, with no hyphen removal or format check, and builds the
     * deprecated requestId header.
     */
    public static CGSRequestHeader requestIdHeader(String value) {
        return new RequestID(value);
    }

    /**
     * Works like the overload above but for X-Request-Id; null is rejected by the base
     * constructor.
     */
    public static CGSRequestHeader xRequestIdHeader(String value) {
        return new XRequestID(value);
    }

    /**
     * Guard Token
     */

    public static CGSRequestHeader xGuardTokenHeader(String value) {
        return new XGuardToken(value);
    }

    public static final class ContentLanguage extends CGSRequestHeader {
        /**
         * Header names are public constants, so other code can match or set them without building
         * an instance.
         */
        public static final String headerName = "Content-Language";

        public ContentLanguage(String value) {
            super(headerName, value);
        }
    }

    public static final class XPlatform extends CGSRequestHeader {
        public static final String headerName = "X-Platform";
        /**
         * Created once, when XPlatform is first initialized; xPlatform() returns it on every call.
         */
        private static final XPlatform Instance = new XPlatform();

        private XPlatform() {
            // The value is fixed, so this header's factory takes no argument.
            super(headerName, "2");
        }
    }

    @Deprecated
    public static final class Platform extends CGSRequestHeader {
        public static final String headerName = "platform";
        private static final Platform Instance = new Platform();

        private Platform() {
            super(headerName, "2");
        }
    }

    @Deprecated
    public static class DeviceID extends CGSRequestHeader {
        public static final String headerName = "Device-Id";

        private DeviceID(String value) {
            super(headerName, value);
        }
    }

    public static class XDeviceID extends CGSRequestHeader {
        public static final String headerName = "X-Device-Id";

        private XDeviceID(String value) {
            super(headerName, value);
        }
    }

    @Deprecated
    public static final class UtcOffsetSeconds extends CGSRequestHeader {
        public static final String headerName = "Utc-Offset-Seconds";

        private UtcOffsetSeconds(String value) {
            super(headerName, value);
        }
    }

    public static final class XTZOffset extends CGSRequestHeader {
        public static final String headerName = "X-TZ-Offset";

        private XTZOffset(String value) {
            super(headerName, value);
        }
    }

    @Deprecated
    public static final class HostApp extends CGSRequestHeader {
        public static final String headerName = "Host-App";

        private HostApp(String value) {
            super(headerName, value);
        }
    }

    public static final class XHostApp extends CGSRequestHeader {
        public static final String headerName = "X-Host-App";

        private XHostApp(String value) {
            super(headerName, value);
        }
    }

    @Deprecated
    public static final class HostAppVersion extends CGSRequestHeader {
        public static final String headerName = "Host-App-Version";

        private HostAppVersion(String value) {
            super(headerName, value);
        }
    }

    public static final class XHostAppVersion extends CGSRequestHeader {
        public static final String headerName = "X-Host-App-Version";

        private XHostAppVersion(String value) {
            super(headerName, value);
        }
    }

    @Deprecated
    public static final class HostAppChannel extends CGSRequestHeader {
        public static final String headerName = "Host-App-Channel";

        private HostAppChannel(String value) {
            super(headerName, value);
        }
    }

    public static final class XHostAppChannel extends CGSRequestHeader {
        public static final String headerName = "X-Host-App-Channel";

        private XHostAppChannel(String value) {
            super(headerName, value);
        }
    }

    @Deprecated
    public static final class TmxSession extends CGSRequestHeader {
        public static final String headerName = "Tmx-Session";

        private TmxSession(String value) {
            super(headerName, value);
        }
    }

    public static final class XTmxSession extends CGSRequestHeader {
        public static final String headerName = "X-Tmx-Session";

        private XTmxSession(String value) {
            super(headerName, value);
        }
    }

    public static final class XTTDeviceId extends CGSRequestHeader {
        /**
         * This name is lower case, unlike the other X- names; the constant is used exactly as
         * written.
         */
        public static final String headerName = "x-tt-device-id";

        private XTTDeviceId(String value) {
            super(headerName, value);
        }
    }


    @Deprecated
    public static final class SDKVersions extends CGSRequestHeader {
        public static final String headerName = "sdkVersions";

        private SDKVersions(String value) {
            super(headerName, value);
        }
    }

    public static final class XSDKVersion extends CGSRequestHeader {
        public static final String headerName = "X-Sdk-Version";

        private XSDKVersion(String value) {
            super(headerName, value);
        }
    }

    @Deprecated
    public static final class SDKVersion extends CGSRequestHeader {
        public static final String headerName = "sdkVersion";

        private SDKVersion(String value) {
            super(headerName, value);
        }
    }

    public static final class XIAPSdkVersion extends CGSRequestHeader {
        public static final String headerName = "X-IAP-Sdk-Version";

        private XIAPSdkVersion(String value) {
            super(headerName, value);
        }
    }

    @Deprecated
    public static final class VersionCode extends CGSRequestHeader {
        public static final String headerName = "Version-Code";

        private VersionCode(String value) {
            super(headerName, value);
        }
    }

    public static final class XVersionCode extends CGSRequestHeader {
        public static final String headerName = "X-Version-Code";

        private XVersionCode(String value) {
            super(headerName, value);
        }
    }


    @Deprecated
    public static final class SaltKey extends CGSRequestHeader {
        public static final String headerName = "Salt-Key";

        private SaltKey(String value) {
            super(headerName, value);
        }
    }

    public static final class XSalt extends CGSRequestHeader {
        public static final String headerName = "X-Salt";

        private XSalt(String value) {
            super(headerName, value);
        }
    }

    @Deprecated
    public static final class RequestID extends CGSRequestHeader {
        /**
         * The name is camelCase, and both requestIdHeader factories use it.
         */
        public static final String headerName = "requestId";

        private RequestID(String value) {
            super(headerName, value);
        }
    }

    public static final class XRequestID extends CGSRequestHeader {
        public static final String headerName = "X-Request-Id";

        private XRequestID(String value) {
            super(headerName, value);
        }
    }

    public static final class XGuardToken extends CGSRequestHeader {
        public static final String headerName = "X-Guard-Token";

        private XGuardToken(String value) {
            super(headerName, value);
        }
    }
}
