package com.evdatro.android.module.profile.view.model;

/**
 * One image of a photo album (PhotoVo), as the image selector hands it on.
 */
public class ImageVo {
}
