/*
 * Immutable dialogue content: a title, content text with its picture URL, and an alert text with
 * its picture URL, all five required.
 */
package com.evdatro.android.base.capacity.scan.model;

import java.util.Objects;

/**
 * 对话
 * 包含“标题，内容（图 + 文字），风险提示（图 + 文字）”
 */
public class Dialogue2 {
    public final String title;
    public final String content;
    public final String contentPicUrl;
    public final String alertPicUrl;
    public final String alert;

    /**
     * The parameter order puts alert before alertPicUrl, unlike the field order, so positional
     * callers must follow this signature.
     */
    public Dialogue2(String title,
                     String content,
                     String contentPicUrl,
                     String alert,
                     String alertPicUrl) {
        // Every check runs before any field is assigned; the first null throws
        // NullPointerException with a message naming that field.
        Objects.requireNonNull(title, "Dialogue title should not be null");
        Objects.requireNonNull(content, "Dialogue content should not be null");
        Objects.requireNonNull(contentPicUrl, "Dialogue contentPicUrl should not be null");
        Objects.requireNonNull(alert, "Dialogue alert should not be null");
        Objects.requireNonNull(alertPicUrl, "Dialogue alertPicUrl should not be null");
        this.title = title;
        this.content = content;
        this.contentPicUrl = contentPicUrl;
        this.alertPicUrl = alertPicUrl;
        this.alert = alert;
    }

}
