/*
 * Third-party pay init response wrapping the extension map given to its constructor, stored by
 * reference.
 */
package com.evdatro.android.hundun.dto.cashdesk;

import java.util.Map;

public class CashDeskThirdPayInitResult {

    public CashDeskThirdPayInitResult(Map<String, String> extension) {
        this.extension = extension;
    }

    public Map<String, String> extension;
}
