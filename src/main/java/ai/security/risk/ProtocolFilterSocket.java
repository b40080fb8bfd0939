/*
 * Wraps an SSLSocket and narrows which protocols and cipher suites it will use. The constructor
 * starts from the wrapped socket's enabled lists or its full supported lists. It removes fixed
 * protocol names and every cipher suite that matches a decoded pattern, then applies the results
 * through the superclass. Later calls that request exactly one particular protocol are widened to
 * a filtered list instead. The enabledMode flag chosen at construction decides both the starting
 * lists and where that later list is read from.
 */
package ai.security.risk;

import ai.security.bridge.RiskBridge;
import ai.security.codec.StringDecoder;

import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import javax.net.ssl.SSLSocket;

public class ProtocolFilterSocket extends BaseSslSocket {

    private static final String encodedStrings = "U1NMdjI=~U1NMdjM=~VGxzT25seVNvY2tldEZhY3Rvcnk=~VExTdjE=~LiooX0RFU3xESF98RFNTfEVYUE9SVHxNRDV8TlVMTHxSQzR8VExTX0ZBTExCQUNLX1NDU1YpLio=~LiooRVhQT1JUfE5VTEwpLio=~VExTdjEuMQ==~U1NMIHN0dWNrIHdpdGggcHJvdG9jb2wgYXZhaWxhYmxlIGZvciA=~";

    /**
     * Fixed at construction: true bases filtering on the socket's currently enabled lists, false
     * on everything it supports.
     */
    public final boolean enabledMode;
    public final SocketFactory factory;

    public ProtocolFilterSocket(SocketFactory factory, SSLSocket socket, boolean enabledMode) {
        super(factory, socket);
        this.factory = factory;
        this.enabledMode = enabledMode;

        if (enabledMode) {
            //只获取apk使用sslSocket.setEnabledProtocols使用过的协议，除开某些协议，再set进去
            ArrayList<String> prots = new ArrayList<String>(Arrays.asList(socket.getEnabledProtocols()));
            // List.remove(Object) drops only the first match and does nothing when the name is
            // absent, so a protocol the socket lacks causes no error.
            prots.remove(StringDecoder.decodeWith(encodedStrings, 0).toString());
            prots.remove(StringDecoder.decodeWith(encodedStrings, 9).toString());
            super.setEnabledProtocols(prots.toArray(new String[prots.size()]));
            
            ArrayList<String> ciphs = new ArrayList<String>(10);
            // A cipher is kept only when the pattern does not match its whole name; matches()
            // needs a full-string match, not a substring.
            Pattern patern = Pattern.compile(StringDecoder.decodeWith(encodedStrings, 133).toString());
            for (String cipher : socket.getEnabledCipherSuites()) {
                if (!patern.matcher(cipher).matches()) {
                    ciphs.add(cipher);
                }
            }
            super.setEnabledCipherSuites(ciphs.toArray(new String[ciphs.size()]));
        } else {
            //获取支持的全部协议，除开某些协议，再set进去
            ArrayList<String> prots = new ArrayList<String>(Arrays.asList(socket.getSupportedProtocols()));
            prots.remove(StringDecoder.decodeWith(encodedStrings, 0).toString());
            prots.remove(StringDecoder.decodeWith(encodedStrings, 9).toString());
            // On API level N and above, two more protocol names are removed, and only in this
            // supported-lists branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                prots.remove(StringDecoder.decodeWith(encodedStrings, 47).toString());
                prots.remove(StringDecoder.decodeWith(encodedStrings, 158).toString());
            }
            super.setEnabledProtocols(prots.toArray(new String[prots.size()]));

            ArrayList<String> ciphs = new ArrayList<String>(10);
            // Uses a different pattern from the enabled-mode branch, so the two modes keep
            // different cipher sets.
            Pattern patern = Pattern.compile(StringDecoder.decodeWith(encodedStrings, 56).toString());
            for (String cipher : socket.getSupportedCipherSuites()) {
                if (!patern.matcher(cipher).matches()) {
                    ciphs.add(cipher);
                }
            }
            super.setEnabledCipherSuites(ciphs.toArray(new String[ciphs.size()]));
        }
    }

    //只请求单个特定协议时，改用过滤后的协议列表
    @Override
    public void setEnabledProtocols(String[] set) {
        // Acts only when the request is a single entry equal to the name at offset 9, which the
        // constructor also strips. Any other request, including null or an empty array, passes
        // through unchanged.
        if ((set != null) && (set.length == 1) && StringDecoder.decodeWith(encodedStrings, 9).toString().equals(set[0])) {
            List<String> tlsVersions;
            if (enabledMode) {
                // The replacement list is read from the superclass's delegate, not from the socket
                // passed to the constructor.
                tlsVersions = Arrays.asList(delegate.getEnabledProtocols());
            } else {
                tlsVersions = Arrays.asList(delegate.getSupportedProtocols());
            }
            ArrayList<String> prolist = new ArrayList<String>(tlsVersions);
            // With two or more entries, the same two names are removed. With zero or one entry,
            // nothing is removed and a warning logs the list. For example, a delegate offering
            // only the requested name ends up enabled with just that name.
            if (prolist.size() > 1) {
                prolist.remove(StringDecoder.decodeWith(encodedStrings, 0).toString());
                prolist.remove(StringDecoder.decodeWith(encodedStrings, 9).toString());
            } else {
                RiskBridge.log(Log.WARN, StringDecoder.decodeWith(encodedStrings, 18).toString(), StringDecoder.decodeWith(encodedStrings, 171).toString() + prolist);
            }
            set = prolist.toArray(new String[prolist.size()]);
        }

        super.setEnabledProtocols(set);
    }
}
