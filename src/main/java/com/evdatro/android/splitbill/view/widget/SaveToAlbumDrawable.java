/*
 * Draws a share card as a Drawable: a white card 90dp taller than the source bitmap, an icon-font
 * logo centred near the top, and the bitmap drawn below it. The constructor fixes the card bounds
 * in backRect, and the intrinsic width and height come from it, so a canvas sized from those
 * getters holds the whole card. At the end of draw the source bitmap is recycled. Each instance
 * therefore supports one draw, and the caller must not use that bitmap afterwards.
 */
package com.evdatro.android.splitbill.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evdatro.android.splitbill.view.R;
import com.evdatro.lego.android.base.utils.SizeUtils;

public class SaveToAlbumDrawable extends Drawable {
    private Bitmap bitmap;
    private Context context;
    /**
     * Card bounds are the bitmap width by the bitmap height plus dp2px(90). For example, a
     * 1080x1920 bitmap gives a card 1080 wide and 1920 + dp2px(90) high.
     */
    RectF backRect;

    public SaveToAlbumDrawable(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
        this.context=context;
        backRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight() + SizeUtils.dp2px(90));
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // A mutable copy is drawn instead of the source, which is recycled at the end of this
        // method.
        Bitmap ret = bitmap.copy(bitmap.getConfig(), true);
        Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backPaint.setColor(Color.WHITE);
        canvas.drawRect(backRect, backPaint);
        Bitmap logo = getLogoBitmap();
        // The x offset centres the logo with integer division. For example, a 1080px image and a
        // 300px logo give x = (1080 - 300) / 2 = 390. The logo's top sits 32dp down.
        canvas.drawBitmap(logo, (ret.getWidth() - logo.getWidth()) / 2, SizeUtils.dp2px(32), backPaint);
        // The image is drawn at full width starting 96dp down, below the logo.
        canvas.drawBitmap(ret, 0, SizeUtils.dp2px(96), new Paint(Paint.ANTI_ALIAS_FLAG));

        backPaint.setColor(Color.WHITE);
        // Paints a white strip over the bottom 50dp of the card, inset 20px on the left and right,
        // on top of the lower part of the image.
        canvas.drawRect(new RectF(20, backRect.bottom - SizeUtils.dp2px(50), backRect.right - 20, backRect.bottom), backPaint);
        bitmap.recycle();
    }

    private Bitmap getLogoBitmap() {
        // This TextView is never attached to a window and serves only to render the logo glyph. It
        // must be measured and laid out by hand before its drawing cache holds anything.
        TextView paybyIconfontTextView = new TextView(context);
        paybyIconfontTextView.setTypeface(Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf"));
        paybyIconfontTextView.setText(R.string.payby_iconf_payby_logo);
        paybyIconfontTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 60);
        paybyIconfontTextView.setTextColor(context.getResources().getColor(R.color.color_00A75D));
        paybyIconfontTextView.setDrawingCacheEnabled(true);

        // UNSPECIFIED in both directions lets the view take the natural size of the glyph at 60dp.
        paybyIconfontTextView.measure(
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        paybyIconfontTextView.layout(0, 0, paybyIconfontTextView.getMeasuredWidth(),
                paybyIconfontTextView.getMeasuredHeight());
        // Copies the cache into a separate bitmap, so the logo stays valid after the cache is
        // destroyed on the next line.
        Bitmap logo = Bitmap.createBitmap(paybyIconfontTextView.getDrawingCache());
        paybyIconfontTextView.destroyDrawingCache();
        return logo;
    }

    /**
     * Alpha and colour filters are ignored, and the card is always drawn the same way.
     */
    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        // Reported as translucent no matter what is drawn.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) backRect.height();

    }

    @Override
    public int getIntrinsicWidth() {
        return (int) backRect.width();
    }
}
