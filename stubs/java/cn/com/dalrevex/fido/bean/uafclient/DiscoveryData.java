// Stand-in for the vendor FIDO UAF client's discovery result (see FidoSDK).
package cn.com.dalrevex.fido.bean.uafclient;

import java.util.ArrayList;
import java.util.List;

/**
 * The authenticators a discovery found.
 */
public class DiscoveryData {
    public List<Authenticator> availableAuthenticators = new ArrayList<>();

    public static class Authenticator {
        /**
         * The authenticator's attestation id.
         */
        public String aaid;
    }
}
