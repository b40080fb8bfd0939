/*
 * Wraps a file ID string with no null check; code outside this package creates one through with.
 */
package com.evdatro.android.network.domain.value;

// file ID
public final class FileID {
    public final String value;

    FileID(String value) {
        this.value = value;
    }

    public static FileID with(String value) {
        return new FileID(value);
    }

    @Override
    public String toString() {
        return "FileID(" + value + ")";
    }
}
