/*
 * Holds either a Bitmap on the left side of a Result or a Uri on the right side. The bitmap() and
 * uri() methods read each side back as an Option, so only the side the avatar was built with
 * carries a value.
 */
package com.evdatro.android.fullsdk.domain.value;

import android.graphics.Bitmap;
import android.net.Uri;

import com.evdatro.android.modeling.domain.value.BaseValue;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

public final class Avatar extends BaseValue<Result<Bitmap, Uri>> {

    protected Avatar(Result<Bitmap, Uri> value) {
        super(value);
    }

    public static Avatar withBitmap(Bitmap value) {
        return new Avatar(Result.liftLeft(value));
    }

    public static Avatar withUri(Uri uri) {
        return new Avatar(Result.liftRight(uri));
    }

    public Option<Bitmap> bitmap() {
        return value.leftValue();
    }

    public Option<Uri> uri() {
        return value.rightValue();
    }

    /**
     * The "none" case is stored on the Uri side with a null Uri, so it is built the same way as
     * withUri(null).
     */
    public static Avatar withNone() {
        return new Avatar(Result.liftRight(null));
    }
}
