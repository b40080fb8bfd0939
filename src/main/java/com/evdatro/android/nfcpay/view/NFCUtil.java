/*
 * Helpers for copying text to the clipboard with a confirmation toast, spacing a string into
 * fixed-size groups, and enlarging a view's tap area through its parent.
 */
package com.evdatro.android.nfcpay.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.Toast;

import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.utils.MeasureUtil;

public class NFCUtil {
    /**
     * @param copyKey  copy 的标签 用于识别内容
     * @param copyText 需要复制的内容
     * @param toast    toast 文案的 key
     */
    public void CopyText(Context context, String copyKey, String copyText, String toast) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText(copyKey, copyText);
        // Without a clipboard service, this ends in an AssertionError rather than skipping the
        // copy.
        if (cm == null) {
            throw new AssertionError();
        }
        cm.setPrimaryClip(mClipData);
        // StringResource resolves the toast text from the given key together with the
        // upi_card_num_copied resource.
        Toast.makeText(context, StringResource.getStringByKey(toast, com.evdatro.android.nfcpay.view.R.string.upi_card_num_copied), Toast.LENGTH_SHORT).show();
    }

    /**
     * @param src:原始字符串
     * @param target:需要每隔几个字符插入空格
     */
    public String group(String src, int target) {
        // A target of 0 would divide by zero in the modulo test, so any target below 1 returns the
        // string unchanged.
        if (target < 1) {
            return src;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < src.length(); i++) {
            sb.append(src.charAt(i));
            // A space follows every target-th character, including the last one: "12345678" with
            // target 4 gives "1234 5678 ", with a trailing space.
            if (i % target == target - 1) {
                sb.append(" ");
            }
        }
        return sb.toString();
    }

    /**
     * @param length 任意单位 一般使用dp 此方法会转化为px
     */
    public void expandViewTouchArea(final View view, int length) {
        Rect r = new Rect();
        // getHitRect gives bounds in the parent's coordinates, so the view must already be laid
        // out for the rect to be non-empty.
        view.getHitRect(r);
        TouchDelegate touchDelegate;
        r.right += MeasureUtil.dip2px(length);
        r.left -= MeasureUtil.dip2px(length);
        r.top -= MeasureUtil.dip2px(length);
        r.bottom += MeasureUtil.dip2px(length);
        // Each side grows by the same dip2px(length). The delegate is set on the parent, replacing
        // any delegate it had, so only one child per parent can be enlarged this way.
        touchDelegate = new TouchDelegate(r, view);
        ((View) view.getParent()).setTouchDelegate(touchDelegate);
    }
}
