package com.evdatro.android.hundun.dto.transfer;

/**
 * A fixed QR code resolved by the server: bizType says what it opens (101 a transfer to the code's
 * owner, 202 a cash desk), the service holds the cash desk token.
 */
public class TransferFixQrCodeParing {
    public UrlInfo urlInfo;

    public static class UrlInfo {
        public Client client;
        public Service service;
        public String extraJsonInfo;
    }

    public static class Client {
        public int bizType;
    }

    public static class Service {
        public String token;
    }
}
