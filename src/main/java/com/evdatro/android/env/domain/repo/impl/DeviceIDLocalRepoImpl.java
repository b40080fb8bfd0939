/*
 * Reads hardware identifiers (serial number, Android ID, IMEI, MAC address) from platform APIs and
 * persists a DeviceID in a SharedPreferences-backed store. Each reader runs inside Result.trying,
 * so a thrown exception, such as a missing permission or too low an API level, comes back as a
 * ModelError instead of propagating. A missing usable value comes back as an empty Option.
 */
package com.evdatro.android.env.domain.repo.impl;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.evdatro.android.env.domain.repo.DeviceIDLocalRepo;
import com.evdatro.android.env.domain.value.DeviceID;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.store.KVStore;
import com.evdatro.android.store.SPKVStore;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;
import com.evdatro.android.unsafe.Cast;

import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;

public final class DeviceIDLocalRepoImpl implements DeviceIDLocalRepo {
    private static final String deviceId = "deviceId";
    private final Context context;

    private final KVStore kvStore;

    public DeviceIDLocalRepoImpl(Context context) {
        // Holding the application context keeps a shorter-lived context, such as an Activity, from
        // being retained by this repo.
        this.context = context.getApplicationContext();
        this.kvStore = new SPKVStore("pxr_sdk_sp", context);
    }

    @Override
    public Result<ModelError, Option<String>> tryGetSerialNO() {
        return Result.<Throwable, Option<String>>trying(() -> {
            String sn = Build.SERIAL;
            // A serial that equals "unknown" or is blank counts as absent.
            if (!"unknown".equals(sn) && sn.trim().length() != 0) {
                return Option.lift(sn);
            }
            return Option.none();
        }).mapLeft(ModelError::fromLocalException);
    }

    @SuppressLint("HardwareIds")
    @Override
    public Result<ModelError, Option<String>> tryGetAndroidID() {
        return Result.<Throwable, Option<String>>trying(() -> {
            // Reads the "android_id" entry through Settings.System and wraps it as is.
            return Option.lift(Settings.System.getString(context.getContentResolver(), "android_id"));
        }).mapLeft(ModelError::fromLocalException);
    }

    @SuppressLint("HardwareIds")
    @Override
    public Result<ModelError, Option<String>> tryGetIMEI() {
        return Result.<Throwable, Object>trying(() -> {
                // Without READ_PHONE_STATE, the exception below ends the chain as a ModelError
                // before any telephony call.
                if (PackageManager.PERMISSION_GRANTED == context.getPackageManager().checkPermission(Manifest.permission.READ_PHONE_STATE, context.getPackageName())) {
                    return Option.lift(context.getSystemService(Context.TELEPHONY_SERVICE)).unsafeGet();
                } else {
                    throw new RuntimeException("READ_PHONE_STATE Not granted");
                }
            }
        ).<TelephonyManager>map(Cast::cast).flatMap(telephonyManager -> Result.<Throwable, Option<String>>trying(() -> {
            // The TelephonyManager is paired with the getDeviceId result so that the fallback step
            // can call getImei on it when the id is empty.
            return Option.lift(telephonyManager.getDeviceId());
        }).map(x -> Tuple2.with(telephonyManager, x))).flatMap(pair -> pair._2.isSome() ?
            Result.lift(pair._2) :
            Result.<Throwable, Option<String>>trying(() -> {
                // getImei is only available from API 26
                if (Build.VERSION.SDK_INT >= 26) {
                    // Reached only when getDeviceId gave an empty Option; below API 26 the
                    // exception turns the whole lookup into an error.
                    return Option.lift(pair._1.getImei());
                } else {
                    throw new RuntimeException("SDK Version is lower");
                }
            })).mapLeft(ModelError::fromLocalException);
    }

    @Override
    public Result<ModelError, Option<String>> tryGetMAC() {
        return Result.<Throwable, Option<String>>trying(() -> {
                // Only the first interface in the enumeration is read.
                NetworkInterface ni = NetworkInterface.getNetworkInterfaces().nextElement();
                byte[] macAddress = ni.getHardwareAddress();
                final StringBuilder buf = new StringBuilder();
                for (byte mac : macAddress) {
                    // Each byte prints as two uppercase hex digits followed by a colon, so bytes
                    // 0x0A and 0xFF give "0A:FF:".
                    buf.append(String.format("%02X:", mac));
                }
                // An interface with an empty hardware address yields an empty Option.
                return (buf.length() > 0) ? Option.lift(buf.toString()) : Option.none();
            }
        ).mapLeft(ModelError::fromLocalException);
    }

    @Override
    public Result<ModelError, DeviceID> saveDeviceID(DeviceID deviceID) {
        // Stored as UTF-8 bytes under "deviceId"; loadDeviceID decodes them the same way.
        return this.kvStore.put(DeviceIDLocalRepoImpl.deviceId, deviceID.value.getBytes(StandardCharsets.UTF_8)).map(ignored -> deviceID).mapLeft(ModelError::fromLocalException);
    }

    @Override
    public Result<ModelError, Option<DeviceID>> loadDeviceID() {
        return this.kvStore.get(DeviceIDLocalRepoImpl.deviceId).map(xs -> xs.map(x -> DeviceID.with(new String(x, StandardCharsets.UTF_8)))).mapLeft(ModelError::fromLocalException);
    }

}
