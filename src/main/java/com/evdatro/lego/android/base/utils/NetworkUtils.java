/*
 * Answers questions about the active network from ConnectivityManager and lists local addresses
 * from NetworkInterface. The connection and type checks read the active NetworkInfo and return
 * false when the service or the active network is absent. isAvailable runs isConnected first and
 * then checks the active network's capabilities. getIPAddress walks the interfaces directly and
 * turns any error into an empty string.
 */
package com.evdatro.lego.android.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Network state of the device.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    private static ConnectivityManager cm() {
        return (ConnectivityManager) Utils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @SuppressWarnings("deprecation")
    private static NetworkInfo activeInfo() {
        ConnectivityManager cm = cm();
        // Null both when the service is missing and when no network is active, and callers read
        // either case as "not connected".
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    @SuppressWarnings("deprecation")
    public static boolean isConnected() {
        NetworkInfo info = activeInfo();
        return info != null && info.isConnected();
    }

    /**
     * Connected, and the active network says it reaches the internet.
     */
    public static boolean isAvailable() {
        if (!isConnected()) {
            return false;
        }
        ConnectivityManager cm = cm();
        // Reached only after isConnected passed, and that already returned false when cm() was
        // null.
        Network network = cm.getActiveNetwork();
        NetworkCapabilities caps = network == null ? null : cm.getNetworkCapabilities(network);
        // Without capability details the connection is taken at its word.
        return caps == null || caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    @SuppressWarnings("deprecation")
    public static boolean isWifiConnected() {
        NetworkInfo info = activeInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    @SuppressWarnings("deprecation")
    public static boolean is4G() {
        NetworkInfo info = activeInfo();
        // The subtype is compared with the LTE network type here and with NR in is5G, so any other
        // subtype, or a non-mobile network, gives false.
        return info != null && info.isAvailable() && info.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE;
    }

    @SuppressWarnings("deprecation")
    public static boolean is5G() {
        NetworkInfo info = activeInfo();
        return info != null && info.isAvailable() && info.getSubtype() == TelephonyManager.NETWORK_TYPE_NR;
    }

    /**
     * The first non-loopback address of an interface that is up, IPv4 or IPv6 as asked; "" when
     * there is none.
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Interfaces that are down or loopback are skipped, and loopback addresses on the
                // remaining interfaces are skipped too.
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address.isLoopbackAddress()) {
                        continue;
                    }
                    boolean isIPv4 = address instanceof Inet4Address;
                    // Only the first address of the requested family is returned, so interface
                    // order decides which one that is.
                    if (useIPv4 == isIPv4) {
                        String host = address.getHostAddress();
                        if (!isIPv4) {
                            int index = host.indexOf('%');
                            // Drops the scope after '%' and upper-cases the hex, so fe80::1%wlan0
                            // gives FE80::1.
                            host = (index < 0 ? host : host.substring(0, index)).toUpperCase();
                        }
                        return host;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no address matches or when enumeration threw, including when
        // getNetworkInterfaces returns null.
        return "";
    }
}
