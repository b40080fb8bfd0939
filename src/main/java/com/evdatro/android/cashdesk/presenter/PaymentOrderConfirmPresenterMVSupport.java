package com.evdatro.android.cashdesk.presenter;

import com.evdatro.android.cashdesk.domain.service.ApplicationService;

/**
 * Model and view of the order-confirm presenter, for its mixins (CVVAuth, DoPayment).
 */
interface PaymentOrderConfirmPresenterMVSupport {

    ApplicationService model();

    PaymentOrderConfirmPresenter.View view();
}
