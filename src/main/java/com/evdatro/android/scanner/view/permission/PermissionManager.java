/*
 * Checks and requests runtime permissions for an Activity or AndroidX Fragment and reports the
 * outcome back to that same object. Below Android M, or when every permission is already held, the
 * request is treated as fully granted at once; otherwise the system dialog is opened through
 * PermissionHelper. Results from a real system request reach this class only when the caller
 * passes them to onPermissionRequestResult. That method sorts the permissions into granted and
 * denied lists, calls PermissionCallback methods when the target implements that interface, and
 * runs the target's Permission-annotated methods whose code matches.
 */
package com.evdatro.android.scanner.view.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PermissionManager {

    private PermissionHelper helper = new PermissionHelper();

    private PermissionManager(){}

    /**
     * Every call returns the same instance; the nested holder class creates it on first access, so
     * class initialization guards its creation.
     */
    public static PermissionManager register(){
        return PermissionProvider.permissionManager;
    }

    private static class PermissionProvider{
        private static PermissionManager permissionManager = new
                PermissionManager();
    }


    /**
     * Activity使用的方法，进行权限检测
     */
    public void requestPermission(Activity activity, int code, String[] permissions){
        if(activity == null){
            throw new RuntimeException("activity is null");
        }
        dispatchRequestPermission(activity,code, permissions);
    }

    public void requestPermission(Fragment fragment, int code, String[] permissions){
        if(fragment == null){
            throw new RuntimeException("fragment is null");
        }
        dispatchRequestPermission(fragment,code, permissions);
    }


    private void dispatchRequestPermission(Object activityOrFragment, int code,
                                           String[] requestPermission){
        // Below Android M, permissions are granted at install time, so the result is reported as
        // granted without asking.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            notifyGrantPermission(activityOrFragment,code,requestPermission);
        }else{
            if(hasPermission(activityOrFragment,requestPermission)){
                notifyGrantPermission(activityOrFragment,code,requestPermission);
            }else{
                helper.requestPermission(activityOrFragment,code,requestPermission);
            }
        }
    }



    /**
     * Returns true only when each permission is granted; an empty array gives true.
     */
    private boolean hasPermission(Object activityOrFragment, String[]
        requestpermission){
        for (String permission : requestpermission) {
            if(ActivityCompat.checkSelfPermission(getContext(activityOrFragment),
                    permission)
                    != PackageManager.PERMISSION_GRANTED){
                return false;
            }
        }
        return true;
    }


    /**
     * Marks every permission as PERMISSION_GRANTED and runs the same result handling as a real
     * system response, so the matching annotated methods run.
     */
    private void notifyGrantPermission(Object target, int requestCode,
                                       String[] requestpermission) {
        int[] grantResults = new int[requestpermission.length];
        for (int i = 0; i < requestpermission.length; i++) {
                grantResults[i] = PackageManager.PERMISSION_GRANTED;
        }
        onPermissionRequestResult(target, requestCode, grantResults,
             requestpermission);
    }

    /**
     * Index i of grantResults must belong to permission i. Every denied permission goes into
     * shouldDeniedPermissions. It also goes into alwaysDeniedPermissions when no rationale should
     * be shown, which usually means a permanent denial, and always happens for a target that is
     * neither Activity nor Fragment, because show stays false.
     */
    public void onPermissionRequestResult(Object target, int requestCode,
                                          int[] grantResults
            ,String[] requestPermissions) {
        List<String> grantedPermissions = new ArrayList<>();
        List<String> alwaysDeniedPermissions = new ArrayList<>();
        List<String> shouldDeniedPermissions = new ArrayList<>();
            final int size = requestPermissions.length;
            for (int i = 0; i < size; i++) {
                String requestPermission = requestPermissions[i];
                if(grantResults[i] == PackageManager.PERMISSION_GRANTED){
                    grantedPermissions.add(requestPermission);
                }else{
                    boolean show = false;
                    if (target instanceof Activity) {
                        show = ActivityCompat.shouldShowRequestPermissionRationale(
                                (Activity) target, requestPermission);
                    }else if (target instanceof Fragment) {
                        show = ((Fragment) target).shouldShowRequestPermissionRationale
                                (requestPermission);
                    }
                    shouldDeniedPermissions.add(requestPermission);
                    if (!show) {
                        alwaysDeniedPermissions.add(requestPermission);
                    }
            }
        }
        // onPermissionReject fires for any denial, so one request can trigger both
        // onPermissionReject and onPermissionDenied.
        if (!shouldDeniedPermissions.isEmpty()) {
            if (target instanceof PermissionCallback) {
                ((PermissionCallback) target).onPermissionReject(requestCode
                        , shouldDeniedPermissions);
            }
        }
        // onPermissionDenied fires only when nothing at all was granted.
        if (!alwaysDeniedPermissions.isEmpty() && grantedPermissions.isEmpty()) {
            if (target instanceof PermissionCallback) {
                ((PermissionCallback) target).onPermissionDenied(requestCode,
                        alwaysDeniedPermissions);
            }
        }
        // Example: CAMERA granted and READ denied without a rationale gives granted=[CAMERA] and
        // alwaysDenied=[READ]. onPermissionReject then gets [READ], but neither onPermissionDenied
        // nor the annotated methods run.
        if(!grantedPermissions.isEmpty() && alwaysDeniedPermissions.isEmpty()){
            handlePermissionGranted(target,requestCode, grantedPermissions);
        }
    }

    /**
     * Only methods declared on the target's own class are searched, not inherited ones; each one
     * whose Permission code equals requestCode is invoked with no arguments.
     */
    private void handlePermissionGranted(Object target, int requestCode,
                                           List<String> grantedPermissions) {
        Method[] methods = target.getClass().getDeclaredMethods();
        for (Method method : methods) {
            if (method.isAnnotationPresent(Permission.class)
            && method.getAnnotation(Permission.class).code() ==
                    requestCode) {

                    // A matching method that does not return void stops the loop with a
                    // RuntimeException before it is invoked.
                    String type = method.getGenericReturnType().toString();
                    if (!TextUtils.equals(type, "void")) {
                        String message = "方法" + method.getName() + "返回值应该为void";
                        throw new RuntimeException(message);
                    }
                if(!method.isAccessible()){
                    method.setAccessible(true);
                }
                // A failure inside one invoked method is logged, and the loop goes on to the
                // remaining matching methods.
                try {
                    method.invoke(target);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    Log.e("permissionManager", "执行方法失败:" + e.getMessage());
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * A framework or AndroidX Fragment yields its host Activity; any other object is cast to
     * Activity.
     */
    private static Context getContext(Object object){
        if(object instanceof android.app.Fragment) {
            return ((android.app.Fragment)object).getActivity();
        }else if(object instanceof Fragment){
            return ((Fragment) object).getActivity();
        }else{
            return ((Activity)object);
        }
    }

}
