/*
 * Holds an icon, tips text, button text and status code as private strings behind plain getters
 * and setters, unlike the public-field classes around it. Setters store values exactly as given,
 * with no checks, so null is kept.
 */
package com.evdatro.android.kyc.domain.entity.resp;

public class QueryActiveResultResp {
    private String icon;

    private String tipsText;

    private String buttonText;

    private String statusCode;

    public String getIcon() {
        return this.icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTipsText() {
        return this.tipsText;
    }

    public void setTipsText(String tipsText) {
        this.tipsText = tipsText;
    }

    public String getButtonText() {
        return this.buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }
}
