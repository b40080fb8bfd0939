/*
 * Drives the shipping-address screens: each public method shows a processing dialog, runs one
 * ApplicationService call on a backend thread, then posts to the UI thread to close the dialog.
 * There it routes the Result's right value to a success callback and its left ModelError to a
 * failure callback. The view may be null; every callback is guarded, so a missing view just drops
 * the outcome. Query and delete build their own requests, each stamped with a fresh bizId from
 * getBizId, while modify, add, division and info-supply pass the caller's request through
 * unchanged.
 */
package com.evdatro.android.profile.presenter;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.profile.domain.service.ApplicationService;
import com.evdatro.android.profile.domain.value.address.AddShippingAddressRequest;
import com.evdatro.android.profile.domain.value.address.AddressInfoSupplyRequest;
import com.evdatro.android.profile.domain.value.address.AddressInfoSupplyResps;
import com.evdatro.android.profile.domain.value.address.DeleteShippingAddressRequest;
import com.evdatro.android.profile.domain.value.address.DivisionQueryBean;
import com.evdatro.android.profile.domain.value.address.DivisionQueryRequest;
import com.evdatro.android.profile.domain.value.address.ModifyShippingAddressBean;
import com.evdatro.android.profile.domain.value.address.ShippingAddressRequest;
import com.evdatro.android.webview.domain.value.ShippingAddressResps;
import com.evdatro.android.unbreakable.Result;

import java.util.UUID;

public class    AddressPresenter {

    /**
     * Service that performs the remote calls; all methods share it and it is never replaced.
     */
    private final ApplicationService module;
    private final View view;

    public AddressPresenter(ApplicationService module, View view) {
        this.module = module;
        this.view = view;
    }

    /**
     * Loads the saved addresses, asking only for page "1" with page size "50", so this method
     * never fetches later pages; both values are sent as strings because the request type takes
     * them that way.
     */
    public void queryShippingAddress() {
        if (view != null) {
            view.showProcessingDialog();
        }
        BackendExecutor.submit(() -> {
            ShippingAddressRequest shippingAddressRequest = new ShippingAddressRequest();
            shippingAddressRequest.setBizId(getBizId());
            shippingAddressRequest.setCurrentPage("1");
            shippingAddressRequest.setPageSize("50");

            Result<ModelError, ShippingAddressResps> result = module.queryShippingAddress(shippingAddressRequest);
            // The Result is captured before the hop to the UI thread, so the service call has
            // finished on the backend thread before any view method runs.
            UIExecutor.submit(() -> {
                if (view != null) {
                    view.dismissProcessingDialog();
                }
                result.rightValue().foreach(data -> {
                    if (view != null) {
                        view.queryShippingAddressSuccess(data);
                    }
                });
                result.leftValue().foreach(data -> {
                    if (view != null) {
                        view.queryShippingAddressFailed(data);
                    }
                });
            });
        });
    }

    /**
     * Deletes the address with the bean's id under a new bizId; on success the original bean is
     * handed back with the server reply, so the view knows which list entry the reply belongs to.
     */
    public void deleteShippingAddress(ShippingAddressResps.ShippingAddressRespsBean shippingAddressRespsBean) {
        if (view != null) {
            view.showProcessingDialog();
        }
        BackendExecutor.submit(() -> {

            DeleteShippingAddressRequest request = new DeleteShippingAddressRequest();
            request.setBizId(getBizId());
            request.setId(shippingAddressRespsBean.getId());

            Result<ModelError, ModifyShippingAddressBean> result = module.deleteShippingAddress(request);

            UIExecutor.submit(() -> {
                if (view != null) {
                    view.dismissProcessingDialog();
                }
                result.rightValue().foreach(data -> {
                    if (view != null) {
                        view.deleteShippingAddressSuccess(shippingAddressRespsBean, data);
                    }
                });
                result.leftValue().foreach(data -> {
                    if (view != null) {
                        view.deleteShippingAddressFailed(data);
                    }
                });
            });
        });
    }

