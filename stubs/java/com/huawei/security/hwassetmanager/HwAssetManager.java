package com.huawei.security.hwassetmanager;

import android.content.Context;
import android.os.Bundle;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Huawei TEE asset store (HwAssetManager). This machine has no TEE: every
 * request answers a failure code and no records, so callers use their ordinary storage.
 */
public final class HwAssetManager {
    private static final int NO_TEE = -1;
    private static final HwAssetManager instance = new HwAssetManager();

    private HwAssetManager() {
    }

    public static HwAssetManager getInstance() {
        return instance;
    }

    public AssetResult assetSelect(Context context, Bundle bundle) {
        return new AssetResult(NO_TEE, Collections.emptyList());
    }

    public AssetResult assetInsert(Context context, Bundle bundle) {
        return new AssetResult(NO_TEE, Collections.emptyList());
    }

    public AssetResult assetDelete(Context context, Bundle bundle) {
        return new AssetResult(NO_TEE, Collections.emptyList());
    }

    public static final class AssetResult {
        public final int resultCode;
        public final List<String> resultInfo;

        AssetResult(int resultCode, List<String> resultInfo) {
            this.resultCode = resultCode;
            this.resultInfo = resultInfo;
        }
    }
}
