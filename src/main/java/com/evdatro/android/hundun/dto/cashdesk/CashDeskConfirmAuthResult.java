/*
 * Serializable result of an auth confirmation; outerVerifyItems holds CashDeskVerifyOuter entries,
 * each giving a verify type and whether it is mandatory.
 */
package com.evdatro.android.hundun.dto.cashdesk;

import com.evdatro.android.hundun.dto.identify.IdentifyHint;

import java.io.Serializable;
import java.util.List;

public class CashDeskConfirmAuthResult implements Serializable {
    public IdentifyHint identifyHint; // 仅当成功状态下才会返回
    public List<CashDeskVerifyOuter> outerVerifyItems; // 外部所需验证项，仅当成功状态下才会返回
}