    /**
     * Sends the caller-built request as is; getBizId is not applied here, so every field comes
     * from the caller.
     */
    public void modifyShippingAddress(AddShippingAddressRequest request) {
        if (view != null) {
            view.showProcessingDialog();
        }
        BackendExecutor.submit(() -> {

            Result<ModelError, ModifyShippingAddressBean> result = module.modifyShippingAddress(request);

            UIExecutor.submit(() -> {
                if (view != null) {
                    view.dismissProcessingDialog();
                }
                result.rightValue().foreach(data -> {
                    if (view != null) {
                        view.modifyShippingAddressSuccess(data);
                    }
                });
                result.leftValue().foreach(data -> {
                    if (view != null) {
                        view.modifyShippingAddressFailed(data);
                    }
                });
            });
        });
    }

    /**
     * Same flow as modifyShippingAddress, but calls addShippingAddress and reports through the add
     * callbacks; both use AddShippingAddressRequest and the ModifyShippingAddressBean reply type.
     */
    public void addShippingAddress(AddShippingAddressRequest request) {
        if (view != null) {
            view.showProcessingDialog();
        }
        BackendExecutor.submit(() -> {

            Result<ModelError, ModifyShippingAddressBean> result = module.addShippingAddress(request);

            UIExecutor.submit(() -> {
                if (view != null) {
                    view.dismissProcessingDialog();
                }
                result.rightValue().foreach(data -> {
                    if (view != null) {
                        view.addShippingAddressSuccess(data);
                    }
                });
                result.leftValue().foreach(data -> {
                    if (view != null) {
                        view.addShippingAddressFailed(data);
                    }
                });
            });
        });
    }

    /**
     * Looks up division data for the caller's request and reports through the division callbacks.
     */
    public void queryDivision(DivisionQueryRequest request) {
        if (view != null) {
            view.showProcessingDialog();
        }
        BackendExecutor.submit(() -> {
            Result<ModelError, DivisionQueryBean> result = module.queryDivision(request);

            UIExecutor.submit(() -> {
                if (view != null) {
                    view.dismissProcessingDialog();
                }
                result.rightValue().foreach(data -> {
                    if (view != null) {
                        view.queryDivisionSuccess(data);
                    }
                });
                result.leftValue().foreach(data -> {
                    if (view != null) {
                        view.queryDivisionFailed(data);
                    }
                });
            });
        });
    }

    /**
     * Here one view check wraps the dialog dismissal and both callbacks, so with a null view
     * nothing is dispatched.
     */
    public void addressInfoSupply(AddressInfoSupplyRequest request) {
        if (view != null) {
            view.showProcessingDialog();
        }
        BackendExecutor.submit(() -> {
            Result<ModelError, AddressInfoSupplyResps> result = module.addressInfoSupply(request);

            UIExecutor.submit(() -> {
                if (view != null) {
                    view.dismissProcessingDialog();
                    result.rightValue().foreach(view::addressInfoSupplySuccess);
                    result.leftValue().foreach(view::addressInfoSupplyFailed);
                }
            });
        });
    }

    /**
     * Callbacks run on the UI thread through UIExecutor; each operation has a success and failure
     * pair, and showProcessingDialog and dismissProcessingDialog bracket every call.
     */
    public interface View {
        void showProcessingDialog();

        void dismissProcessingDialog();

        void queryShippingAddressSuccess(ShippingAddressResps shippingAddressResps);

        void queryShippingAddressFailed(ModelError error);


        void deleteShippingAddressSuccess(ShippingAddressResps.ShippingAddressRespsBean shippingAddressRespsBean, ModifyShippingAddressBean modifyShippingAddressBean);

        void deleteShippingAddressFailed(ModelError error);


        void modifyShippingAddressSuccess(ModifyShippingAddressBean modifyShippingAddressBean);

        void modifyShippingAddressFailed(ModelError error);


        void addShippingAddressSuccess(ModifyShippingAddressBean modifyShippingAddressBean);

        void addShippingAddressFailed(ModelError error);


        void queryDivisionSuccess(DivisionQueryBean divisionQueryBean);

        void queryDivisionFailed(ModelError error);


        void addressInfoSupplySuccess(AddressInfoSupplyResps addressInfoSupplyResps);

        void addressInfoSupplyFailed(ModelError error);


    }


    /**
     * Builds a per-request id by appending a random UUID string to the current millisecond clock;
     * for example, a 13-digit millisecond count followed by the 36-character UUID text gives a
     * 49-character id, and every call produces a new value.
     */
    public String getBizId() {
        return System.currentTimeMillis() + UUID.randomUUID().toString();
    }
}
