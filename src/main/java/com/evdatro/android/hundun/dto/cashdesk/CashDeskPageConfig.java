/*
 * Serializable page flags held as primitive booleans, so an unset flag reads as false.
 */
package com.evdatro.android.hundun.dto.cashdesk;

import java.io.Serializable;

public class CashDeskPageConfig implements Serializable {
    public boolean payeeDisplayFlag; //控制是否展示‘收款方’名称
    public boolean showDiscountEntryFlag; //控制是否展示'优惠券'入口
}
