/*
 * Serializable payee state: a TransferStatus plus the popup and page text to show.
 */
package com.evdatro.android.hundun.dto.transfer;

import java.io.Serializable;

public class TransferPayeeState implements Serializable {

    // 可收款 不可收款
    public TransferStatus status;

    //弹窗文案
    public String popupText;

    //页面文案
    public String topText;
}
