package com.evdatro.android.crypto.view.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.evdatro.android.crypto.view.R;
import com.evdatro.android.env.Env;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.unbreakable.Tuple2;
import com.evdatro.android.widget.utils.GlideUtils;

import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;

/**
 * Helpers of the crypto screens: month bounds of the history filters, amounts with their currency
 * in the order the language reads, copying a value, and saving a view as an image to share.
 */
public class CryptoDateUtil {

    private static final CryptoDateUtil INSTANCE = new CryptoDateUtil();

    public static CryptoDateUtil getInstance() {
        return INSTANCE;
    }

    /** Midnight of the first day of date's month, in ms. */
    public static long getFirstDayInMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** The last millisecond of the last day of date's month. */
    public static long getLastDayInMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getFirstDayInMonth(date));
        calendar.add(Calendar.MONTH, 1);
        return calendar.getTimeInMillis() - 1;
    }

    /**
     * Arabic puts the currency first ("C 1.5"), other languages after the amount ("1.5 C"); if the
     * current language cannot be read, the amount comes first.
     */
    public static String ArMoney(String money, String currency) {
        try {
            String value = Env.findCurrentLang().rightValue().unsafeGet().value;
            if ("ar".equalsIgnoreCase(value)) {
                return currency + " " + money;
            }
        } catch (Exception ignored) {
        }
        return money + " " + currency;
    }

    /** Letter-avatar colours (text, background) of a contact of the given host app. */
    public static Tuple2<Integer, Integer> getUserIcon(String platformId) {
        return GlideUtils.getUserIcon(platformId);
    }

    /** Puts copyText on the clipboard under copyKey and toasts the text of the key toast. */
    public void CopyText(Context context, String copyKey, String copyText, String toast) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null) {
            return;
        }
        cm.setPrimaryClip(ClipData.newPlainText(copyKey, copyText));
        Toast.makeText(context, StringResource.getStringByKey(toast, R.string.crypto_order_history_copied), Toast.LENGTH_SHORT).show();
    }

    /** Draws the view as laid out; a view not laid out yet is measured at its natural size first. */
    public Bitmap ViewToBitmap(Context context, View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(spec, spec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Stores the bitmap as a PNG in the shared images; null when it cannot be stored. */
    public Uri saveImageToGallery(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "crypto_" + System.currentTimeMillis() + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        try {
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return null;
            }
            try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                if (out == null || !bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    return null;
                }
            }
            return uri;
        } catch (Exception e) {
            return null;
        }
    }
}
