/*
 * Serializable holder pairing a config key with an integer version and untyped content, whose
 * fields stay public and mutable; with() is a static shorthand for the constructor.
 */
package com.evdatro.android.env.domain.value;

import java.io.Serializable;

public class SpecialConfig implements Serializable {
    public String itemKey;
    public int version;
    public Object content;

    public SpecialConfig(String itemKey, int version, Object content) {
        this.itemKey = itemKey;
        this.version = version;
        this.content = content;
    }

    public static SpecialConfig with(String key, int version, Object object) {
        return new SpecialConfig(key, version, object);
    }

}
