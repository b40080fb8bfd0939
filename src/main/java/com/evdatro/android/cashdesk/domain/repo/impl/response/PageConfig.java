/*
 * Maps two page flags into a PageConfigPart. payeeDisplayFlag becomes YesNo.Yes when true and
 * YesNo.No when false, while showDiscountEntryFlag is passed on as a plain boolean.
 */
package com.evdatro.android.cashdesk.domain.repo.impl.response;

import com.evdatro.android.cashdesk.domain.value.basic.YesNo;
import com.evdatro.android.cashdesk.domain.value.order.PageConfigPart;

import java.io.Serializable;

public class PageConfig implements Serializable {
    public PageConfigPart toDomainModel() {
        return PageConfigPart.builder()
                .showPayee(payeeDisplayFlag ? YesNo.Yes : YesNo.No)
                .showDiscount(showDiscountEntryFlag)
                .build();
    }

    public boolean payeeDisplayFlag;

    public boolean showDiscountEntryFlag;
}
