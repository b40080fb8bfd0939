/*
 * createEMVCoQRCode is the only entry point; it builds the payload inside out from two helpers,
 * tlv for one element and concat for joining, then Base64-encodes it. The single instance holds no
 * state.
 */
package com.evdatro.android.paycode.domain.service.paycode;

import android.util.Base64;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.paycode.domain.value.PCCFinal;
import com.evdatro.android.paycode.domain.value.PayCode;
import com.evdatro.android.unbreakable.Result;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The QR form of the pay code, an EMVCo consumer-presented payload: the payload format indicator
 * CPV01 and one application template (application id, label, and the pay code as customer
 * exclusive data), BER-TLV encoded and then Base64.
 */
final class EMVCoGen {
    static final EMVCoGen instance = new EMVCoGen();

    private static final byte[] AID = {(byte) 0xF0, 0x00, 0x00, 0x00, 0x01};
    private static final byte[] LABEL = "WALLET".getBytes(StandardCharsets.US_ASCII);

    private EMVCoGen() {
    }

    Result<ModelError, PayCode.EMVCoQRCode> createEMVCoQRCode(PCCFinal pccFinal) {
        // A null, missing or empty pay code yields ModelError 1002 instead of a payload.
        if (pccFinal == null || pccFinal.value == null || pccFinal.value.isEmpty()) {
            return Result.liftLeft(ModelError.with("1002", "no pay code to render"));
        }
        // Example for pay code 123456: the inner element is 9F 7C 06 plus 6 bytes (9 in all), tag
        // 63 wraps it into 11 bytes, and with the AID (7 bytes) and label (8 bytes) the template
        // body is 26 bytes.
        byte[] app = concat(tlv(0x4F, AID), tlv(0x50, LABEL),
                tlv(0x63, tlv(0x9F7C, pccFinal.value.getBytes(StandardCharsets.US_ASCII))));
        // Continuing the example: 85 05 CPV01 is 7 bytes and 61 1A plus 26 bytes is 28, so the
        // 35-byte payload becomes 48 Base64 characters, on one line because of NO_WRAP.
        byte[] payload = concat(tlv(0x85, "CPV01".getBytes(StandardCharsets.US_ASCII)), tlv(0x61, app));
        return Result.lift(PayCode.emvCoQRCode(Base64.encodeToString(payload, Base64.NO_WRAP)));
    }

    private static byte[] tlv(int tag, byte[] value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Tags above 0xFF are written as two bytes, high byte first, as for 0x9F7C; write keeps
        // only the low 8 bits, so this covers tags up to 0xFFFF.
        if (tag > 0xFF) {
            out.write(tag >> 8);
        }
        out.write(tag & 0xFF);
        // Lengths above 127 get the 0x81 prefix, so a 200-byte value is written 81 C8; with one
        // length byte this form covers lengths up to 255.
        if (value.length > 0x7F) {
            out.write(0x81);
        }
        out.write(value.length);
        out.write(value, 0, value.length);
        return out.toByteArray();
    }

    /**
     * Joins the arrays in argument order into one new array.
     */
    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.write(p, 0, p.length);
        }
        return out.toByteArray();
    }
}
