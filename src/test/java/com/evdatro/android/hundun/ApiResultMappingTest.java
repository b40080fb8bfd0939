/*
 * Checks how a native reply is read: a HundunResult that holds either a HundunError or a JSON
 * string. result(Class) parses the object under the top-level "result" key into the type asked for
 * and ignores sibling keys such as "other". resultJson() gives that object's JSON, and a left
 * reply comes back as the very same error object. The last test checks how GsonUtils reads an
 * enum: one written as a one-key object (constant name to payload), and one written as a plain
 * string.
 */
package com.evdatro.android.hundun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.evdatro.android.hundun.dto.CpcStatus;
import com.evdatro.android.hundun.dto.CpcViewData;
import com.evdatro.android.hundun.dto.eatm.CashInCommand;
import com.evdatro.android.hundun.dto.member.HundunUser;
import com.evdatro.android.hundun.utils.GsonUtils;

import org.junit.Test;

/**
 * How a native reply (HundunResult of JSON) becomes the ApiResult the app reads.
 */
public class ApiResultMappingTest {

    @Test
    public void theResultFieldOfTheReplyBecomesTheValue() {
        HundunResult<HundunError, String> reply =
                HundunResult.right("{\"result\":{\"nickname\":\"Mona\",\"maskedMobile\":\"+971*****1234\"},\"other\":1}");

        HundunUser user = reply.result(HundunUser.class).rightValue().unsafeGetValue();

        assertEquals("Mona", user.getNickname());
        assertEquals("+971*****1234", user.getMaskedMobile());
        // The expected text keeps the reply's key order and has no spaces, so the inner object
        // must come back compactly and in its original order.
        assertEquals("{\"nickname\":\"Mona\",\"maskedMobile\":\"+971*****1234\"}",
                reply.resultJson().rightValue().unsafeGetValue());
    }

    @Test
    public void anErrorPassesThroughUnchanged() {
        HundunError error = HundunError.create(HundunOption.some("t1"), HundunOption.some("401"),
                HundunOption.some("Please log in again."), HundunOption.none());
        HundunResult<HundunError, String> reply = HundunResult.left(error);

        ApiResult<HundunUser> result = reply.result(HundunUser.class);

        assertTrue(result.isLeft());
        assertSame(error, result.leftValue().unsafeGetValue());
        // show() puts the first argument given to create, "t1", in brackets after the message.
        assertEquals("Please log in again. [t1]", result.leftValue().unsafeGetValue().show());
    }

    @Test
    public void anEnumWithAValueReadsItsNameAndValue() {
        CpcStatus status = GsonUtils.fromJson("{\"ShowOnlyPBCode\":{\"pbBarCode\":\"123\",\"pbQrCode\":\"qr\"}}", CpcStatus.class);

        assertSame(CpcStatus.ShowOnlyPBCode, status);
        // The constant is picked by the object's single key, and getValue parses that key's value
        // into the class asked for.
        assertEquals("123", status.getValue(CpcViewData.class).pbBarCode);
        assertSame(CashInCommand.PAYING, GsonUtils.fromJson("\"PAYING\"", CashInCommand.class));
    }
}
