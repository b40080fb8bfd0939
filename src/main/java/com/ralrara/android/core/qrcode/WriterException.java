package com.ralrara.android.core.qrcode;

/**
 * The contents can't be encoded in the asked format and size.
 */
public final class WriterException extends Exception {

    public WriterException(Throwable cause) {
        super(cause);
    }
}
