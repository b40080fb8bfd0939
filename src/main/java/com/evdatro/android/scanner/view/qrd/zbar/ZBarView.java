/*
 * Subclass of QRCodeView that supplies only the decoding step: processData hands the raw frame
 * bytes with their width and height to BGAQRCodeUtil.decodeFrame and returns its text as the scan
 * result, while both constructors just pass their arguments to the parent view.
 */
package com.evdatro.android.scanner.view.qrd.zbar;

import android.content.Context;
import android.util.AttributeSet;

import com.evdatro.android.scanner.view.qrd.core.BGAQRCodeUtil;
import com.evdatro.android.scanner.view.qrd.core.QRCodeView;

/**
 * The scanning view of the scan screen; preview frames are decoded with ZXing.
 */
public class ZBarView extends QRCodeView {

    public ZBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected String processData(byte[] data, int width, int height) {
        return BGAQRCodeUtil.decodeFrame(data, width, height);
    }
}
