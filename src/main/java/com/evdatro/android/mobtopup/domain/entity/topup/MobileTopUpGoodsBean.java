/*
 * Response wrapper holding the top-up items in goodsList.
 */
package com.evdatro.android.mobtopup.domain.entity.topup;

import java.util.List;

public class MobileTopUpGoodsBean {
    public List<MobileListBean> goodsList;
}
