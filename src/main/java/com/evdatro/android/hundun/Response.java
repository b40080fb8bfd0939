package com.evdatro.android.hundun;

/**
 * The JSON envelope of a native reply: the payload is under the "result" key.
 */
final class Response<T> {
    T result;
}
