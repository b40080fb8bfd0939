/*
 * Serializable request that names the protocol version, the config version now on display and the
 * page to check.
 */
package com.evdatro.android.pagedyn.domain.repo.impl.dto;

import java.io.Serializable;

// 请求参数
public class CmsVersionReq implements Serializable {
    public String protocolVersion;

    // 当前展示配置文件version
    public int version;

    // 当前需要加载的pageKey
    public String pageKey;
}
