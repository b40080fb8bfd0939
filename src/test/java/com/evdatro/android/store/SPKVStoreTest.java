/*
 * Checks that an SPKVStore returns the bytes put under a key, that a second store opened with the
 * same name sees the same entries, and that a key never put or one deleted reads as None.
 */
package com.evdatro.android.store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.evdatro.android.unbreakable.Option;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class SPKVStoreTest {

    @Test
    public void readsBackWhatWasPutAndAMissingOrDeletedKeyAsNone() {
        KVStore store = new SPKVStore("test", RuntimeEnvironment.getApplication());
        byte[] data = "version 3".getBytes(StandardCharsets.UTF_8);

        assertTrue(store.put("k", data).isRight());
        // get returns an Either holding an Option; rightValue().unsafeGet() takes the Option, and
        // read.unsafeGet() takes the bytes.
        Option<byte[]> read = store.get("k").rightValue().unsafeGet();
        assertArrayEquals(data, read.unsafeGet());
        // A second store of the same name sees the same entries.
        assertArrayEquals(data, new SPKVStore("test", RuntimeEnvironment.getApplication()).get("k").rightValue().unsafeGet().unsafeGet());

        // A key never put reads as a successful None, not as a failure.
        assertTrue(store.get("other").rightValue().unsafeGet().isNone());
        assertTrue(store.del("k").isRight());
        assertTrue(store.get("k").rightValue().unsafeGet().isNone());
    }
}
