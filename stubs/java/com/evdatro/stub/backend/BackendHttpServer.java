/*
 * Stand-in for the wallet backend's CGS gateway: an HTTPS server on 127.0.0.1 that speaks what
 * network.domain.service.CGSNetworkService writes and reads. POST <root>/api/<endpoint> with a JSON
 * body; a call with a Token header must carry sign = hex SHA-256 of (body + access key); a salted
 * call carries an issued salt in Salt-Key (or X-Salt). Every reply is HTTP 200 with the CGS
 * envelope {"head":{"code","msg","traceCode"},"body":...}; POST <root>/upload takes a multipart
 * file and answers its fileId; GET <root>/download/<name> sends a file the backend offers for
 * download (State slot "downloads": name -> bytes), as its CDN would.
 *
 * start() serves on a free port with a self-signed certificate made by the JDK's keytool, makes
 * this JVM trust that certificate, and puts the server root in the system property
 * "evdatro.cgs.root", the setting that ServerEnv reads.
 */
package com.evdatro.stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class BackendHttpServer {

    /** The setting that points the app's server root at this server. */
    public static final String ROOT_PROPERTY = "evdatro.cgs.root";
    private static final String KEYSTORE_PROPERTY = "evdatro.stub.backend.keystore";
    private static final String BASE_PATH = "/cgs";
    private static final char[] PASSWORD = "stand-in".toCharArray();

    private static HttpsServer server;
    private static String root;

    private BackendHttpServer() {
    }

    /** Starts the server once per JVM and returns its root, e.g. https://127.0.0.1:40123/cgs. */
    public static synchronized String start() {
        if (server != null) {
            return root;
        }
        try {
            KeyStore keyStore = makeKeyStore();
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, PASSWORD);
            SSLContext serverContext = SSLContext.getInstance("TLS");
            serverContext.init(kmf.getKeyManagers(), null, null);

            HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            s.setHttpsConfigurator(new HttpsConfigurator(serverContext));
            s.createContext("/", BackendHttpServer::handle);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-backend-http");
                t.setDaemon(true);
                return t;
            }));
            s.start();
            trustInThisJvm((X509Certificate) keyStore.getCertificate("stub"));
            server = s;
            root = "https://127.0.0.1:" + s.getAddress().getPort() + BASE_PATH;
            System.setProperty(ROOT_PROPERTY, root);
            return root;
        } catch (Exception e) {
            throw new IllegalStateException("stand-in backend server did not start", e);
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        if ("GET".equals(exchange.getRequestMethod()) && exchange.getRequestURI().getPath().startsWith(BASE_PATH + "/download/")) {
            Map<String, byte[]> downloads = Backend.state().slot("downloads", LinkedHashMap::new);
            byte[] file = downloads.get(exchange.getRequestURI().getPath().substring((BASE_PATH + "/download/").length()));
            exchange.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(file == null ? new byte[0] : file);
            }
            return;
        }
        String reply;
        try {
            byte[] raw = readAll(exchange.getRequestBody());
            String path = exchange.getRequestURI().getPath();
            Map<String, String> rawHeaders = new HashMap<>();
            exchange.getRequestHeaders().forEach((k, v) -> rawHeaders.put(k, v.isEmpty() ? "" : v.get(0)));
            Map<String, String> headers = Backend.lowerCase(rawHeaders);
            if (!"POST".equals(exchange.getRequestMethod())) {
                throw new Backend.Failure(Backend.CODE_BAD_REQUEST, "Only POST is served.");
            }
            JsonElement body;
            if (path.equals(BASE_PATH + "/upload")) {
                body = upload(raw, headers);
            } else if (path.startsWith(BASE_PATH + "/api/")) {
                body = api(path.substring((BASE_PATH + "/api").length()), new String(raw, StandardCharsets.UTF_8), headers);
            } else {
                throw new Backend.Failure(Backend.CODE_NOT_FOUND, "This service is not available: " + path);
            }
            reply = Backend.envelope(Backend.CODE_OK, "", body);
        } catch (Backend.Failure f) {
            reply = Backend.envelope(f.code, f.getMessage(), null);
        } catch (RuntimeException e) {
            reply = Backend.envelope(Backend.CODE_SERVER_ERROR, "Something went wrong, please try again later.", null);
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static JsonElement api(String endpoint, String json, Map<String, String> headers) {
        State.Session session = null;
        String token = headers.get("token");
        if (token != null) {
            session = Backend.state().sessionByToken(token);
            if (session == null) {
                throw new Backend.Failure(Backend.CODE_TOKEN_EXPIRED, "Your session has expired, please log in again.");
            }
            if (!sha256Hex(json + session.accessKey).equals(headers.get("sign"))) {
                throw new Backend.Failure(Backend.CODE_BAD_REQUEST, "The request signature is not valid.");
            }
        }
        String salt = headers.containsKey("x-salt") ? headers.get("x-salt") : headers.get("salt-key");
        if (salt != null && !Backend.state().salts.containsKey(salt)) {
            throw new Backend.Failure(Backend.CODE_BAD_REQUEST, "The request salt is not valid, please try again.");
        }
        return Backend.dispatch(endpoint, Backend.parse(json), headers, session, salt);
    }

    /** Keeps the uploaded file in State (slot "files": fileId -> bytes) and answers its fileId. */
    private static JsonElement upload(byte[] raw, Map<String, String> headers) {
        State.Session session = Backend.state().sessionByToken(headers.get("token"));
        if (session == null) {
            throw new Backend.Failure(Backend.CODE_TOKEN_EXPIRED, "Your session has expired, please log in again.");
        }
        String contentType = headers.getOrDefault("content-type", "");
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            throw new Backend.Failure(Backend.CODE_BAD_REQUEST, "A multipart upload is expected.");
        }
        byte[] delimiter = ("\r\n--" + contentType.substring(b + "boundary=".length()).trim()).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
        int end = start < 0 ? -1 : indexOf(raw, delimiter, start);
        if (end < 0) {
            throw new Backend.Failure(Backend.CODE_BAD_REQUEST, "The upload could not be read.");
        }
        byte[] file = java.util.Arrays.copyOfRange(raw, start + 4, end);
        String fileId;
        synchronized (Backend.state()) {
            Map<String, byte[]> files = Backend.state().slot("files", LinkedHashMap::new);
            fileId = Backend.state().randomHex(12);
            files.put(fileId, file);
        }
        JsonObject body = new JsonObject();
        body.addProperty("fileId", fileId);
        return body;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static String sha256Hex(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * A self-signed key pair for 127.0.0.1, made with the JDK's keytool once per JVM (the file is
     * named in a system property, so servers of other class loaders use the same certificate).
     */
    private static KeyStore makeKeyStore() throws Exception {
        String path = System.getProperty(KEYSTORE_PROPERTY);
        if (path == null || !new File(path).exists()) {
            File file = File.createTempFile("stub-backend", ".p12");
            file.delete();
            file.deleteOnExit();
            String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
            Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048",
                    "-validity", "30", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1",
                    "-storetype", "PKCS12", "-keystore", file.getPath(),
                    "-storepass", new String(PASSWORD), "-keypass", new String(PASSWORD))
                    .redirectErrorStream(true).start();
            readAll(p.getInputStream());
            if (p.waitFor() != 0) {
                throw new IllegalStateException("keytool failed");
            }
            path = file.getPath();
            System.setProperty(KEYSTORE_PROPERTY, path);
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(path)) {
            ks.load(in, PASSWORD);
        }
        return ks;
    }

    /** This JVM's HTTPS clients trust the stand-in's certificate besides the usual ones. */
    private static void trustInThisJvm(X509Certificate cert) throws Exception {
        KeyStore only = KeyStore.getInstance(KeyStore.getDefaultType());
        only.load(null, null);
        only.setCertificateEntry("stub", cert);
        X509TrustManager stub = trustManager(only);
        X509TrustManager usual = trustManager(null);
        X509TrustManager both = new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                usual.checkClientTrusted(chain, authType);
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                try {
                    stub.checkServerTrusted(chain, authType);
                } catch (CertificateException e) {
                    usual.checkServerTrusted(chain, authType);
                }
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                List<X509Certificate> all = new java.util.ArrayList<>(java.util.Arrays.asList(usual.getAcceptedIssuers()));
                all.add(cert);
                return all.toArray(new X509Certificate[0]);
            }
        };
        SSLContext client = SSLContext.getInstance("TLS");
        client.init(null, new TrustManager[]{both}, null);
        HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
    }

    private static X509TrustManager trustManager(KeyStore ks) throws Exception {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);
        for (TrustManager tm : tmf.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }
        throw new IllegalStateException("no X509TrustManager");
    }
}
