/*
 * Builds LocationManager instances wired to a caller's callback for an Activity, a Fragment or a
 * Service. The Activity and Fragment entry points go through createLocationManager. It stores the
 * callback in a static field and wraps it in a listener that forwards only location and failure
 * events. It then builds the manager through create with a custom-dialog configuration, remembers
 * it weakly and starts it. cancel later destroys the most recently created manager if it is still
 * reachable, while the Service variant builds a silent manager and leaves starting it to the
 * caller.
 */
package com.evdatro.lego.android.base.utils.location;

import android.app.Activity;
import android.app.Service;
import android.location.Location;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evdatro.lego.android.base.utils.location.configuration.Configurations;
import com.evdatro.lego.android.base.utils.location.listener.LocationCallback;
import com.evdatro.lego.android.base.utils.location.listener.LocationListener;
import com.evdatro.lego.android.base.utils.location.providers.dialogprovider.DialogProvider;

import java.lang.ref.WeakReference;

public class LocationUtils {
    /**
     * Held weakly so this class does not keep the manager alive; cancel can reach it only while
     * something else still holds the instance returned to the caller.
     */
    private static WeakReference<LocationManager> locationManager = new WeakReference<>(null);
    /**
     * Shared by every call: each createLocationManager overwrites it, and listeners read it only
     * when an event fires, so events from any manager go to the callback passed most recently.
     */
    private static LocationCallback locationCallback;

    /**
     * 获取定位对象
     * @param activity Activity对象
     * @param locationResult 自定义回调
     * @param permissionMessage 定位权限提示语
     * @param dialog 自定义弹出框
     */
    public static LocationManager getLocation(Activity activity, LocationCallback locationResult, String permissionMessage, DialogProvider dialog){
        // Passes an empty GPS message, so customDialogConfiguration sets neither a GPS message nor
        // a GPS dialog and the dialog is used only for the permission rationale.
        return createLocationManager(activity, null, locationResult, permissionMessage,"", dialog);
    }

    public static LocationManager getLocationByGps(Activity activity, LocationCallback locationResult, String permissionMessage, String gpsMessage,DialogProvider dialog){
        return createLocationManager(activity, null, locationResult, permissionMessage, gpsMessage,dialog);
    }

    /**
     * 获取定位对象
     * @param fragment Fragment对象
     * @param locationResult 自定义回调
     * @param permissionMessage 定位权限提示语
     * @param gpsMessage GPS提示语
     * @param dialog 自定义弹出框
     */
    public static LocationManager getLocation(Fragment fragment, LocationCallback locationResult, String permissionMessage, String gpsMessage, DialogProvider dialog){
        return createLocationManager(null, fragment, locationResult, permissionMessage, gpsMessage,dialog);
    }

    private static LocationManager createLocationManager(Activity activity, Fragment fragment, LocationCallback locationResult, String permissionMessage, String gpsMessage, DialogProvider dialog) {
        locationCallback = locationResult;
        // Only onLocationChanged and onLocationFailed reach the caller; permission, process-type
        // and provider status events are dropped here.
        LocationListener listener = new LocationListener() {
            @Override
            public void onProcessTypeChanged(int processType) {

            }

            @Override
            public void onLocationChanged(Location location) {
                locationCallback.onLocationChanged(location);

            }

            @Override
            public void onLocationFailed(int type) {
                locationCallback.onLocationFailed(type);
            }

            @Override
            public void onPermissionGranted(boolean alreadyHadPermission) {

            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {

            }

            @Override
            public void onProviderEnabled(String provider) {

            }

            @Override
            public void onProviderDisabled(String provider) {

            }
        };
        LocationManager manager = create(activity, fragment, listener, permissionMessage, gpsMessage, dialog);
        locationManager = new WeakReference<>(manager);
        // Start the location request right away
        manager.get();
        return manager;
    }


    public static void  cancel() {
        LocationManager manager = locationManager.get();
        if (manager != null){
            manager.onDestroy();
        }
    }

    public static LocationManager create(Activity activity, Fragment fragment, LocationListener locationListener, String permissionMessage, String gpsMessage, DialogProvider dialog) {
        // One of activity or fragment must be non-null; with only a Fragment, requireContext
        // throws IllegalStateException if it is not attached.
        LocationManager.Builder builder =  new LocationManager.Builder(activity != null
                        ? activity.getApplicationContext()
                        : fragment.requireContext().getApplicationContext())
                .configuration(Configurations.customDialogConfiguration(permissionMessage, gpsMessage, dialog))
                .notify(locationListener);
        // When both are given the Activity is used and the fragment is ignored.
        if (activity != null) {
            builder.activity(activity);
        } else if (fragment != null) {
            builder.fragment(fragment);
        }
        return builder.build();
    }


    public static LocationManager create(Service service, LocationListener listener) {
        // silentConfiguration(false) shows no dialogs and does not keep tracking; the manager is
        // not started here, so the caller must call get on it.
        LocationManager locationManager =  new LocationManager.Builder(service.getApplicationContext())
                .configuration(Configurations.silentConfiguration(false))
                .notify(listener)
                .build();
        return locationManager;
    }



}
