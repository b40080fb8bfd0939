// Stand-in for the vendor FIDO UAF client's message bean (see FidoSDK).
package cn.com.dalrevex.fido.bean.uafclient;

/**
 * A UAF protocol message (JSON) going to or coming from the client.
 */
public class UAFMessage {
    public String uafProtocolMessage;
}
