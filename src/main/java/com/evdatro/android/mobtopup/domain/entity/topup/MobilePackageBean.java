/*
 * Pairs a package type's code and texts with a service provider's code, title and icon path.
 */
package com.evdatro.android.mobtopup.domain.entity.topup;

public class MobilePackageBean {
    public String packageTypeCode;
    public String packageTypeDesc;
    public String packageTypeTitle;
    public String serviceProviderCode;
    public String serviceProviderIconPath;
    public String serviceProviderTitle;
}
