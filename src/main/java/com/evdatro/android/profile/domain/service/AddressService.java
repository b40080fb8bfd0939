/*
 * Address operations for the signed-in user: each default method reads the current credential from
 * Session and, through flatMap on that Result, hands the credential plus the caller's request to
 * the matching method of addressRepo(). The repository comes from the implementing class via
 * SupportServiceComponent, so this interface holds no state itself, and the implementer
 * (ApplicationService here) decides which repository instance is used. Every method returns the
 * repository's Result as is, with ModelError on the error side.
 */
package com.evdatro.android.profile.domain.service;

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
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

/**
 * Callers get this behaviour by implementing the interface and supplying addressRepo(); none of
 * the methods here has to be overridden.
 */
public interface AddressService extends SupportServiceComponent{
	
    default Result<ModelError, ShippingAddressResps> queryShippingAddress(ShippingAddressRequest request) {
        return Session.currentUserCredential().flatMap(credential -> addressRepo().queryShippingAddress(credential, request));
    }
    
    default Result<ModelError, ModifyShippingAddressBean> deleteShippingAddress(DeleteShippingAddressRequest request) {
        return Session.currentUserCredential().flatMap(credential -> addressRepo().deleteShippingAddress(credential, request));
    }
    
    /**
     * Modify takes AddShippingAddressRequest, the same request type as add; only the repository
     * method called differs.
     */
    default Result<ModelError, ModifyShippingAddressBean> modifyShippingAddress(AddShippingAddressRequest request) {
        return Session.currentUserCredential().flatMap(credential -> addressRepo().modifyShippingAddress(credential, request));
    }
    
    default Result<ModelError, ModifyShippingAddressBean> addShippingAddress(AddShippingAddressRequest request) {
        return Session.currentUserCredential().flatMap(credential -> addressRepo().addShippingAddress(credential, request));
    }
    
    default Result<ModelError, DivisionQueryBean> queryDivision(DivisionQueryRequest request) {
        return Session.currentUserCredential().flatMap(credential -> addressRepo().queryDivision(credential, request));
    }

	default Result<ModelError, AddressInfoSupplyResps> addressInfoSupply(AddressInfoSupplyRequest request) {
		return Session.currentUserCredential().flatMap(credential -> addressRepo().addressInfoSupply(credential, request));
	}
    
}
