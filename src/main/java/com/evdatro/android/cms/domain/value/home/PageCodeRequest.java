/*
 * A request holding a single packageType string with accessors; it starts null.
 */
package com.evdatro.android.cms.domain.value.home;

public class PageCodeRequest {

    private String packageType;

    public String getPackageType() {
        return packageType;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }


}
