/*
 * Reads fields from a legacy code's query string on demand. bizCode, ft and t each scan the raw
 * query's &-separated pairs for a key matched case-insensitively, then cache the first value
 * found. Nothing is parsed until a getter runs.
 */
package com.evdatro.android.base.capacity.scan.domain.value.code;

public final class LegacyPattern extends URIPattern {
    private String ftValue;
    private String prefix;
    private Long timestamp;
    private OPCode bizCode;

    LegacyPattern(String raw) {
        super(raw);
    }

    /**
     * Example: the query BIZ_CODE=202&ft=ab gives the pairs BIZ_CODE=202 and ft=ab. The first pair
     * splits into two words, so OPCode.with(202) yields PAY. A pair like k=a=b has three words and
     * is skipped. With no match the field stays null, and the query is scanned again on the next
     * call.
     */
    public OPCode bizCode() {
        if (null == bizCode) {
            for (String codeString : (uri().getRawQuery() == null ? "" : uri().getRawQuery()).split("&")) {
                String[] words = codeString.split("=");
                if (words.length == 2 && "BIZ_CODE".equalsIgnoreCase(words[0])) {
                    this.bizCode = OPCode.with(words[1]);
                    break;
                }
            }
        }
        return this.bizCode;
    }

    public String ft() {
        if (null == ftValue) {
            for (String codeString : (uri().getRawQuery() == null ? "" : uri().getRawQuery()).split("&")) {
                String[] words = codeString.split("=");
                if (words.length == 2 && "ft".equalsIgnoreCase(words[0])) {
                    this.ftValue = words[1];
                    break;
                }
            }
        }
        return this.ftValue;
    }

    public String prefix() {
        if (null == prefix) {
            this.prefix = uri().getScheme() + "://";
        }
        return this.prefix;
    }

    /**
     * The value must be a decimal number that fits a long, or Long.parseLong throws
     * NumberFormatException from this getter.
     */
    public Long t() {
        if (null == timestamp) {
            for (String codeString : (uri().getRawQuery() == null ? "" : uri().getRawQuery()).split("&")) {
                String[] words = codeString.split("=");
                if (words.length == 2 && "t".equalsIgnoreCase(words[0])) {
                    this.timestamp = Long.parseLong(words[1]);
                    break;
                }
            }
        }
        return this.timestamp;
    }
}
