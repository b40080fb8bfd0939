/*
 * Serializable holder for one share channel: its code, its link and the text to share.
 */
package com.evdatro.android.hundun.dto.splitbill;

import java.io.Serializable;

/**
 * 分享方式
 */
public class BillShareMethod implements Serializable {
    public String code; // 分享方式
    public String link; // 分享链接
    public String shareText; // 分享文案
}
