/*
 * Keeps HTTP settings in static fields shared by the whole process and routes requests to native
 * routines. sendAsync and requestSync both test the URL against one decoded prefix, taking the
 * secondary path when it matches and the primary path otherwise. The async form runs a task on a
 * new thread, while the sync form calls the native request directly and returns its bytes.
 */
package ai.security.risk;

import ai.security.codec.StringDecoder;
import ai.security.jni.NativeBridge;
import ai.security.annotation.ARP_RISK;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.TrustManager;

public class RiskHttp {
    public static final String LOG_TAG = "AvrRisk";

    /**
     * Passed through unchanged to the native request routines as their first argument.
     */
    public static final int FLAG_PRIMARY = 0;
    public static final int FLAG_SECONDARY = 1;

    /**
     * Each setter overwrites the previous value with no merging, and it is read by every later
     * request in the process.
     */
    public static String baseUrl;

    public static Map<String, String> headers;

    public static Map<String, String> urlParams;

    public static HostnameVerifier hostnameVerifier;

    public static TrustManager[] trustManagers;

    private static final String encodedStrings = "IHJlcyBjb2RlOg==~YXBwbGljYXRpb24vb2N0ZXQtc3RyZWFt~YXBwbGljYXRpb24vanNvbg==~Ki8q~UE9TVA==~Jg==~VXNlci1BZ2VudA==~QVZSLVJJU0s=~YWNjZXB0~aHR0cHM6Ly8=~Q29udGVudC10eXBl~QXZyUmlzaw==~YW5kcm9pZC5wZXJtaXNzaW9uLklOVEVSTkVU~a2VlcC1BbGl2ZQ==~R0VU~anNvbg==~Y29ubmVjdGlvbg==~VExT~PQ==~Pw==~ZmFpbCBvbiBmZXRjaGluZyA=~";

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static void setHeaders(Map<String, String> headers) {
        RiskHttp.headers = headers;
    }

    public static void setUrlParams(Map<String, String> urlParams) {
        RiskHttp.urlParams = urlParams;
    }

    public static void setHostnameVerifier(HostnameVerifier hnVerifier) {
        hostnameVerifier = hnVerifier;
    }

    public static void setTrustManagers(TrustManager[] trustManagers) {
        RiskHttp.trustManagers = trustManagers;
    }

    @ARP_RISK
    public static URLConnection openConnection(String urlStr, String method) throws IOException {
        return (URLConnection) NativeBridge.l(5, urlStr, method);
    }

    @ARP_RISK
    public static byte[] readBody(HttpURLConnection conn, int flag, byte[] data) {
        return (byte[]) NativeBridge.l(6, conn, flag, data);
    }

    @ARP_RISK
    public static byte[] requestPrimary(int flag, String urlStr, byte[] data, String method) {
        return (byte[]) NativeBridge.l(7, flag, urlStr, data, method);
    }

    @ARP_RISK
    public static byte[] requestSecondary(int flag, String urlStr, byte[] data, String method) {
        return (byte[]) NativeBridge.l(8, flag, urlStr, data, method);
    }

    /**
     * Each call builds its own single-thread executor, so separate calls run in parallel on
     * separate threads; urlStr must not be null.
     */
    public static void sendAsync(int flag, String urlStr, byte[] data, String method) {
        // The prefix is decoded from offset 151 ^ 18 = 133; matching URLs go to DispatchTaskC, all
        // others to DispatchTaskB.
        if (urlStr.startsWith(StringDecoder.decode(encodedStrings, 151 ^ "ai/security/risk/A".length()).toString())) {
            Executors.newSingleThreadExecutor().execute(new DispatchTaskC(flag, urlStr, data, method));
        } else {
            Executors.newSingleThreadExecutor().execute(new DispatchTaskB(flag, urlStr, data, method));
        }
    }

    /**
     * Blocks until the chosen native routine returns, and hands back its byte array unchanged.
     */
    public static byte[] requestSync(int flag, String urlStr, byte[] data, String method) {
        return urlStr.startsWith(StringDecoder.decode(encodedStrings, 151 ^ "ai/security/risk/A".length()).toString())
                ? requestSecondary(flag, urlStr, data, method)
                : requestPrimary(flag, urlStr, data, method);
    }

}
