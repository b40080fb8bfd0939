/*
 * Response wrapper whose groupList reuses MobileListBean for each entry.
 */
package com.evdatro.android.mobtopup.domain.entity.topup;

import java.util.List;

public class MobileTopUpGroupBean {
    public List<MobileListBean> groupList;
}
