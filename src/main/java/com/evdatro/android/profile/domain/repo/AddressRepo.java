/*
 * Shipping address calls for the signed-in user: query the list, delete, modify, add, look up
 * divisions, and supply address info. Each takes the UserCredential and a request body and returns
 * its Result, typed by ModelError and the answer, directly with no callback.
 */
package com.evdatro.android.profile.domain.repo;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.profile.domain.value.address.AddShippingAddressRequest;
import com.evdatro.android.profile.domain.value.address.AddressInfoSupplyRequest;
import com.evdatro.android.profile.domain.value.address.AddressInfoSupplyResps;
import com.evdatro.android.profile.domain.value.address.DeleteShippingAddressRequest;
import com.evdatro.android.profile.domain.value.address.DivisionQueryBean;
import com.evdatro.android.profile.domain.value.address.DivisionQueryRequest;
import com.evdatro.android.profile.domain.value.address.ModifyShippingAddressBean;
import com.evdatro.android.profile.domain.value.address.ShippingAddressRequest;
import com.evdatro.android.webview.domain.value.ShippingAddressResps;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface AddressRepo {

    Result<ModelError, ShippingAddressResps> queryShippingAddress(UserCredential userCredential, ShippingAddressRequest req);

    /**
     * Delete, modify and add all answer with the same ModifyShippingAddressBean.
     */
    Result<ModelError, ModifyShippingAddressBean> deleteShippingAddress(UserCredential userCredential, DeleteShippingAddressRequest req);

    /**
     * Modify and add share one request type, so the two differ only in which method is called.
     */
    Result<ModelError, ModifyShippingAddressBean> modifyShippingAddress(UserCredential userCredential, AddShippingAddressRequest req);

    Result<ModelError, ModifyShippingAddressBean> addShippingAddress(UserCredential userCredential, AddShippingAddressRequest req);

    Result<ModelError, DivisionQueryBean> queryDivision(UserCredential userCredential, DivisionQueryRequest req);

    /**
     * This method has the same name as EditAddressRepo.addressInfoSupply but uses the profile
     * package's own request and answer types.
     */
    Result<ModelError, AddressInfoSupplyResps> addressInfoSupply(UserCredential userCredential, AddressInfoSupplyRequest req);
}
