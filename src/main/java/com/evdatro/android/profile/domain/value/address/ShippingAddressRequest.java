/*
 * Holds a request for one page of the shipping address list. The page number and page size are
 * strings, so a caller must turn numbers into text before setting them, and nothing here checks
 * that they are positive.
 */
package com.evdatro.android.profile.domain.value.address;

/**
 * Body of /ups/v1/resource/shippingAddressQuery: one page of the user's shipping addresses.
 */
public class ShippingAddressRequest {
    private String bizId;
    private String currentPage;
    private String pageSize;

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
