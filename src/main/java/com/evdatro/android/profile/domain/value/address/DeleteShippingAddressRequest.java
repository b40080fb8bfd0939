/*
 * Holds the two strings that name the shipping address to delete; both start null and the setters
 * store them unchecked.
 */
package com.evdatro.android.profile.domain.value.address;

/**
 * Body of /ups/v1/resource/shippingAddressDelete: the address to delete.
 */
public class DeleteShippingAddressRequest {
    private String bizId;
    private String id;

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
