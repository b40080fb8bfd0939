/*
 * Serves as PRDownloader's HTTP client, opening one URLConnection per request with timeouts, a
 * Range header that resumes from the downloaded byte count, the user agent and the request's own
 * headers, then connecting. For https URLs it installs a TLSv1.2 SSLContext whose trust store
 * holds only the CA certificate read from the file at CERTIFICATE, with the default hostname
 * verifier. The other accessors read from the connection stored by connect, so connect must run
 * first; clone returns a fresh instance with no connection.
 */
package com.cytalin.libcommon.downloadmanager;

import android.os.Environment;

import com.downloader.httpclient.HttpClient;
import com.downloader.request.DownloadRequest;
import com.cytalin.libcommon.utility.LogUtil;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;

public class DownloaderHttpClient implements HttpClient {

    private static final String TAG = DownloaderHttpClient.class.getSimpleName();

    /**
     * CA certificate file used for HTTPS downloads
     * */
    public static final String CERTIFICATE = Environment.getExternalStorageDirectory().getPath()
                + "/cert/vendor_ca.crt";

    /**
     * Set by connect and read by the accessors; each instance holds one connection, which is why
     * clone creates a new instance.
     */
    private URLConnection connection;

    @Override
    public HttpClient clone() {
        return new DownloaderHttpClient();
    }

    @Override
    public void connect(DownloadRequest request) throws IOException {
        connection = new URL(request.getUrl()).openConnection();
        connection.setReadTimeout(request.getReadTimeout());
        connection.setConnectTimeout(request.getConnectTimeout());
        // With 1024 bytes already downloaded this sends "bytes=1024-"; with 0 it asks for the
        // whole file.
        connection.addRequestProperty("Range", String.format(Locale.ENGLISH, "bytes=%d-",
                request.getDownloadedBytes()));
        connection.addRequestProperty("User-Agent", request.getUserAgent());
        // Custom headers are added after Range and User-Agent; addRequestProperty appends values
        // instead of replacing them.
        addHeaders(request);

        // The scheme check ignores case and surrounding spaces, and an https URL yields an
        // HttpsURLConnection, so the cast holds.
        if (request.getUrl().trim().toLowerCase().startsWith("https")){
            LogUtil.i(TAG, "HTTPS connection");

            HttpsURLConnection sConnection = (HttpsURLConnection) connection;

            // Delegates every check to the platform default hostname verifier.
            HostnameVerifier hv = new HostnameVerifier() {
                @Override
                public boolean verify(String s, SSLSession sslSession) {
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
                }
            };

            sConnection.setHostnameVerifier(hv);

            // The certificate file is read on every https connect; a missing file ends in the
            // IOException thrown below.
            try(InputStream caInput = new BufferedInputStream(new FileInputStream(CERTIFICATE))){
                // read certificate file
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                Certificate ca = cf.generateCertificate(caInput);

                LogUtil.d(TAG, "ca=" + ((X509Certificate) ca).getSubjectDN());
                LogUtil.d(TAG,ca.getPublicKey().toString());

                // Create a KeyStore containing the trusted CAs
                String keyStoreType = KeyStore.getDefaultType();
                KeyStore keyStore = KeyStore.getInstance(keyStoreType);
                // Loading with null creates an empty store, so the single CA entry added next is
                // the only trusted root.
                keyStore.load(null, null);
                keyStore.setCertificateEntry("ca", ca);

                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init(keyStore);

                SSLContext context = SSLContext.getInstance("TLSv1.2");
                // Null key managers mean no client certificate is offered.
                context.init(null, tmf.getTrustManagers(), new SecureRandom());

                sConnection.setSSLSocketFactory(context.getSocketFactory());
            } catch (FileNotFoundException | KeyManagementException | NoSuchAlgorithmException
                    | CertificateException | KeyStoreException e) {
                LogUtil.e(TAG, e.getLocalizedMessage());
                // Checked security exceptions are wrapped so callers handle only IOException.
                throw new IOException(e);
            }
        }

        connection.connect();
    }

    @Override
    public int getResponseCode() throws IOException {
        // Non-HTTP connections report 0.
        int code = 0;

        if (connection instanceof HttpURLConnection){
            code = ((HttpURLConnection)connection).getResponseCode();
        }

        return code;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return connection.getInputStream();
    }

    /**
     * Nothing is released here; the connection is not disconnected.
     */
    @Override
    public void close() {
    }

    @Override
    public long getContentLength() {
        // A missing header gives null, and Long.parseLong(null) throws NumberFormatException, so
        // both missing and non-numeric values return -1.
        String contentLength = connection.getHeaderField("Content-Length");
        try{
            return Long.parseLong(contentLength);
        }catch(NumberFormatException e){
            return -1;
        }
    }

    @Override
    public String getResponseHeader(String name) {
        return connection.getHeaderField(name);
    }

    /**
     * Each value in a header's list is added as a separate property; a null map or null value list
     * is skipped.
     */
    private void addHeaders(DownloadRequest request){
        HashMap<String, List<String>> headers = request.getHeaders();
        if (headers != null){
            Set<Map.Entry<String, List<String>>> entrySet = headers.entrySet();
            for (Map.Entry<String, List<String>> entry : entrySet){
                String headerName = entry.getKey();
                List<String> headerValues = entry.getValue();
                if (headerValues != null){
                    for (String headerValue : headerValues){
                        connection.addRequestProperty(headerName, headerValue);
                    }
                }
            }
        }
    }

}
