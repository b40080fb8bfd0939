/*
 * Callback contract for passing on either one chosen ImageVo or a list of chosen images.
 */
package com.evdatro.android.module.profile.view.adapter;

import com.evdatro.android.module.profile.view.model.ImageVo;

import java.util.List;

public interface OnImageSelectedListener {
    void onSingleImageCallback(ImageVo imageResult);

    void onMultipleImageCallback(List<ImageVo> imageResult);
}
