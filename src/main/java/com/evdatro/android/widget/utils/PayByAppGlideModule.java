/*
 * Registers this library's Glide app module so Glide's generated API is produced, with module
 * parsing from the Android manifest turned off.
 */
package com.evdatro.android.widget.utils;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * <p>
 * 提供 generateApi，独立库。
 */
@GlideModule
public class PayByAppGlideModule extends AppGlideModule {
    @Override
    public boolean isManifestParsingEnabled(){
        return false;
    }
}
