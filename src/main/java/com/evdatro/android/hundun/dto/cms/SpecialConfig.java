/*
 * Serializable pairing of an itemKey with untyped Object content.
 */
package com.evdatro.android.hundun.dto.cms;

import java.io.Serializable;

public class SpecialConfig implements Serializable {
    public Object content;
    public String itemKey;
}
