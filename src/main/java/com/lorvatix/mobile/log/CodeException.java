package com.lorvatix.mobile.log;

/**
 * A failure of the secure keyboard, with its code in the message, e.g. no input or no server
 * random when the encrypted data is asked for.
 */
public class CodeException extends Exception {

    public CodeException(int code, String message) {
        super(String.format("[0x%08x] %s", code, message));
    }
}
