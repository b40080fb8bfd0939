/*
 * Sets the contract for controls on the payment confirmation page. Implementations need only
 * supply the host activity; the defaults look views up through it and ignore order updates unless
 * overridden.
 */
package com.evdatro.android.lego.cashdesk.view.control;

import android.view.View;

import com.evdatro.android.cashdesk.domain.value.order.UniOrder;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.PaymentMethod;
import com.evdatro.android.lego.cashdesk.view.BaseCashDeskActivity;

/**
 * PaymentOrderConfirm页面的控制逻辑处理接口
 */
public interface BaseCashDeskControl {

    /**
     * 获取当前页面
     */
    BaseCashDeskActivity getActivity();

    /**
     * 获取控件
     */
    default <T extends View> T findViewById(int id) {
        return getActivity().findViewById(id);
    }

    /**
     * 更新有用数据
     */
    default void updatePaymentOrderDetail(UniOrder paymentOrderDetail, PaymentMethod selectPaymethod,boolean isInit) {

    }

}
