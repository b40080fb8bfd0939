package com.evdatro.android.profile.domain.value.address;

/**
 * Answer of the add, modify and delete calls of a shipping address; the screens read nothing from
 * it but its arrival.
 */
public class ModifyShippingAddressBean {
}
