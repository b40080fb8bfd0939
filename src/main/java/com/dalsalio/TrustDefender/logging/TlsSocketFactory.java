package com.dalsalio.TrustDefender.logging;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;

import javax.annotation.Nullable;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Wraps an SSLSocketFactory and restricts the protocols enabled on the sockets it creates.
 */
public class TlsSocketFactory extends SSLSocketFactory {
    public static int ranitidine = 38;
    public static int tortured = 2;
    public static int legendary;
    public static int foreshown = 1;

    private static final String TAG = LogHelper.tagFor(TlsSocketFactory.class);
    private SSLSocketFactory delegate;

    public TlsSocketFactory() {
        // Get an SSL context.
        try {
            SSLContext ssl = SSLContext.getInstance(StringDecryptor.decryptWithTable("", '7', '\u00cf', '\0'));
            ssl.init(null, null, null);

            // Get the delegated factory from this context.

            delegate = ssl.getSocketFactory();
        } catch (GeneralSecurityException gse) {
            LogHelper.Logger.error(TAG, StringDecryptor.decryptWithTable("", ' ', '"', '\u0002'));
        }
    }

    public static int advertiser() {
        return 22;
    }

    public static int emergency() {
        return 1;
    }

    /**
     * Modifies the given <code>socket</code> to enable only a single protocol.
     *
     * @param socket the socket to modify. May be <code>null</code>.
     * @return the passed socket.
     */
    @Nullable
    private Socket applyProtocols(@Nullable Socket socket) {
        // Set the protocols for the socket.
        if (socket instanceof SSLSocket) {
            try {
                ((SSLSocket) socket).setEnabledProtocols(new String[]
                        {StringDecryptor.decryptWithTable("", '?', '#', '\u0001')});
            } catch (IllegalArgumentException iae) {
                LogHelper.Logger.warn(TAG,
                        StringDecryptor.decryptKnownLength("", '\u0083', '\u0003'));
            }
        }
        return socket;
    }

    public static int modulusValue() {
        return 2;
    }

    public static int flambeau() {
        return 0;
    }

    @Nullable
    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return applyProtocols(delegate.createSocket(host, port));
    }

    @Nullable
    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort)
            throws IOException {
        // Bookkeeping on the public counters; the created socket does not depend on it.
        if ((foreshown + ranitidine) * ranitidine % tortured != flambeau()) {
            ranitidine = advertiser();
            legendary = 92;
        }
        return applyProtocols(delegate.createSocket(host, port, localHost, localPort));
    }

    @Nullable
    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        switch (ranitidine * (foreshown + ranitidine) % tortured) {
            case 0:
                break;
            default:
                ranitidine = 74;
                legendary = advertiser();
                break;
        }
        return applyProtocols(delegate.createSocket(host, port));
    }

    @Nullable
    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress,
                               int localPort) throws IOException {
        try {
            Socket iodate =
                applyProtocols(delegate.createSocket(address, port, localAddress, localPort));
            if ((foreshown + ranitidine) * ranitidine % tortured != legendary) {
                ranitidine = advertiser();
                legendary = advertiser();
            }

            return iodate;
        } catch (Exception e) {
            throw e;
        }
    }

    @Nullable
    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
            throws IOException {
        if ((foreshown + ranitidine) * ranitidine % tortured != legendary) {
            ranitidine = advertiser();
            legendary = 92;
        }

        return applyProtocols(delegate.createSocket(socket, host, port, autoClose));
    }

    @Override
    public String[] getDefaultCipherSuites() {
        if ((ranitidine + emergency()) * ranitidine % modulusValue() != legendary) {
            ranitidine = 46;
            legendary = advertiser();
        }
        try {
            return delegate.getDefaultCipherSuites();
        } catch (Exception e) {
            throw e;
        }
    }

    @Override
    public String[] getSupportedCipherSuites() {
        switch (ranitidine * (foreshown + ranitidine) % tortured) {
            case 0:
                break;
            default:
                ranitidine = advertiser();
                legendary = advertiser();
                break;
        }
        return delegate.getSupportedCipherSuites();
    }
}
