/*
 * Holds an avatar as either a bitmap (the left side) or a URI (the right side) of a Result.
 * bitmap() and uri() read each side as an Option.
 */
package com.evdatro.android.fullsdk;

import android.graphics.Bitmap;
import android.net.Uri;

import com.evdatro.android.modeling.domain.value.BaseValue;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

public final class UserAvatar extends BaseValue<Result<Bitmap, Uri>> {
    protected UserAvatar(Result<Bitmap, Uri> value) {
        super(value);
    }

    public static UserAvatar withBitmap(Bitmap bitmap) {
        return new UserAvatar(Result.liftLeft(bitmap));
    }

    public static UserAvatar withUri(Uri uri) {
        return new UserAvatar(Result.liftRight(uri));
    }

    /**
     * There is no separate empty case: "no avatar" is the URI side holding null.
     */
    public static UserAvatar withNone() {
        return new UserAvatar(Result.liftRight(null));
    }

    public Option<Bitmap> bitmap() {
        return value.leftValue();
    }

    public Option<Uri> uri() {
        return value.rightValue();
    }
}
