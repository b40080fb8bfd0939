/*
 * Asks for runtime permissions and hands the system's answer back to the caller.
 * requestPermissions goes through request(): if every permission is already held, the result is
 * reported at once; otherwise a rationale dialog may come first, and then ask() shows the system
 * prompt. The host must pass the system's answer on to the static onRequestPermissionsResult with
 * its receivers. That method sorts the permissions, calls the PermissionCallbacks receivers and
 * runs annotated methods reflectively. After a denial, somePermissionPermanentlyDenied tells
 * whether only the settings screen can still grant. All state lives in the arguments; the class
 * keeps none.
 */
package com.ralrara.android.common.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: ask (with a rationale dialog when the system says one is due), sort the
 * result into granted and denied for the PermissionCallbacks receivers, and, when all were
 * granted, run the receivers' methods marked @AfterPermissionGranted with that request code.
 */
public final class EasyPermissions {

    /**
     * Static methods only, so it is never instantiated.
     */
    private EasyPermissions() {
    }

    /**
     * Extends the platform result callback, so the same Activity or Fragment that gets the
     * system's answer can pass it on and receive the sorted lists.
     */
    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    /**
     * With no permissions at all the loop never runs and the result is true.
     */
    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity host, String rationale, int requestCode, String... perms) {
        request(host, host, rationale, requestCode, perms);
    }

    /**
     * The activity carries the rationale dialog, while the fragment stays the host for rationale
     * checks and the system prompt.
     */
    public static void requestPermissions(Fragment host, String rationale, int requestCode, String... perms) {
        request(host.requireActivity(), host, rationale, requestCode, perms);
    }

    /**
     * If even one permission is missing, all of perms are asked for again, including those already
     * held.
     */
    private static void request(Activity activity, Object host, String rationale, int requestCode, String... perms) {
        if (hasPermissions(activity, perms)) {
            // Nothing to ask: report every permission as granted.
            int[] results = new int[perms.length];
            onRequestPermissionsResult(requestCode, perms, results, host);
            return;
        }
        // The dialog is due if the system wants a rationale for any one of the permissions.
        boolean showRationale = false;
        for (String perm : perms) {
            showRationale |= shouldShowRationale(host, perm);
        }
        // A null or empty rationale skips the dialog even when one is due, and the prompt appears
        // at once.
        if (showRationale && rationale != null && !rationale.isEmpty()) {
            new AlertDialog.Builder(activity)
                    .setMessage(rationale)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> ask(host, requestCode, perms))
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                        // Declining the rationale counts as denying every permission asked.
                        int[] results = new int[perms.length];
                        // The result goes to the host as the only receiver, exactly as if the
                        // system had denied every permission.
                        java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
                        onRequestPermissionsResult(requestCode, perms, results, host);
                    })
                    .show();
        } else {
            ask(host, requestCode, perms);
        }
    }

    /**
     * The Fragment overload is deprecated, but it sends the answer to the fragment's own
     * onRequestPermissionsResult.
     */
    @SuppressWarnings("deprecation")
    private static void ask(Object host, int requestCode, String[] perms) {
        if (host instanceof Fragment) {
            ((Fragment) host).requestPermissions(perms, requestCode);
        } else {
            // A host that is not a Fragment is an Activity, since the public entry points accept
            // only those two types.
            ActivityCompat.requestPermissions((Activity) host, perms, requestCode);
        }
    }

    private static boolean shouldShowRationale(Object host, String perm) {
        if (host instanceof Fragment) {
            return ((Fragment) host).shouldShowRequestPermissionRationale(perm);
        }
        return ActivityCompat.shouldShowRequestPermissionRationale((Activity) host, perm);
    }

    /**
     * Sorts the system's answer for each receiver: granted ones to onPermissionsGranted, denied
     * ones to onPermissionsDenied (each only when not empty), then, if none was denied, the
     * receivers' @AfterPermissionGranted(requestCode) methods.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // Reads grantResults by the same index, so the two arrays must be in step. If the system
        // returns both empty, both lists stay empty and nothing is called.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        // Example: [CAMERA, RECORD_AUDIO] with [0, -1] gives granted [CAMERA] and denied
        // [RECORD_AUDIO]. Both callbacks fire, and the annotated methods don't run.
        for (Object receiver : receivers) {
            if (receiver instanceof PermissionCallbacks) {
                if (!granted.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
                }
                if (!denied.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
                }
            }
            // This check is outside the PermissionCallbacks test, so receivers that don't
            // implement the interface still get their annotated methods run.
            if (!granted.isEmpty() && denied.isEmpty()) {
                runAnnotatedMethods(receiver, requestCode);
            }
        }
    }

    /**
     * True when one of the denied permissions can no longer be asked for (the system shows no
     * prompt and no rationale any more), so only the settings screen can grant it.
     */
    public static boolean somePermissionPermanentlyDenied(Activity host, List<String> deniedPermissions) {
        return permanentlyDenied(host, deniedPermissions);
    }

    public static boolean somePermissionPermanentlyDenied(Fragment host, List<String> deniedPermissions) {
        return permanentlyDenied(host, deniedPermissions);
    }

    /**
     * Returns true at the first denied permission with no rationale due. An empty list gives
     * false. Before any prompt, the system also reports no rationale, so this is only meaningful
     * after a denial.
     */
    private static boolean permanentlyDenied(Object host, List<String> deniedPermissions) {
        for (String perm : deniedPermissions) {
            if (!shouldShowRationale(host, perm)) {
                return true;
            }
        }
        return false;
    }

    private static void runAnnotatedMethods(Object receiver, int requestCode) {
        // Walks up the class chain, stopping before Object, so annotated methods declared in
        // superclasses run too.
        for (Class<?> clazz = receiver.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
            for (Method method : clazz.getDeclaredMethods()) {
                AfterPermissionGranted annotation = method.getAnnotation(AfterPermissionGranted.class);
                // Only methods with no parameters run; an annotated method that takes parameters
                // is silently skipped.
                if (annotation != null && annotation.value() == requestCode && method.getParameterTypes().length == 0) {
                    try {
                        // getDeclaredMethods includes private methods, which need access opened
                        // before invoke.
                        method.setAccessible(true);
                        method.invoke(receiver);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        // An exception thrown by the method is wrapped and rethrown, and any
                        // annotated methods not yet reached don't run.
                        throw new RuntimeException("cannot run " + method, e);
                    }
                }
            }
        }
    }
}
