/*
 * Receives candidate points that ZXing reports while decoding and forwards each one to the owning
 * QRCodeView's addPossibleResultPoint.
 */
package com.evdatro.android.scanner.view.payment;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

public class QRCodeViewResultPointCallback implements ResultPointCallback {

    private final QRCodeView qrCodeView;

    QRCodeViewResultPointCallback(QRCodeView qrCodeView) {
        this.qrCodeView = qrCodeView;
    }

    public void foundPossibleResultPoint(ResultPoint point) {
        this.qrCodeView.addPossibleResultPoint(point);
    }
}
